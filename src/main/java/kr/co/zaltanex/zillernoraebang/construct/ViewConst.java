/*
 * Collects Android resource ids for the main menu, its submenus, the song and search lists, and
 * their pagers, stored as parallel int arrays. Arrays that share a prefix are matched by index.
 * Main menu index 0 is the home layout, the home icon view, the mn_home_on and mn_home_over
 * drawables and the home text, so one index selects a whole menu entry. The list arrays hold one
 * include id per visible row, which fixes how many rows each list shows: six, seven, twelve or
 * fourteen. Changing a length or order in one array of a group needs the same change in the rest.
 */
package kr.co.zaltanex.zillernoraebang.construct;

import kr.co.zaltanex.zillernoraebang.R;

/**
 * Description : View Construct List
 */
public interface ViewConst {

    //region * Layout
    /** 메인 메뉴 */
    int[] VIEW_MAIN_MENU_LAYOUT = {
            R.id.layout_main_menu_home, R.id.layout_main_menu_hot, R.id.layout_main_menu_theme,
            R.id.layout_main_menu_search, R.id.layout_main_menu_customer
    };

    /** 메인 메뉴 ICON */
    int[] VIEW_MAIN_MENU_ICON = {
            R.id.view_main_menu_home, R.id.view_main_menu_hot, R.id.view_main_menu_theme,
            R.id.view_main_menu_search, R.id.view_main_menu_customer
    };
    /**
     * Drawables for the icon views above, in the same order. Index 1 uses mn_song for the hot
     * menu, so the drawable names do not always follow the layout names.
     */
    int[] VIEW_MAIN_MENU_ICON_DRAWABLE_ON = {
            R.drawable.mn_home_on, R.drawable.mn_song_on, R.drawable.mn_theme_on,
            R.drawable.mn_srh_on, R.drawable.mn_center_on
    };
    /**
     * Highlighted counterparts of the ON drawables; index i in both arrays belongs to the same
     * menu entry.
     */
    int[] VIEW_MAIN_MENU_ICON_DRAWABLE_OVER = {
            R.drawable.mn_home_over, R.drawable.mn_song_over, R.drawable.mn_theme_over,
            R.drawable.mn_srh_over, R.drawable.mn_center_over
    };

    /** 메인 메뉴 TEXT */
    int[] VIEW_MAIN_MENU_TEXT = {
            R.id.text_main_menu_home, R.id.text_main_menu_hot, R.id.text_main_menu_theme,
            R.id.text_main_menu_search, R.id.text_main_menu_customer
    };

    /** 메인 탑100 */
    int[] VIEW_MAIN_TOP100 = {
            R.id.include_main_hot100_1, R.id.include_main_hot100_2, R.id.include_main_hot100_3,
            R.id.include_main_hot100_4, R.id.include_main_hot100_5, R.id.include_main_hot100_6
    };

    /** 메인 장르별 */
    int[] VIEW_MAIN_GENRE = {
            R.id.include_item_home_recommand_1, R.id.include_item_home_recommand_2, R.id.include_item_home_recommand_3
    };

    /** 메인 오버리스너 */
    int[] VIEW_MAIN_EVENT_OVER = {
            R.id.layout_main_theme_1_over, R.id.layout_main_theme_2_over, R.id.layout_main_event_over
    };
    //endregion

    //region * Submenu
    /** 실시간인기곡 */
    int[] VIEW_SUB_HOT = {
            R.id.layout_submenu_hot_new, R.id.layout_submenu_hot_chart ,R.id.layout_submenu_hot_monthly,
            R.id.layout_submenu_hot_genre , R.id.layout_submenu_hot_oldman, R.id.layout_submenu_hot_my
    };
    /**
     * Text ids in the order of VIEW_SUB_HOT: new, chart, monthly, genre, oldman, my.
     */
    int[] VIEW_SUB_HOT_TEXT = {
            R.id.text_submenu_hot_new, R.id.text_submenu_hot_chart ,R.id.text_submenu_hot_monthly,
            R.id.text_submenu_hot_genre , R.id.text_submenu_hot_oldman, R.id.text_submenu_hot_my
    };

