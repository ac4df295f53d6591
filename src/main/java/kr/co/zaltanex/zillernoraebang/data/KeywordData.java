/*
 * Pairs a keyword with its rank, both kept as strings.
 */
package kr.co.zaltanex.zillernoraebang.data;

/**
 * 키워드 데이터.
 *
 */
public class KeywordData {
    public String rank;
    public String word;
}
