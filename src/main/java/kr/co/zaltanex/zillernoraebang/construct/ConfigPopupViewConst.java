/*
 * Resource ids for the configuration popup's two rows. Every array uses index 0 for sound and 1
 * for score, so one row index selects the row layout, label, on/off container, the on and off
 * texts, and both sets of left and right focus views.
 */
package kr.co.zaltanex.zillernoraebang.construct;

import kr.co.zaltanex.zillernoraebang.R;

public interface ConfigPopupViewConst {

    int[] VIEW_LAYOUT_ITEM = {
            R.id.layout_config_popup_btn_sound,
            R.id.layout_config_popup_score,
    };

    int[] VIEW_TEXT_ITEM = {
            R.id.text_config_popup_btn_sound,
            R.id.text_config_popup_score,
    };

    int[] VIEW_LAYOUT_ON_OFF = {
            R.id.layout_config_popup_btn_sound_on_off,
            R.id.layout_config_popup_score_on_off,
    };

    /**
     * Focus views come in two left/right sets, suffixed 1 and 2, each two entries long like the
     * other arrays.
     */
    int[] VIEW_FOCUS_LEFT_1 = {
            R.id.view_config_popup_btn_sound_left_focus_1,
            R.id.view_config_popup_score_left_focus_1,
    };

    int[] VIEW_FOCUS_RIGHT_1 = {
            R.id.view_config_popup_btn_sound_right_focus_1,
            R.id.view_config_popup_score_right_focus_1,
    };

    int[] VIEW_TEXT_ON = {
            R.id.text_config_popup_btn_sound_on,
            R.id.text_config_popup_score_on,
    };

    int[] VIEW_TEXT_OFF = {
            R.id.text_config_popup_btn_sound_off,
            R.id.text_config_popup_score_off,
    };

    int[] VIEW_FOCUS_LEFT_2 = {
            R.id.view_config_popup_btn_sound_left_focus_2,
            R.id.view_config_popup_score_left_focus_2,
    };

    int[] VIEW_FOCUS_RIGHT_2 = {
            R.id.view_config_popup_btn_sound_right_focus_2,
            R.id.view_config_popup_score_right_focus_2,
    };
}