    /** 테마별노래방 */
    int[] VIEW_SUB_THEME = {
            R.id.layout_submenu_theme_1, R.id.layout_submenu_theme_2, R.id.layout_submenu_theme_3,
            R.id.layout_submenu_theme_4, R.id.layout_submenu_theme_5, R.id.layout_submenu_theme_6
    };
    /**
     * Six text ids, matched by index to the theme layouts.
     */
    int[] VIEW_SUB_THEME_TEXT = {
            R.id.text_submenu_theme_1, R.id.text_submenu_theme_2, R.id.text_submenu_theme_3,
            R.id.text_submenu_theme_4, R.id.text_submenu_theme_5, R.id.text_submenu_theme_6
    };
    /**
     * Six image view ids for the same theme slots, so one index picks the layout, text and image
     * together.
     */
    int[] VIEW_SUB_THEME_IMAGE = {
            R.id.image_submenu_theme_1, R.id.image_submenu_theme_2, R.id.image_submenu_theme_3,
            R.id.image_submenu_theme_4, R.id.image_submenu_theme_5, R.id.image_submenu_theme_6
    };

    /** 검색 서브메뉴*/
    int[] VIEW_SUB_SEARCH = {
            R.id.layout_submenu_search_keyword, R.id.layout_submenu_search_book_kpop, R.id.layout_submenu_search_book_pop,
            R.id.layout_submenu_search_book_jpop
    };
    /**
     * Title text ids for the four search submenu entries, in the order keyword, kpop, pop, jpop.
     * Unlike VIEW_SUB_SEARCH_TEXT, every slot here holds a real id.
     */
    int[] VIEW_SUB_SEARCH_TEXT_TITLE = {
            R.id.text_submenu_search_keyword, R.id.text_submenu_search_book_title_kpop, R.id.text_submenu_search_book_title_pop,
            R.id.text_submenu_search_book_title_jpop
    };
    // 키워드 검색 메뉴에는 별도 TEXT 가 없어 0
    int[] VIEW_SUB_SEARCH_TEXT = {
            0, R.id.text_submenu_search_book_kpop, R.id.text_submenu_search_book_pop, R.id.text_submenu_search_book_jpop
    };
    //endregion

    //region * LIST
    /** 월별 신곡 리스트 */
    int[] VIEW_SONGLIST_CATEGORY_MONTH_ITEM = {
            R.id.include_item_song_category_month_1,R.id.include_item_song_category_month_2,R.id.include_item_song_category_month_3,
            R.id.include_item_song_category_month_4,R.id.include_item_song_category_month_5,R.id.include_item_song_category_month_6
    };

    /** 장르별 리스트 */
    int[] VIEW_SONGLIST_CATEGORY_GENRE_ITEM = {
            R.id.include_item_song_category_genre_1,R.id.include_item_song_category_genre_2,R.id.include_item_song_category_genre_3,
            R.id.include_item_song_category_genre_4,R.id.include_item_song_category_genre_5,R.id.include_item_song_category_genre_6,R.id.include_item_song_category_genre_7
    };

    /** 차트, 월간, 실버, 애창곡 리스트 */
    int[] VIEW_SONGLIST_ITEM = {
            R.id.include_item_song_1,R.id.include_item_song_2,R.id.include_item_song_3,R.id.include_item_song_4,
            R.id.include_item_song_5,R.id.include_item_song_6,R.id.include_item_song_7,R.id.include_item_song_8,
            R.id.include_item_song_9,R.id.include_item_song_10,R.id.include_item_song_11,R.id.include_item_song_12
    };

    /** 검색 리스트 */
    int[] VIEW_SEARCHLIST_ITEM = {
            R.id.include_item_search_keyword_1, R.id.include_item_search_keyword_2, R.id.include_item_search_keyword_3,
            R.id.include_item_search_keyword_4, R.id.include_item_search_keyword_5, R.id.include_item_search_keyword_6,
            R.id.include_item_search_keyword_7, R.id.include_item_search_keyword_8, R.id.include_item_search_keyword_9,
            R.id.include_item_search_keyword_10, R.id.include_item_search_keyword_11, R.id.include_item_search_keyword_12,
            R.id.include_item_search_keyword_13, R.id.include_item_search_keyword_14
    };

