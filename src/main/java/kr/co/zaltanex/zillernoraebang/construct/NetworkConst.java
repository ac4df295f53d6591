package kr.co.zaltanex.zillernoraebang.construct;

import kr.co.zaltanex.zillernoraebang.App;

public interface NetworkConst {

    /**
     * These two use 1 and 2 rather than the eight-digit values used elsewhere in this interface.
     */
    int REQUEST_SONG_LIST_NEW = 1;
    int COMPLETE_SONG_LIST_NEW = 2;

    int REQUEST_HOME = 16061405;
    int COMPLETE_HOME = 16061406;

    /**
     * 추천장르 이미지 요청 / 완료.
     */
    int REQUEST_LOAD_HOME_RECOMMEND_GENRE_IMAGE = 16061410;
    /**
     * Completion codes are not a fixed offset from their requests. Genre 16061410 completes as
     * 16061407, while the event banner pair below differs by one. Map codes to each other by name,
     * never by arithmetic.
     */
    int COMPLETE_LOAD_HOME_RECOMMEND_GENRE_IMAGE = 16061407;

    /**
     * 추천테마 1 이미지 요청 / 완료.
     */
    int REQUEST_LOAD_HOME_THEME_1_IMAGE = 16061411;
    int COMPLETE_LOAD_HOME_THEME_1_IMAGE = 16061408;

    /**
     * 추천테마 2 이미지 요청 / 완료.
     */
    int REQUEST_LOAD_HOME_THEME_2_IMAGE = 16061412;
    int COMPLETE_LOAD_HOME_THEME_2_IMAGE = 16061409;

    /**
     * 이벤트 배너 이미지 요청 / 완료.
     */
    int REQUEST_LOAD_HOME_EVENT_IMAGE = 16061413;
    int COMPLETE_LOAD_HOME_EVENT_IMAGE = 16061414;

    /**
     * 풀스크린 광고 이미지 요청 / 완료.
     */
    int REQUEST_LOAD_FULL_SCREEN_EVENT_IMAGE = 16061416;
    int COMPLETE_LOAD_FULL_SCREEN_EVENT_IMAGE = 16061417;

    /**
     * Paired with URL_PURCHASE_RESULT. There is no matching completion code.
     */
    int SEND_PURCHASE_RESULT = 16061404;

    /**
     * Computed once, when this interface is initialized, so the model value stays fixed from then
     * on. APP_VER is written with its interface name because the simple name may not be used
     * before its declaration here. As a constant it is already "28", giving ver=28.
     */
    String URL_HOME = "/gw2.do?specId=100&ver=" + NetworkConst.APP_VER + "&model=" + App.STB_MODEL;
    String APP_VER = "28";

    int REQUEST_SONG_LIST_CHART = 16052301;

    int REQUEST_SONG_LIST_MONTH = 16052302;

    int REQUEST_SONG_LIST_GENRE = 16052303;

    int REQUEST_SONG_LIST_OLDMAN = 16052304;

    int REQUEST_SONG_LIST_MY = 16052305;

    String URL_SONG_LIST_CHART = "/gw2.do?specId=104&index=1&rows=100";

    String URL_SONG_LIST_MONTH = "/gw2.do?specId=105&index=1&rows=120";

    String URL_SONG_LIST_GENRE = "/gw2.do?specId=103&index=1&rows=120";

    String URL_SONG_LIST_OLDMAN = "/gw2.do?specId=107&index=1&rows=120";

    String URL_SONG_LIST_NEW = "/gw2.do?specId=101&index=1&rows=120";

    String URL_SONG_LIST_MY = "/gw2.do?specId=501&index=1&rows=120";

    String URL_SONG_LIST_THEME = "/gw2.do?specId=404&index=1&rows=120";

    int REQUEST_NUMBER_SEARCH = 18022701;

