/*
 * Shared integer constants that implementing classes such as App use unqualified, as switch labels
 * and message codes. Groups cover top-level menus, arrow directions, selection levels, focus
 * tables, list and search kinds, exit targets, pitch and tempo controls, and many large message,
 * screen and popup codes. Several groups reuse the same small numbers; for example, HOME and
 * MENU_HOME are both 0, and UP, SELECT_MAIN_MENU, RESERVE and MALE are all 1. A value therefore
 * only has meaning together with the group it is compared against. A switch fails to compile if
 * two of its labels share a value, so codes handled by one switch must stay distinct.
 */
package kr.co.zaltanex.zillernoraebang.construct;

public interface CommonConst {
    /**
     * Same values, 0 to 4, as MENU_HOME to MENU_CUSTOMER below, so either set matches the same
     * menu index.
     */
    int HOME = 0;
    int HOT = 1;
    int THEME = 2;
    int SEARCH = 3;
    int CUSTOMER = 4;

    /**
     * Directions start at 1, leaving 0 unused; NONE is 5, one past RIGHT.
     */
    int UP = 1;
    int DOWN = 2;

    int LEFT = 3;
    int RIGHT = 4;

    int NONE = 5;

    int SELECT_MAIN_MENU = 1;
    int SELECT_SUB_MENU = 2;

    /**
     * DUAL is 3, the next value after SELECT_SUB_MENU.
     */
    int DUAL = 3;

    /**
     * Share the values of LEFT and RIGHT (3 and 4).
     */
    int JUMP_1 = 3;
    int JUMP_2 = 4;

    /**
     * Each table holds four entries; HOT_FOCUS and SEARCH_FOCUS repeat their last value (7, 7 and
     * 9, 9).
     */
    int HOME_FOCUS[] =  {5, 7, 4, 3};
    int HOT_FOCUS[] =   {5, 6, 7, 7};
    int SEARCH_FOCUS[] = {5, 4, 9, 9};

    /**
     * Pairs with FOCUS_SONG_LIST (3001) further down as a small 300x block.
     */
    int FOCUS_SUB_MENU = 3002;

    /**
     * Song list kinds run 0 to 5 and search kinds 0 to 3, so the two overlap numerically.
     */
    int LIST_SONG_NEW = 0;
    int LIST_SONG_CHART = 1;
    int LIST_SONG_MONTH = 2;
    int LIST_SONG_GENRE = 3;
    int LIST_SONG_OLDMAN = 4;
    int LIST_SONG_MY = 5;

    int LIST_SEARCH_KEYWORD = 0;
    int LIST_SEARCH_BOOK_KPOP = 1;
    int LIST_SEARCH_BOOK_POP = 2;
    int LIST_SEARCH_BOOK_JPOP = 3;

    /**
     * Exit codes are not in menu order: SUB_MENU is 3, SONG_LIST 4, and HOT 5.
     */
    int EXIT_HOME       = 2;
    int EXIT_HOT        = 5;
    int EXIT_SUB_MENU   = 3;
    int EXIT_SONG_LIST  = 4;

    /**
     * Pitch, tempo and male/female key commands occupy 160060701 to 160060706; PITCH_TEMPO (5) is
     * a small value outside that block.
     */
    int PLUS_PITCH = 160060701;     // 피치+
    int MINUS_PITCH = 160060702;    // 피치-

    int PITCH_TEMPO = 5;
    int PLUS_TEMPO = 160060703;     // 템포+
    int MINUS_TEMPO = 160060704;    // 템포-

    int MALE_PITCH = 160060705;    // 남가락
    int FEMALE_PITCH = 160060706;  // 여가락

    /**
     * Small gender values, distinct from the MALE_PITCH and FEMALE_PITCH command codes above.
     */
    int MALE = 1;
    int FEMALE = 2;

    int RESERVE = 1;
    int PLAY_PAUSE = 2;

    int PLAYER_RESULT = 18;
    int PLAYER_SEARCH = 0;

    /**
     * These are the child labels App.getLOGSTRING prints. Other CHILD_ codes sit at 101 to 103 and
     * 201 to 205, except CHILD_PURCHASE_TICKET, CHILD_CONFIG_GUIDE_LIST and CHILD_COUPON, which
     * use eight-digit codes.
     */
    int CHILD_MAIN_MENU = 0;
    int CHILD_SUB_MENU = 1;

    int MENU_HOME = 0;
    int MENU_HOT = 1;
    int MENU_THEME = 2;
    int MENU_SEARCH = 3;
    int MENU_CUSTOMER = 4;

    int PLAY_NEW_SONG = 16060801;

    int NUMBER_SEARCH_POPUP             = 18022705;

    int FORCE_PURCHASE                  = 18022602; //강제로 구매화면 진입

    int COMMON_POPUP = 16062001;

    int EXIT_APP = 16062002;
    int START_DOWNLOAD_MIC_IMAGE = 17033001;
    int CHILD_PURCHASE_TICKET = 16061001;
    int CLOSE_PLAYER = 16062003;
    int GET_SEARCH_BOOK_RESULT = 16062802;
    int GO_NOTICE_EVENT = 16061708;

    int FROM_LEFT = 16062908;
    int FROM_RIGHT = 16062909;
    int CLOSE_COMMON_POPUP = 16062004;

    int ENTER_LIKE_RIGHT = 16060803;

    int ALERT_POPUP = 16061402;

    int HIDE_RESERVE_POPUP = 16062103;

    int CHANGE_VOWEL = 16051704;
    int SET_NEXT_SONG_INFO = 16060802;

    int PLAY_NEW_SONG_N = 18032101;
    int GO_HOME = 16061703;
    int GO_SEARCH = 16061704;

    int MOVE_SONG_SELECTED_FOCUS = 16051002;

