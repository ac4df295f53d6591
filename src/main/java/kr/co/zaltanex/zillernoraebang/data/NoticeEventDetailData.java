/*
 * Full detail of a notice or event entry; only category gets a non-null default.
 */
package kr.co.zaltanex.zillernoraebang.data;

/**
 * 공지, 이벤트 상세 정보 데이터.
 *
 */
public class NoticeEventDetailData {
    public String date;
    public String title;
    public String content;

    public boolean isNotice;
    public String category;

    public NoticeEventDetailData() {
        category = "";
    }
}