    /**
     * Unlike every other path, this one goes to /gw.do rather than /gw2.do, so a change to the
     * gateway path must treat it separately.
     */
    String URL_NUMBER_SEARCH = "/gw.do?specId=109";

    int COMPLETE_NUMBER_SEARCH = 18022702;

    /**
     * 테마 서브메뉴 요청.
     */
    int REQUEST_THEME_SUBMENU = 16052501;

    /**
     * 테마 서브메뉴 완료.
     */
    int COMPLETE_THEME_SUBMENU = 16052502;

    /**
     * 테마 서브메뉴 이미지 요청.
     */
    int REQUEST_LOAD_THEME_SUBMENU_IMAGE = 16061504;

    /**
     * 테마 서브메뉴 이미지 완료.
     */
    int COMPLETE_LOAD_THEME_SUBMENU_IMAGE = 16061505;

    /**
     * 테마 곡 리스트 요청.
     */
    int REQUEST_SONG_LIST_THEME = 16052504;

    String URL_THEME_SUBMENU = "/gw2.do?specId=403&index=1&rows=100";

    /**
     * 키워드 리스트 요청.
     */
    int REQUEST_KEYWORD_LIST = 16052505;

    /**
     * 키워드 리스트 응답.
     */
    int COMPLETE_KEYWORD_LIST = 16052506;

    String URL_KEYWORD_LIST = "/gw2.do?specId=112&index=1&rows=100";

    /**
     * 키워드 검색 요청.
     */
    int REQUEST_KEYWORD_SEARCH = 16052508;

    /**
     * 키워드 검색 응답.
     */
    int COMPLETE_KEYWORD_SEARCH = 16052509;

    /**
     * This path, URL_BOOK_SEARCH and URL_NOTICE_EVENT_LIST carry rows but no index, unlike the
     * list paths above. The page position is therefore not fixed by the path.
     */
    String URL_KEYWORD_SEARCH = "/gw2.do?specId=106&rows=140";

    /**
     * 책 검색 요청.
     */
    int REQUEST_BOOK_SEARCH = 16052603;

    /**
     * 책 검색 응답.
     */
    int COMPLETE_BOOK_SEARCH = 16052604;

    String URL_BOOK_SEARCH = "/gw2.do?specId=111&rows=160";

    /**
     * 책 검색 미리보기 요청.
     */
    int REQUEST_BOOK_SEARCH_PREVIEW = 16052701;

    /**
     * 책 검색 미리보기 응답.
     */
    int COMPLETE_BOOK_SEARCH_PREVIEW = 16052702;

    /**
     * 책 검색 더보기 요청.
     */
    int REQUEST_BOOK_SEARCH_MORE = 16052704;

    /**
     * 책 검색 더보기 응답.
     */
    int COMPLETE_BOOK_SEARCH_MORE = 16052705;

    /**
     * 통합검색 요청.
     */
    int REQUEST_TAB_SEARCH = 16052601;

    /**
     * 통합검색 응답.
     */
    int COMPLETE_TAB_SEARCH = 16052602;

    /**
     * 통합검색 더보기 요청.
     */
    int REQUEST_TAB_SEARCH_MORE = 16052706;

    /**
     * 통합검색 더보기 응답.
     */
    int COMPLETE_TAB_SEARCH_MORE = 16052707;

    /**
     * 공지사항 이벤트 요청.
     */
    int REQUEST_NOTICE_EVENT_LIST = 16053001;

    /**
     * 공지사항 이벤트 응답.
     */
    int COMPLETE_NOTICE_EVENT_LIST = 16053002;

    /**
     * 공지사항 이벤트 더보기 요청.
     */
    int REQUEST_NOTICE_EVENT_LIST_MORE = 16053003;

    /**
     * 공지사항 이벤트 더보기 응답.
     */
    int COMPLETE_NOTICE_EVENT_LIST_MORE = 16053004;

    /**
     * 공지사항 이벤트 상세 요청.
     */
    int REQUEST_NOTICE_EVENT_DETAIL = 16053101;