    int GO_RECOMMAND = 16051903;
    int GO_HOT100 = 16051902;
    int CHILD_HOME_RECOMMAND = 102;
    int CHILD_HOME_TOP100 = 101;

    int SAVE_CONFIG = 16053103;

    int SET_FOCUS = 16061506;

    int SHOW_RESERVE_POPUP = 16061705;
    int RESERVE_POPUP = 16061706;

    int SHOW_SUBMENU_SHADOW = 16061507;
    int CHILD_HOME_EVENT = 103;
    int GO_THEME = 16051904;
    int CHILD_SEARCH_LIST = 202;
    int CHILD_SONG_LIST = 201;

    int FOCUS_CLEAR_VOWEL = 16051703;
    int FOCUS_VOWEL = 16051702;
    int MOVE_LETTER_PAGE = 16051701;

    int HIDE_EASY_POPUP = 16061702;
    int EASY_POPUP = 16061701;
    int MOVE_PAGE = 16050901;

    int PLAY_BUTTON_SOUND = 16062801;

    int LOADING_MAIN = 16053104;
    int LOADING_SUB = 16053105;
    int LOADING_CONTENT = 16053106;

    int FOCUS_SONG_LIST = 3001;

    int HIDE_LOADING = 16053108;
    int SHOW_LOADING = 16053107;

    int HIDE_HOME_SHADOW = 16051901;
    int ON_CREATE_VIEW_SEARCH_FRGMENT = 16063001;
    int GO_PURCHASE_TICKET = 16062702;

    int SHOW_REQUIRE_TICKET_POPUP = 16062701;

    int TICKET_PREMIUM = 16121311;

    /**
     * Key-forcing codes 16070803/04 sit next to the UNSELECT_SONG pair 16070801/02 in one block.
     */
    int FORCE_KEY_EVENT_UP = 16070803;
    int FORCE_KEY_EVENT_DOWN = 16070804;

    // Player에서 위/아래키 둘 다 해제할 때 사용할 값
    int UNSELECT_SONG_UP = 16070801;
    int UNSELECT_SONG_DOWN = 16070802;

    int SCREEN_SEARCH_KEYWORD = 16051003;
    int SCREEN_SEARCH_RESULT = 16051004;
    int MOVE_KEYWORD_PAGE = 16052507;

    // 이용안내
    int CHILD_CONFIG_GUIDE_LIST = 16062005;

    int LOAD_LIST_DATA = 16052703;
    int HIDE_HOT_SUB_MENU = 16062904;
    int HIDE_THEME_SUB_MENU = 16062905;
    int HIDE_SEARCH_SUB_MENU = 16062906;
    int HIDE_CUSTOMER_SUB_MENU = 16062907;

    int START_LOAD_THEME_SUBMENU = 16061502;
    int MOVE_THEME_SUBMENU_PAGE = 16052503;
    int SHOW_FULL_SCREEN_EVENT = 16061501;

    int ACTIVITY_MAIN = 16062101;
    int ACTIVITY_PLAYER = 16062102;

    int APPLY_FONT = 16051523;

    int MOVE_CATEGORY_GENRE = 16051001;

    // 이벤트 알림이 있을 때 실행
    int CHILD_NOTICE_EVENT_LIST = 204;

    int CHILD_SEARCH_BOOK_LIST = 203;


    int CHILD_CONFIG_POPUP = 205;
    int CLOSE_EASY_POPUP = 16062320;


    /**
     * SHOW_TICKET_POPUP_ codes use 16061311 to 16061315 plus 16061328. The TICKET_POPUP_,
     * TICKET_DAY and TICKET_MONTH codes fill 16061316 to 16061333, so new ticket codes must avoid
     * both ranges.
     */
    int SHOW_TICKET_POPUP_GUIDE = 16061311;
    int SHOW_TICKET_POPUP_PASSWORD = 16061312;
    int SHOW_TICKET_POPUP_PROVISTION = 16061313;
    int SHOW_TICKET_POPUP_ALERT = 16061314;
    int SHOW_TICKET_POPUP_EXIST = 16061315;
    int SHOW_TICKET_POPUP_COMPLETE = 16061328;

    int TICKET_POPUP_ALERT = 16061319;
    int TICKET_POPUP_EXIST = 16061320;

    int TICKET_POPUP_ENTER_PROVISION_OK = 16061321;
    int TICKET_POPUP_ENTER_PROVISION_CANCEL = 16061322;

    int TICKET_POPUP_ENTER_GUIDE_CANCEL = 16061324;
    int TICKET_POPUP_ENTER_GUIDE_OK = 16061323;

    int TICKET_POPUP_ENTER_PASSWORD_CORRECT = 16061332;
    int TICKET_POPUP_ENTER_PASSWORD_INCORRECT = 16061333;

    int TICKET_POPUP_PROVISTION = 16061318;

    int TICKET_POPUP_PASSWORD = 16061317;

    int TICKET_POPUP_GUIDE = 16061316;

    int TICKET_POPUP_COMPLETE = 16061327;


    int SHOW_COUPON_ALERT = 18022301; // 쿠폰이벤트 알림
    int CHILD_COUPON = 18020901; // 쿠폰 등록 팝업

    int TICKET_DAY = 16061330;
    int TICKET_MONTH = 16061329;

    int TICKET_POPUP_ENTER_PASSWORD_CLOSE = 16061326;

    int TICKET_POPUP_ENTER_PRODUCT_EXIST = 16061401;

    /**
     * Shares the 180226xx block with FORCE_PURCHASE (18022602).
     */
    int TICKET_POPUP_ENTER_COUPON_EXIST = 18022601;

    int TICKET_POPUP_ENTER_PURCHASE_FAIL = 16061403;


}