    /** 검색 결과 리스트 */
    int[] VIEW_SEARCH_RESULT_LIST_ITEM = {
            R.id.include_item_search_keyword_result_1, R.id.include_item_search_keyword_result_2, R.id.include_item_search_keyword_result_3,
            R.id.include_item_search_keyword_result_4, R.id.include_item_search_keyword_result_5, R.id.include_item_search_keyword_result_6,
            R.id.include_item_search_keyword_result_7, R.id.include_item_search_keyword_result_8, R.id.include_item_search_keyword_result_9,
            R.id.include_item_search_keyword_result_10, R.id.include_item_search_keyword_result_11, R.id.include_item_search_keyword_result_12,
            R.id.include_item_search_keyword_result_13, R.id.include_item_search_keyword_result_14
    };

    /** 검색옵션 */
    int[] VIEW_SEARCH_RESULT_OPTION = {
            R.id.layout_search_keyword_title, R.id.layout_search_keyword_singer, R.id.layout_search_keyword_num
    };
    /**
     * Text ids paired by index with VIEW_SEARCH_RESULT_OPTION: title, singer, number.
     */
    int[] VIEW_SEARCH_RESULT_OPTION_TEXT = {
            R.id.text_search_keyword_title, R.id.text_search_keyword_singer, R.id.text_search_keyword_num
    };

    /** 월별신곡, 장르별 리스트 페이지 */
    int[] VIEW_SONG_LIST_PAGE = {
            R.id.layout_songlist_page_first, R.id.layout_songlist_page_forward, R.id.layout_songlist_page_next, R.id.layout_songlist_page_last
    };
    /**
     * Icon ids in the shared pager order: first, previous, next, last.
     */
    int[] VIEW_SONG_LIST_PAGE_ICON = {
            R.id.view_songlist_page_first, R.id.view_songlist_page_forward, R.id.view_songlist_page_next, R.id.view_songlist_page_last
    };
    /**
     * Pager text ids, in the same order as the layout and icon arrays.
     */
    int[] VIEW_SONG_LIST_PAGE_TEXT = {
            R.id.text_songlist_page_first, R.id.text_songlist_page_forward, R.id.text_songlist_page_next, R.id.text_songlist_page_last
    };

    /** 검색 리스트 페이지 */
    int[] VIEW_SEARCH_PAGE = {
            R.id.layout_search_page_first, R.id.layout_search_page_forward, R.id.layout_search_page_next, R.id.layout_search_page_last
    };
    /**
     * Icon ids for the search pager, indexed like VIEW_SEARCH_PAGE.
     */
    int[] VIEW_SEARCH_PAGE_ICON = {
            R.id.view_search_page_first, R.id.view_search_page_forward, R.id.view_search_page_next, R.id.view_search_page_last
    };
    /**
     * Text ids for the search pager; all three search page id arrays share one index order.
     */
    int[] VIEW_SEARCH_PAGE_TEXT = {
            R.id.text_search_page_first, R.id.text_search_page_forward, R.id.text_search_page_next, R.id.text_search_page_last
    };

    /** 공통 리스트 페이지 아이콘 */
    int[] VIEW_SONG_LIST_PAGE_ICON_OFF = {
            R.drawable.page_first, R.drawable.page_prev, R.drawable.page_next, R.drawable.page_last
    };
    /**
     * Highlighted pager drawables. This array and the OFF array hold the same drawables as the
     * page icon arrays in SearchBookConst, so changing an icon in one file leaves the other file
     * unchanged.
     */
    int[] VIEW_SONG_LIST_PAGE_ICON_OVER = {
            R.drawable.page_first_over, R.drawable.page_prev_over, R.drawable.page_next_over, R.drawable.page_last_over
    };

    //endregion

}
