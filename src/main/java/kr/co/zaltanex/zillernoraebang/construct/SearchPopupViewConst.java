/*
 * Resource ids and a code for the search popup: six result row layouts, three search-option
 * buttons with matching text ids, and a loading image sequence.
 */
package kr.co.zaltanex.zillernoraebang.construct;

import kr.co.zaltanex.zillernoraebang.R;

/**
 * Description : SearchPopup Construct List
 */
public interface SearchPopupViewConst {

    /**
     * An integer code whose value differs from every connection code in VassConst and VimeoConst.
     */
    int CHANGE_IMG = 16060201;

    //region * Layout
    /** 검색 결과 리스트 */
    int[] VIEW_SEARCH_POPUP_LIST_ITEM = {
            R.id.layout_search_popup_list_1, R.id.layout_search_popup_list_2, R.id.layout_search_popup_list_3,
            R.id.layout_search_popup_list_4, R.id.layout_search_popup_list_5, R.id.layout_search_popup_list_6
    };

    /** 검색옵션 */
    int[] VIEW_SEARCH_POPUP_OPTION = {
            R.id.layout_search_popup_title, R.id.layout_search_popup_singer, R.id.layout_search_popup_num
    };
    /**
     * Text ids matched by index to VIEW_SEARCH_POPUP_OPTION, in the order title, singer, number.
     */
    int[] VIEW_SEARCH_POPUP_OPTION_TEXT = {
            R.id.text_search_popup_title, R.id.text_search_popup_singer, R.id.text_search_popup_num
    };

    /**
     * Three loading drawables, listed in the order img_loading1 to img_loading3 and indexed 0 to
     * 2.
     */
    int[] LOADING_IMG = {R.drawable.img_loading1, R.drawable.img_loading2, R.drawable.img_loading3};
    //endregion

}