    /**
     * 공지사항 이벤트 상세 응답.
     */
    int COMPLETE_NOTICE_EVENT_DETAIL = 16053102;

    String URL_NOTICE_EVENT_LIST = "/gw2.do?specId=305&rows=240";

    String URL_NOTICE_EVENT_DETAIL = "/gw2.do?specId=306";

    /**
     * 무료 재생 요청.
     */
    int REQUEST_PLAY_FREE = 16062402;

    /**
     * 무료 재생 완료.
     */
    int COMPLETE_PLAY_FREE = 16062403;

    /**
     * 플레이 이력 전송.
     */
    int SEND_PLAY_LOG = 16062401;

    String URL_PLAY_FREE = "/gw2.do?specId=605";

    String URL_PLAY_LOG = "/gw2.do?specId=502&gubun=B";

    /**
     * 곡 다운로드 시작, 완료, 실패.
     */
    int DOWNLOAD_SONG_START = 16052401;
    int DOWNLOAD_SONG_COMPLETE = 16052402;
    int DOWNLOAD_SONG_FAIL = 16052403;

    /**
     * 이미지 로드 시작, 완료.
     */
    int LOAD_IMAGE_START = 40001;
    int LOAD_IMAGE_COMPLETE = 40002;

    String URL_BASE = "http://api.karaoke.example:9420";

    /**
     * 팝업 키워드 검색 요청.
     */
    int REQUEST_KEYWORD_SEARCH_POPUP = 16062301;

    /**
     * 팝업 키워드 검색 응답.
     */
    int COMPLETE_KEYWORD_SEARCH_POPUP = 16062302;

    /**
     * Same specId as URL_KEYWORD_SEARCH. Only rows differs, 60 here against 140, so the popup gets
     * a shorter result page.
     */
    String URL_KEYWORD_SEARCH_POPUP = "/gw2.do?specId=106&rows=60";

    /**
     * 팝업 통합검색 요청.
     */
    int REQUEST_TAB_SEARCH_POPUP = 16062303;

    /**
     * 팝업 통합검색 응답.
     */
    int COMPLETE_TAB_SEARCH_POPUP = 16062304;

    /**
     * 팝업 통합검색 더보기 요청.
     */
    int REQUEST_TAB_SEARCH_MORE_POPUP = 16062305;

    /**
     * 팝업 통합검색 더보기 응답.
     */
    int COMPLETE_TAB_SEARCH_MORE_POPUP = 16062306;

    /**
     * 이용안내 리스트 요청.
     */
    int REQUEST_GUIDE_LIST = 16062114;
    /**
     * 이용안내 리스트 응답.
     */
    int COMPLETE_GUIDE_LIST = 16062115;

    /**
     * 이용안내 요청.
     */
    int REQUEST_GUIDE_DETAIL = 16062116;
    /**
     * 이용안내 응답.
     */
    int COMPLETE_GUIDE_DETAIL = 16062117;


    String URL_GUIDE_LIST = "/gw2.do?specId=309&index=1&rows=240";

    String URL_GUIDE_DETAIL = "/gw2.do?specId=310";

    /**
     * 전용 마이크 이미지 요청.
     */
    int REQUEST_LOAD_CUSTOMER_MIC_IMAGE = 16062104;

    /**
     * 전용 마이크 이미지 완료.
     */
    int COMPLETE_LOAD_CUSTOMER_MIC_IMAGE = 16062109;

    /**
     * 1day 이용권 이미지 요청.
     */
    int REQUEST_LOAD_CUSTOMER_DAY_TICKET_IMAGE = 16062105;

    /**
     * 1day 이용권 이미지 완료.
     */
    int COMPLETE_LOAD_CUSTOMER_DAY_TICKET_IMAGE = 16062110;

    /**
     * 1month 이용권 이미지 요청.
     */
    int REQUEST_LOAD_CUSTOMER_MONTH_TICKET_IMAGE = 16062106;

