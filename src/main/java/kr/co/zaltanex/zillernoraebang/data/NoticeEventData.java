/*
 * One list entry, marked as a notice or an event by isNotice.
 */
package kr.co.zaltanex.zillernoraebang.data;

/**
 * 공지, 이벤트 데이터.
 *
 */
public class NoticeEventData {
    public String date;
    public String title;
    public boolean isNotice;
    public String keyNo;
}
