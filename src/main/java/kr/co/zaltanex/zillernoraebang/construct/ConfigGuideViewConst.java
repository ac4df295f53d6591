/*
 * Resource-id arrays for the configuration guide screen: six guide item views, the sound and score
 * icon and button pairs, and four page controls with their layouts, icons, texts and two drawable
 * states. Arrays of one group are matched by position.
 */
package kr.co.zaltanex.zillernoraebang.construct;

import kr.co.zaltanex.zillernoraebang.R;

public interface ConfigGuideViewConst {

    int[] VIEW_GUIDE_LIST = {
            R.id.include_item_config_guide_1,
            R.id.include_item_config_guide_2,
            R.id.include_item_config_guide_3,
            R.id.include_item_config_guide_4,
            R.id.include_item_config_guide_5,
            R.id.include_item_config_guide_6,
    };

    /**
     * Index 0 is sound and 1 is score, in both the icon and button arrays.
     */
    int[] VIEW_CONFIG_ICON = {
            R.id.view_config_guide_sound_icon,
            R.id.view_config_guide_score_icon,
    };

    int[] VIEW_CONFIG_BTN = {
            R.id.view_config_guide_sound_btn,
            R.id.view_config_guide_score_btn,
    };

    int[] VIEW_GUIDE_PAGE = {
            R.id.layout_config_guide_page_first,
            R.id.layout_config_guide_page_forward,
            R.id.layout_config_guide_page_next,
            R.id.layout_config_guide_page_last,
    };

    int[] VIEW_GUIDE_PAGE_ICON = {
            R.id.view_config_guide_page_first,
            R.id.view_config_guide_page_forward,
            R.id.view_config_guide_page_next,
            R.id.view_config_guide_page_last,
    };

    int[] VIEW_GUIDE_PAGE_TEXT = {
            R.id.text_config_guide_page_first,
            R.id.text_config_guide_page_forward,
            R.id.text_config_guide_page_next,
            R.id.text_config_guide_page_last,
    };

    /**
     * Entry i of the OFF and OVER drawables pairs with entry i of the page layout, icon and text
     * arrays: 0 first, 1 prev/forward, 2 next, 3 last.
     */
    int[] VIEW_GUIDE_PAGE_ICON_OFF = {
            R.drawable.page_first,
            R.drawable.page_prev,
            R.drawable.page_next,
            R.drawable.page_last 	,
    };

    int[] VIEW_GUIDE_PAGE_ICON_OVER = {
            R.drawable.page_first_over,
            R.drawable.page_prev_over,
            R.drawable.page_next_over,
            R.drawable.page_last_over,
    };
}
