/*
 * Lists Android view IDs for the five playback control buttons (search, reserve, play/pause,
 * jump1, jump2), each given by its layout, a default icon view, a selected icon view and a text
 * view.
 */
package kr.co.zaltanex.zillernoraebang.construct;

import kr.co.zaltanex.zillernoraebang.R;

/**
 * All four arrays share one order, so index i names the same button in each; both icon states here
 * are view IDs rather than drawable IDs, so each state is its own view in the layout.
 */
public interface PlayViewConst {

    /** 컨트롤 버튼 레이아웃 */
    int[] VIEW_PLAY_CONTROL = {
            R.id.layout_play_control_search,
            R.id.layout_play_control_reserve,
            R.id.layout_play_control_playpause,
            R.id.layout_play_control_jump1,
            R.id.layout_play_control_jump2
    };

    /** 컨트롤 버튼 아이콘 (기본) */
    int[] VIEW_PLAY_CONTROL_ICON_OFF = {
            R.id.view_play_control_search_icon_off,
            R.id.view_play_control_reserve_icon_off,
            R.id.view_play_control_playpause_icon_off,
            R.id.view_play_control_jump1_icon_off,
            R.id.view_play_control_jump2_icon_off
    };

    /** 컨트롤 버튼 아이콘 (선택) */
    int[] VIEW_PLAY_CONTROL_ICON_OVER = {
            R.id.view_play_control_search_icon_over,
            R.id.view_play_control_reserve_icon_over,
            R.id.view_play_control_playpause_icon_over,
            R.id.view_play_control_jump1_icon_over,
            R.id.view_play_control_jump2_icon_over
    };

    /** 컨트롤 버튼 텍스트 */
    int[] VIEW_PLAY_CONTROL_TEXT = {
            R.id.text_play_control_search,
            R.id.text_play_control_reserve,
            R.id.text_play_control_playpause,
            R.id.text_play_control_jump1,
            R.id.text_play_control_jump2
    };
}