    /**
     * 1month 이용권 이미지 완료.
     */
    int COMPLETE_LOAD_CUSTOMER_MONTH_TICKET_IMAGE = 16062111;

    /**
     * Shop 좌측 이미지 요청.
     */
    int REQUEST_LOAD_CUSTOMER_SHOP_LEFT_IMAGE = 16062107;

    /**
     * Shop 좌측 이미지 완료.
     */
    int COMPLETE_LOAD_CUSTOMER_SHOP_LEFT_IMAGE = 16062112;

    /**
     * Shop 우측 이미지 요청.
     */
    int REQUEST_LOAD_CUSTOMER_SHOP_RIGHT_IMAGE = 16062108;

    /**
     * Shop 우측 이미지 완료.
     */
    int COMPLETE_LOAD_CUSTOMER_SHOP_RIGHT_IMAGE = 16062113;

    /**
     * 전면 배너 이미지 요청.
     */
    int REQUEST_LOAD_EVENT_FULL_IMAGE = 16092101;

    /**
     * 전면 배너 이미지 완료.
     */
    int COMPLETE_LOAD_EVENT_FULL_IMAGE = 16092102;

    /**
     * 공지사항 배너 이미지 요청.
     */
    int REQUEST_LOAD_NOTICE_EVENT_BANNER = 16092201;

    /**
     * 공지사항 배너 이미지 완료.
     */
    int COMPLETE_LOAD_NOTICE_EVENT_BANNER = 16092202;

    String URL_VISIT_LOG = "/gw2.do?specId=308";

    /**
     * 방문 이력 데이터 전송.
     */
    int SEND_VISIT_LOG = 16070101;

    /**
     * Premium 이용권 이미지 요청.
     */
    int REQUEST_LOAD_CUSTOMER_PREMIUM_TICKET_IMAGE = 16121301;

    /**
     * Premium 이용권 이미지 완료.
     */
    int COMPLETE_LOAD_CUSTOMER_PREMIUM_TICKET_IMAGE = 16121302;

    /**
     * Same specId as URL_SONG_LIST_CHART, with rows 60 instead of 100.
     */
    String URL_SONG_LIST_CHART_POPUP = "/gw2.do?specId=104&index=1&rows=60";

    /**
     * 차트 곡 요청.
     */
    int REQUEST_SONG_LIST_CHART_POPUP = 16081901;

    String URL_PURCHASE_RESULT = "/gw2.do?specId=603";

    /**
     * Coupon codes run from 18022201 to 18022208, and each completion is one above its request.
     * The numbering does not follow declaration order: check is 01 and list is 03.
     */
    String URL_COUPON_LIST = "/gw2.do?specId=813";

    /**
     * 쿠폰 조회 요청.
     */
    int REQUEST_COUPON_LIST = 18022203;

    /**
     * 쿠폰 조회 응답.
     */
    int COMPLETE_COUPON_LIST = 18022204;

    String URL_COUPON_REGIST = "/gw2.do?specId=814";

    /**
     * 쿠폰 등록 요청.
     */
    int REQUEST_COUPON_REGIST = 18022205;

    /**
     * 쿠폰 등록 응답.
     */
    int COMPLETE_COUPON_REGIST = 18022206;

    String URL_COUPON_CHECK = "/gw2.do?specId=815";

    /**
     * 쿠폰 유효성 확인 요청.
     */
    int REQUEST_COUPON_CHECK = 18022201;

    /**
     * 쿠폰 유효성 확인 응답.
     */
    int COMPLETE_COUPON_CHECK = 18022202;

    String URL_COUPON_USE = "/gw2.do?specId=816";

    /**
     * 쿠폰 사용 요청.
     */
    int REQUEST_COUPON_USE = 18022207;

    /**
     * 쿠폰 사용 응답.
     */
    int COMPLETE_COUPON_USE = 18022208;

}
