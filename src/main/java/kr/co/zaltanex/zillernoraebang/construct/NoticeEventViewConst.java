/*
 * Holds Android resource IDs for the notice and event screen: the six included list item views,
 * and four page buttons (first, forward, next, last), each given by a layout, an icon view and a
 * text view, plus a default and a selected drawable for every button.
 */
package kr.co.zaltanex.zillernoraebang.construct;

import kr.co.zaltanex.zillernoraebang.R;

/**
 * The four page arrays are parallel by index, so index 0 is the first-page button in each and
 * index 3 the last; the OFF and OVER drawables at one index are the default and selected images
 * for the icon view at that same index.
 */
public interface NoticeEventViewConst {

    /** 공지사항 항목 */
    int[] VIEW_NOTICE_EVENT_LIST = {
            R.id.include_item_notice_event_1,
            R.id.include_item_notice_event_2,
            R.id.include_item_notice_event_3,
            R.id.include_item_notice_event_4,
            R.id.include_item_notice_event_5,
            R.id.include_item_notice_event_6
    };

    /** 페이지 버튼 레이아웃 */
    int[] VIEW_NOTICE_EVENT_PAGE = {
            R.id.layout_notice_event_page_first,
            R.id.layout_notice_event_page_forward,
            R.id.layout_notice_event_page_next,
            R.id.layout_notice_event_page_last
    };

    /** 페이지 버튼 아이콘 */
    int[] VIEW_NOTICE_EVENT_PAGE_ICON = {
            R.id.view_notice_event_page_first,
            R.id.view_notice_event_page_forward,
            R.id.view_notice_event_page_next,
            R.id.view_notice_event_page_last
    };

    /** 페이지 버튼 텍스트 */
    int[] VIEW_NOTICE_EVENT_PAGE_TEXT = {
            R.id.text_notice_event_page_first,
            R.id.text_notice_event_page_forward,
            R.id.text_notice_event_page_next,
            R.id.text_notice_event_page_last
    };

    /** 페이지 버튼 아이콘 (기본) */
    int[] VIEW_NOTICE_EVENT_PAGE_ICON_OFF = {
            R.drawable.page_first,
            R.drawable.page_prev,
            R.drawable.page_next,
            R.drawable.page_last
    };

    /** 페이지 버튼 아이콘 (선택) */
    int[] VIEW_NOTICE_EVENT_PAGE_ICON_OVER = {
            R.drawable.page_first_over,
            R.drawable.page_prev_over,
            R.drawable.page_next_over,
            R.drawable.page_last_over
    };
}
