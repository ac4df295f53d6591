/*
 * Maps the three rows of the player config popup (pitch sex, pitch, tempo) to Android view IDs: a
 * layout and a text view for every row, and a value background, a value text, and left and right
 * arrow layouts and views for the pitch and tempo rows only.
 */
package kr.co.zaltanex.zillernoraebang.construct;

import kr.co.zaltanex.zillernoraebang.R;

/**
 * Every array is indexed by row in the same order; index 0 holds 0 in the six value and arrow
 * arrays because the pitch sex row has none of those views, so lookups with those arrays need to
 * skip index 0.
 */
public interface PlayerConfigPopupViewConst {

    /** 화면 구성 레이아웃 */
    int[] VIEW_LAYOUT_ITEM = {
            R.id.layout_player_config_popup_pitch_sex,
            R.id.layout_player_config_popup_pitch,
            R.id.layout_player_config_popup_tempo
    };

    /** 화면 구성 텍스트 */
    int[] VIEW_TEXT_ITEM = {
            R.id.text_player_config_popup_pitch_sex,
            R.id.text_player_config_popup_pitch,
            R.id.text_player_config_popup_tempo
    };

    /** 화면 구성 값 배경 */
    int[] VIEW_PM_VALUE_BG = {
            0,
            R.id.view_player_config_popup_pitch_value_bg,
            R.id.view_player_config_popup_tempo_value_bg
    };

    /** 화면 구성 화살표 배경 */
    int[] VIEW_LAYOUT_ARROW_LEFT_BG = {
            0,
            R.id.layout_player_config_popup_pitch_arrow_left,
            R.id.layout_player_config_popup_tempo_arrow_left
    };

    /** 화면 구성 화살표 */
    int[] VIEW_ARROW_LEFT = {
            0,
            R.id.view_player_config_popup_pitch_arrow_left,
            R.id.view_player_config_popup_tempo_arrow_left
    };

    /** 화면 구성 값 텍스트 */
    int[] VIEW_TEXT_VALUE = {
            0,
            R.id.text_player_config_popup_pitch_value,
            R.id.text_player_config_popup_tempo_value
    };

    /** 화면 구성 화살표 배경 */
    int[] VIEW_LAYOUT_ARROW_RIGHT_BG = {
            0,
            R.id.layout_player_config_popup_pitch_arrow_right,
            R.id.layout_player_config_popup_tempo_arrow_right
    };

    /** 화면 구성 화살표 */
    int[] VIEW_ARROW_RIGHT = {
            0,
            R.id.view_player_config_popup_pitch_arrow_right,
            R.id.view_player_config_popup_tempo_arrow_right
    };

}
