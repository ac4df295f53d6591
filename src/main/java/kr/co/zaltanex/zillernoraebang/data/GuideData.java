/*
 * Plain holder for a guide entry's category, sequence string and title.
 */
package kr.co.zaltanex.zillernoraebang.data;

/**
 * 가이드 데이터.
 *
 */
public class GuideData {
    public String category;
    public String seq;
    public String title;
}
