/*
 * Lists the Android view IDs of the four included rows in the reserve list popup, so indexes 0 to
 * 3 each select one row.
 */
package kr.co.zaltanex.zillernoraebang.construct;

import kr.co.zaltanex.zillernoraebang.R;

public interface ReserveListPopupViewConst {

    /** 예약 목록 항목 */
    int[] VIEW_SESERVE_POPUP_LIST_ITEM = {
            R.id.include_reserve_popup_list_1,
            R.id.include_reserve_popup_list_2,
            R.id.include_reserve_popup_list_3,
            R.id.include_reserve_popup_list_4
    };

}
