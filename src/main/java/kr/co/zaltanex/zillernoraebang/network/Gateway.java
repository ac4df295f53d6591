/*
 * Runs one HTTP GET per instance on its own thread and turns the JSON reply into result fields. A
 * caller constructs a Gateway with a target code and a Handler, calls makeRequestURL to pick the
 * endpoint and append extra query text, then calls start(). run calls sendRequest, which arms a
 * 10-second not-response timer, reads the whole body as UTF-8 and dispatches on the same target
 * code to one parse method. Each parser fills public fields on this object or static fields on
 * App, then posts a state code to the Handler through sendMessage and cancels the timer. If the
 * timer fires first, the Handler gets a not-response state instead of a completion.
 */
package kr.co.zaltanex.zillernoraebang.network;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.zaltanex.zillernoraebang.App;
import kr.co.zaltanex.zillernoraebang.construct.NetworkConst;
import kr.co.zaltanex.zillernoraebang.data.CouponData;
import kr.co.zaltanex.zillernoraebang.data.GuideData;
import kr.co.zaltanex.zillernoraebang.data.HomeThemeData;
import kr.co.zaltanex.zillernoraebang.data.KeywordData;
import kr.co.zaltanex.zillernoraebang.data.NoticeEventData;
import kr.co.zaltanex.zillernoraebang.data.NoticeEventDetailData;
import kr.co.zaltanex.zillernoraebang.data.SongData;
import kr.co.zaltanex.zillernoraebang.data.SubMenuData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing NetworkConst brings the REQUEST_ and COMPLETE_ codes used in the switches into
 * scope unqualified. As a Thread subclass, an instance can be started only once, so each request
 * needs a new Gateway.
 */
public class Gateway extends Thread implements NetworkConst {
    /**
     * State codes that the timer tasks and the unknown-host path post through sendMessage. The
     * handler tells them apart from completion codes only by value, so they must not equal any
     * COMPLETE_ code it handles.
     */
    static final int SHOW_NOT_RESPONSE_HOME_MESSAGE        = 16083001;
    static final int SHOW_NOT_RESPONSE_MESSAGE             = 16082901;
    static final int SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST = 17030901;
    // main params

    Handler mHandler = null;
    /**
     * Built by makeRequestURL and opened as-is by sendRequest, so makeRequestURL has to run before
     * start().
     */
    String mRequestURL = "";
    /**
     * Set once in the constructor. It chooses the endpoint in makeRequestURL, the parser in
     * sendRequest, and the completion state inside parsers that serve several targets.
     */
    int    mRequestTarget = 0;

    public String mResult = "true";
    /**
     * Written only by the coupon-registration, coupon-use and number-search parsers. It holds
     * message text for the first two and the flag "Y" or "N" for the number search.
     */
    public String mReturnMsg = "";

    /**
     * Taken from totalCnt by the search, book-search, notice and guide parsers.
     * parseSearchResultList forces it to 0 when there are no hits or the JSON fails.
     */
    public int mTotalCount = 0;
    /**
     * Result of parsePlayFree, true only when FreeCheck is "Y".
     */
    public boolean mPlayFree = false;

    // Home
    public ArrayList<SongData> mArrMainGenreList;
    /**
     * parseHome replaces both home song lists with new lists each time it runs. Hot100 items carry
     * only SmallImg, while genre items also fill iconURLBig from BigImg.
     */
    public ArrayList<SongData> mArrMainHot100List;
    public String mGenreTitle;
    /**
     * parseHome creates both theme objects before the theme loop, so they are non-null after it
     * runs even when themeList is empty.
     */
    public HomeThemeData mTheme1;
    public HomeThemeData mTheme2;
    /**
     * Stays "N" unless eventFlag is "Y", in which case it takes MainView from eventMap.
     * mEventFullURL is written only when this ends up "Y".
     */
    public String mHaveEvent = "N";
    public String mEventSmallURL;
    public String mEventBigURL;
    public String mEventFullURL;
    
    /**
     * Taken from the first list item's CommingDate in parseSongList when that key is present;
     * otherwise it keeps its earlier value.
     */
    public String   mCommingDate = "";
    /**
     * Shared by parseSongList, parseSearchResultList and parseSearchBookResultList. Each
     * successful parse replaces the list rather than appending to it, so each state message
     * carries only the items of that one response.
     */
    public ArrayList<SongData> mArrSongList = null;
    public ArrayList<SubMenuData> mArrSubMenu = null;
    public ArrayList<KeywordData> mArrKeyword = null;
    /**
     * Copied from resultGubun, and only when a search returns hits.
     */
    public String   mSearchResultCategory = "";

    /**
     * Filled only when the notice list reports an event banner, that is when eventCheck is not
     * "0".
     */
    public String   mBannerImageURL = "", mBannerTitle = "", mBannerSub = "";
    public ArrayList<NoticeEventData> mArrNoticeEvent = null;

    /**
     * Holds either a notice/event detail or a guide detail, whichever parser ran last.
     */
    public NoticeEventDetailData detail = null;
    public ArrayList<GuideData> mArrGuide = null;

    /**
     * Starts as an empty list, so it is non-null even before parseCouponList runs; each parse
     * replaces it.
     */
    public ArrayList<CouponData> mArrCoupon = new ArrayList<CouponData>();

    /**
     * Number-search match, replaced only when the response's returnCode is "true".
     */
    public SongData numberSong = null;

    // Coupon and number-search server; the setting gateway.coupon.host points it at another address.
    static final String COUPON_HOST = System.getProperty("gateway.coupon.host", "203.0.113.10:9420");

    /**
     * Only stores the target and the handler; no URL is built and no network work happens until
     * makeRequestURL and start() are called. The handler must be non-null, because every result
     * path ends in sendMessage, which uses it directly.
     */
    public Gateway(int target, Handler h) {
        LOG(false, "new Gateway()");
        mRequestTarget = target;
        mHandler = h;
    }
    
    /**
     * Picks the base endpoint for mRequestTarget, then appends reserve verbatim, so reserve
     * carries any extra query pairs, each starting with &. For example, REQUEST_SONG_LIST_CHART
     * with reserve "" yields the endpoint ending in specId=104&index=1&rows=100. Several targets
     * share one base, such as the tab and keyword searches, and differ only in reserve and in the
     * completion state their parser sends.
     */
    public void makeRequestURL(String reserve) {
        switch (mRequestTarget) {
            // sendRequest sends target 1 to parseSongList together with the named song-list
            // targets.
            case 1:        mRequestURL = "http://gateway.karaoke.example:9420/gw2.do?specId=101&index=1&rows=120"; break;
            case REQUEST_SONG_LIST_CHART: mRequestURL = "http://gateway.karaoke.example:9420/gw2.do?specId=104&index=1&rows=100"; break;
            case REQUEST_SONG_LIST_MONTH: mRequestURL = "http://gateway.karaoke.example:9420/gw2.do?specId=105&index=1&rows=120"; break;
            case REQUEST_SONG_LIST_GENRE: mRequestURL = "http://gateway.karaoke.example:9420/gw2.do?specId=103&index=1&rows=120"; break;
            case REQUEST_SONG_LIST_OLDMAN: mRequestURL = "http://gateway.karaoke.example:9420/gw2.do?specId=107&index=1&rows=120"; break;
            case REQUEST_SONG_LIST_MY: mRequestURL = "http://gateway.karaoke.example:9420/gw2.do?specId=501&index=1&rows=120"; break;
            case REQUEST_THEME_SUBMENU: mRequestURL = "http://gateway.karaoke.example:9420/gw2.do?specId=403&index=1&rows=100"; break;
            case REQUEST_SONG_LIST_THEME: mRequestURL = "http://gateway.karaoke.example:9420/gw2.do?specId=404&index=1&rows=120"; break;
            case REQUEST_KEYWORD_LIST: mRequestURL = "http://gateway.karaoke.example:9420/gw2.do?specId=112&index=1&rows=100"; break;
            case REQUEST_KEYWORD_SEARCH:
            case REQUEST_TAB_SEARCH:
            // Unlike the fixed lists, these search endpoints carry no index, so any index for them
            // comes only from reserve.
            case REQUEST_TAB_SEARCH_MORE: mRequestURL = "http://gateway.karaoke.example:9420/gw2.do?specId=106&rows=140"; break;
            case REQUEST_BOOK_SEARCH:
            case REQUEST_BOOK_SEARCH_PREVIEW:
            case REQUEST_BOOK_SEARCH_MORE: mRequestURL = "http://gateway.karaoke.example:9420/gw2.do?specId=111&rows=160"; break;
            case REQUEST_NOTICE_EVENT_LIST:
            case REQUEST_NOTICE_EVENT_LIST_MORE: mRequestURL = "http://gateway.karaoke.example:9420/gw2.do?specId=305&rows=240"; break;
            case REQUEST_NOTICE_EVENT_DETAIL: mRequestURL = "http://gateway.karaoke.example:9420/gw2.do?specId=306"; break;
            case 16061404: mRequestURL = "http://gateway.karaoke.example:9420/gw2.do?specId=603"; break;
            // The home endpoint path comes from URL_HOME in NetworkConst rather than from a gw2.do
            // spec.
            case REQUEST_HOME: mRequestURL = "http://gateway.karaoke.example:9420" + URL_HOME; break;
            case REQUEST_GUIDE_LIST: mRequestURL = "http://gateway.karaoke.example:9420/gw2.do?specId=309&index=1&rows=240"; break;
            case REQUEST_GUIDE_DETAIL: mRequestURL = "http://gateway.karaoke.example:9420/gw2.do?specId=310"; break;
            case REQUEST_KEYWORD_SEARCH_POPUP:
            case REQUEST_TAB_SEARCH_POPUP:
            // Same spec as the non-popup searches above, but with rows=60 instead of 140.
            case REQUEST_TAB_SEARCH_MORE_POPUP: mRequestURL = "http://gateway.karaoke.example:9420/gw2.do?specId=106&rows=60"; break;
            // The two log targets have no parser case in sendRequest and no not-response timer, so
            // their response is only logged and the handler receives no state.
            case SEND_PLAY_LOG: mRequestURL = "http://gateway.karaoke.example:9420/gw2.do?specId=502&gubun=B"; break;
            case 16062402: mRequestURL = "http://gateway.karaoke.example:9420/gw2.do?specId=605"; LOG(false, "[GW] REQUEST_PLAY_FREE URL : " + mRequestURL); break;
            case SEND_VISIT_LOG: mRequestURL = "http://gateway.karaoke.example:9420/gw2.do?specId=308"; break;
            case REQUEST_SONG_LIST_CHART_POPUP: mRequestURL = "http://gateway.karaoke.example:9420/gw2.do?specId=104&index=1&rows=60"; break;

            // These coupon targets and REQUEST_NUMBER_SEARCH use COUPON_HOST. It is a static final
            // read from the system property once when the class initialises, so changing the
            // property later has no effect here.
            case 18022201: mRequestURL = "http://" + COUPON_HOST + "/gw2.do?specId=815"; break;
            case 18022203: mRequestURL = "http://" + COUPON_HOST + "/gw2.do?specId=813"; break;
            case 18022205: mRequestURL = "http://" + COUPON_HOST + "/gw2.do?specId=814"; break;
            case 18022207: mRequestURL = "http://" + COUPON_HOST + "/gw2.do?specId=816"; break;

            // Uses gw.do, unlike every other endpoint, which uses gw2.do.
            case REQUEST_NUMBER_SEARCH: mRequestURL = "http://" + COUPON_HOST + "/gw.do?specId=109"; break;
            default: break;
        }

        // Appended even when no case matched. In that case the URL is just reserve, and new URL in
        // sendRequest throws unless reserve is itself a full address; the generic catch then
        // prints it and sends no state.
        mRequestURL += reserve;
    }

    /**
     * Thread entry point. start() runs sendRequest on this worker thread, so every parser and
     * sendMessage call below happens off the handler's thread.
     */
    @Override
    public void run() {
        try {
            sendRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendRequest() {
        
        // 서버에 요청 작업을 수행한다.
        // 그 결과를 이 객체의 결과처리 변수에 저장한다.
        // 그리고 파싱이 끝나면 핸들러로 상태 메시지를 보낸다.

        LOG(false, "sendRequest():" + mRequestURL);
        // Arms the 10-second timer before connecting, so the delay covers connect, read and parse
        // together. Home uses its own timer and state, and the two log targets get no timer at
        // all.
        if (mRequestTarget != SEND_VISIT_LOG && mRequestTarget != SEND_PLAY_LOG) {
            if (mRequestTarget == REQUEST_HOME) {
                LOG(false, "requestNotResponseHomeMessage mRequestTarget : " + mRequestTarget);
                requestNotResponseHomeMessage();
            } else {
                LOG(false, "requestNotResponseMessage mRequestTarget : " + mRequestTarget);
                requestNotResponseMessage();
            }
        }
        // Declared outside the try so the finally block can disconnect it whether opening, reading
        // or parsing fails.
        HttpURLConnection conn = null;
        try {
            URL imageURL = new URL(mRequestURL);

            conn = (HttpURLConnection) imageURL.openConnection();

            // The 10 KB buffer only sets the read size; the whole body is still collected below.
            BufferedInputStream bis = new BufferedInputStream(conn.getInputStream(), 1024 * 10);

            String str = "";

            // The body is always decoded as UTF-8, whatever charset the server declares.
            BufferedReader bufReader = new BufferedReader(new InputStreamReader(bis, "UTF-8"));

            String read = null;

            // readLine strips line terminators, so the lines are concatenated with nothing between
            // them before the JSON is parsed.
            while ((read = bufReader.readLine()) != null) {
                str += read;
            }

            LOG(false, str);
            
            // Dispatches on the same target code that chose the URL. Targets without a case here
            // end once the response has been logged.
            switch (mRequestTarget) {
                case 1:
                case REQUEST_SONG_LIST_CHART:
                case REQUEST_SONG_LIST_MONTH:
                case REQUEST_SONG_LIST_GENRE:
                case REQUEST_SONG_LIST_OLDMAN:
                case REQUEST_SONG_LIST_MY:
                case REQUEST_SONG_LIST_THEME:
                case REQUEST_SONG_LIST_CHART_POPUP:
                    parseSongList(str); break;

                case REQUEST_THEME_SUBMENU:                          parseThemeSubMenu(str); break;

                case REQUEST_KEYWORD_LIST:                          parseKeywordList(str); break;

                case REQUEST_KEYWORD_SEARCH:
                case REQUEST_TAB_SEARCH:
                case REQUEST_TAB_SEARCH_MORE:
                case REQUEST_KEYWORD_SEARCH_POPUP:
                case REQUEST_TAB_SEARCH_POPUP:
                case REQUEST_TAB_SEARCH_MORE_POPUP:
                    parseSearchResultList(str); break;

                case REQUEST_BOOK_SEARCH:
                case REQUEST_BOOK_SEARCH_PREVIEW:
                case REQUEST_BOOK_SEARCH_MORE:
                    parseSearchBookResultList(str); break;

                case REQUEST_NOTICE_EVENT_LIST:
                case REQUEST_NOTICE_EVENT_LIST_MORE:
                    parseNoticeEventList(str); break;
                case REQUEST_NOTICE_EVENT_DETAIL:                          parseNoticeEventDetail(str); break;

                case REQUEST_HOME:                          parseHome(str); break;

                case REQUEST_GUIDE_LIST:                          parseGuideList(str); break;
                case REQUEST_GUIDE_DETAIL:                          parseGuideDetail(str); break;

                case 16062402:                          parsePlayFree(str); break;

                case 18022201: parseCouponCheck(str); break;
                case 18022203: parseCouponList(str); break;
                case 18022205: parseCouponRegist(str); break;
                case 18022207: parseCouponUse(str); break;
                    
                case REQUEST_NUMBER_SEARCH: parseNumberSearch(str); break;
                
                default:break;
            }
            
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch(UnknownHostException e1) {
            LOG(false, "UnknownHostException...");
            // A host lookup failure reports its own state at once and stops both timers, so the
            // handler does not also get a generic not-response message ten seconds later.
            sendMessage(SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST);
            cancelNotResponseMessage();
            cancelNotResponseHomeMessage();
        } catch (Exception e) {
            // Any other failure is only printed and the armed timer keeps running. That covers I/O
            // errors and exceptions a parser lets escape, such as NumberFormatException or
            // StringIndexOutOfBoundsException, so the handler later receives the not-response
            // state instead.
            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }
    
    //=====================================================================================//
    //_________________________________PARSER_FUNCTION_____________________________________//
    //-------------------------------------------------------------------------------------//

    private void __________________PARSER() {}
    
    /**
     * Reads the home payload in a fixed order: realList, genreList, genreFlag, themeList,
     * eventMap, productMap, eventFlag, video and ticketMap. The getString and getJSONArray calls
     * throw on any missing key, so one absent key stops the parse partway. Fields and App statics
     * written before that point stay set, COMPLETE_HOME is never sent, and the home timer later
     * posts its not-response state.
     */
    public void parseHome(String str) {
        LOG(false, "parseHome()");
        
        try {
            JSONObject json = new JSONObject(str);
            JSONArray jArrList = json.getJSONArray("realList");
            mArrMainHot100List = new ArrayList<SongData>();
            for (int i = 0; i < jArrList.length(); i++) {
                JSONObject item = jArrList.getJSONObject(i);
                SongData song = new SongData(item.getString("Title"), item.getString("Song"));
                song.num = item.getString("TrackId");
                song.iconURL = item.getString("SmallImg");
                song.genre = item.getString("Stype");
                mArrMainHot100List.add(song);
            }
            LOG(false, "HOT100 END");
            
            JSONArray jArrGenreList = json.getJSONArray("genreList");
            mArrMainGenreList = new ArrayList<SongData>();
            for (int i=0; i<jArrGenreList.length(); i++) {
                JSONObject item = jArrGenreList.getJSONObject(i);
                SongData song = new SongData(item.getString("Title"), item.getString("Song"));
                song.num = item.getString("TrackId");
                song.iconURL = item.getString("SmallImg");
                song.iconURLBig = item.getString("BigImg");
                song.genre = item.getString("Stype");
                mArrMainGenreList.add(song);
            }
            LOG(false, "RECOMMEND END");
            
            mGenreTitle = json.getString("genreFlag");
            
            JSONArray jArrThemeList = json.getJSONArray("themeList");
            mTheme1 = new HomeThemeData();
            mTheme2 = new HomeThemeData();
            // Only two theme slots exist. Index 0 fills mTheme1 and every later index overwrites
            // mTheme2, so with three themes mTheme2 ends up holding the third. With fewer than two
            // themes, the unfilled slot keeps an empty HomeThemeData.
            for (int i=0; i<jArrThemeList.length(); i++) {
                JSONObject item = jArrThemeList.getJSONObject(i);
                if (i == 0) {
                    mTheme1.url = item.getString("SmallImgUrl");
                    mTheme1.seq = item.getString("Seq");
                } else {
                    mTheme2.url = item.getString("SmallImgUrl");
                    mTheme2.seq = item.getString("Seq");
                }
            }
            LOG(false, "THEME END");
            
            JSONObject jsonEvent = json.getJSONObject("eventMap");
            mEventSmallURL = jsonEvent.getString("SmallImgUrl");
            mEventBigURL = jsonEvent.getString("BigImgUrl");
            // The productMap image goes straight into the static App.MicURL, so it is visible
            // app-wide and not only to this handler.
            App.MicURL = json.getJSONObject("productMap").getString("BigImgUrl");
            LOG(false, "MicURL : " + App.MicURL);
            LOG(false, "EVENT END");
            
            // eventMap was already read above, so its small and big image URLs are set even when
            // eventFlag is not "Y". The flag only decides mHaveEvent and mEventFullURL.
            if (json.getString("eventFlag").equals("Y")) {
                mHaveEvent = jsonEvent.getString("MainView");
                if (mHaveEvent.equals("Y")) {
                    mEventFullURL = jsonEvent.getString("MainImgUrl");
                }
            }

            
            // Any value other than "Y" sets App.Video to false.
            if (json.getString("video").equals("Y")) {
                App.Video = true;
            } else {
                App.Video = false;
            }
            
            LOG(false, "EVENT END");
            
            JSONObject jsonTicket = json.getJSONObject("ticketMap");
            //1. DP_YN
            if (jsonTicket.getString("DP_YN").equals("Y")) {
                // DP_YN "Y" means both day and month tickets, so the day and month images, prices,
                // shop images and Provision all go into App statics.
                App.DayTicketURL = jsonTicket.getString("DayImgUrl");
                App.MonthTicketURL = jsonTicket.getString("MonthImgUrl");
                App.DayTicketPrice = jsonTicket.getString("DayPay");
                App.MonthTicketPrice = jsonTicket.getString("MonthPay");
                App.ShopLeftURL = jsonTicket.getString("DscLeftImgUrl");
                App.ShopRightURL = jsonTicket.getString("DscRightImgUrl");
                App.Provision = jsonTicket.getString("Provision");
            } else {
                //월 사용권만
                App.NoDayTicket = true;
                // Same fields as above but without DayImgUrl and DayPay, which are not read on
                // this path, so a response lacking those keys still parses.
                App.MonthTicketURL = jsonTicket.getString("MonthImgUrl");
                App.MonthTicketPrice = jsonTicket.getString("MonthPay");
                App.ShopLeftURL = jsonTicket.getString("DscLeftImgUrl");
                App.ShopRightURL = jsonTicket.getString("DscRightImgUrl");
                App.Provision = jsonTicket.getString("Provision");
            }
            
            LOG(false, "TICKET END");
            
            
            sendMessage(COMPLETE_HOME);
            cancelNotResponseHomeMessage();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
    }
    
    
    /**
     * Serves every plain song-list target and always reports state 2, whichever target asked.
     * totalCnt is required but only logged. Each item needs Title, Song, TrackId, New, Stype,
     * SmallImg, rn, chRn, SongUrl and XtfUrl, and a missing one aborts the whole list without
     * sending a state.
     */
    public void parseSongList(String str) {
        LOG(false, "parseSongList()");
        
        try {
            JSONObject json = new JSONObject(str);
            
            String total = json.getString("totalCnt");
            LOG(false, "total" + total);
            
            JSONArray jArrList = json.getJSONArray("list");
            mArrSongList = new ArrayList<SongData>();
            for (int i = 0; i < jArrList.length(); i++) {
                JSONObject item = jArrList.getJSONObject(i);
                // Only the first item is checked for CommingDate, and a missing key is swallowed,
                // so lists without it keep the previous mCommingDate.
                if (i == 0) {
                    try {
                        mCommingDate = item.getString("CommingDate");
                    } catch (Exception e) {
                    }
                }
                SongData song = new SongData(item.getString("Title"),item.getString("Song"));
                song.num = item.getString("TrackId");
                if (item.getString("New").equals("N")) {
                    song.isNew = "Y";
                }
                song.genre = item.getString("Stype");
                song.iconURL = item.getString("SmallImg");
                // rn and chRn are copied as strings; nothing here parses them as numbers.
                song.rank = item.getString("rn");
                song.rankUpDown = item.getString("chRn");
                song.songURL = item.getString("SongUrl");
                song.xtfURL = item.getString("XtfUrl");
                mArrSongList.add(song);
            }
            
            sendMessage(2);
            cancelNotResponseMessage();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
    }
    
    public void parseThemeSubMenu(String str) {
        LOG(false, "parseThemeSubMenu()");
        
        try {
            JSONObject json = new JSONObject(str);
            
            String total = json.getString("totalCnt");
            LOG(false, "total" + total);
            
            JSONArray jArrList = json.getJSONArray("list");
            mArrSubMenu = new ArrayList<SubMenuData>();
            for (int i = 0; i < jArrList.length(); i++) {
                JSONObject item = jArrList.getJSONObject(i);
                SubMenuData sub = new SubMenuData();
                sub.seq = item.getString("Seq");
                sub.title = item.getString("Title");
                sub.thumbURL = item.getString("SmallImgUrl");
                mArrSubMenu.add(sub);
            }
            
            sendMessage(COMPLETE_THEME_SUBMENU);
            cancelNotResponseMessage();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
    }
    
    public void parseKeywordList(String str) {
        LOG(false, "parseKeywordList()");
        
        try {
            JSONObject json = new JSONObject(str);
            
            String total = json.getString("totalCnt");
            LOG(false, "total" + total);
                
            JSONArray jArrList = json.getJSONArray("list");
            mArrKeyword = new ArrayList<KeywordData>();
            for (int i = 0; i < jArrList.length(); i++) {
                JSONObject item = jArrList.getJSONObject(i);
                KeywordData keyword = new KeywordData();
                keyword.rank = item.getString("Rank");
                keyword.word = item.getString("Word");
                mArrKeyword.add(keyword);
            }
            
            sendMessage(COMPLETE_KEYWORD_LIST);
            cancelNotResponseMessage();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * Unlike the other parsers, this one answers the handler even when the JSON fails. The catch
     * sets mTotalCount to 0 and sends the same completion state the success path would, so the
     * search screen never waits for the timeout on malformed JSON.
     */
    public void parseSearchResultList(String str) {
        LOG(false, "parseSearchResultList()");
        
        try {
            JSONObject json = new JSONObject(str);
            // The list is parsed only when returnCode is "true" and totalCnt is not the string
            // "0". Otherwise mTotalCount becomes 0 while mArrSongList and mSearchResultCategory
            // keep their earlier values, so readers should check mTotalCount before using the
            // list.
            if (json.getString("returnCode").equals("true") && !json.getString("totalCnt").equals("0")) {
                mSearchResultCategory = json.getString("resultGubun");
                String total = json.getString("totalCnt");
                // Integer.valueOf on a non-numeric totalCnt throws NumberFormatException. The
                // JSONException catch does not take it, so it escapes to sendRequest and no
                // completion state is sent.
                mTotalCount = Integer.valueOf(total);
                LOG(false, "total : " + total);
                JSONArray jArrList = json.getJSONArray("list");
                mArrSongList = new ArrayList<SongData>();
                for (int i = 0; i < jArrList.length(); i++) {
                    LOG(false, "READ : "+String.valueOf(i));
                    JSONObject item = jArrList.getJSONObject(i);
                    SongData song = new SongData(item.getString("Title"),item.getString("Song"));
                    song.num = item.getString("TrackId");
                    if (item.getString("New").equals("N")) {
                        song.isNew = "Y";
                    }
                    song.genre = item.getString("Stype");
                    song.iconURL = item.getString("SmallImg");
                    song.rank = item.getString("rn");
                    song.rankUpDown = item.getString("chRn");
                    song.songURL = item.getString("SongUrl");
                    song.xtfURL = item.getString("XtfUrl");
                    mArrSongList.add(song);
                }
            } else {
                mTotalCount = 0;
            }
            
            // Each of the six search targets has its own completion state, which lets tab, keyword
            // and popup screens share this parser.
            switch(mRequestTarget) {
                case REQUEST_KEYWORD_SEARCH:
                    sendMessage(COMPLETE_KEYWORD_SEARCH);
                    break;
                case REQUEST_TAB_SEARCH:
                    sendMessage(COMPLETE_TAB_SEARCH);
                    break;
                case REQUEST_TAB_SEARCH_MORE:
                    sendMessage(COMPLETE_TAB_SEARCH_MORE);
                    break;
                case REQUEST_KEYWORD_SEARCH_POPUP:
                    sendMessage(COMPLETE_KEYWORD_SEARCH_POPUP);
                    break;
                case REQUEST_TAB_SEARCH_POPUP:
                    sendMessage(COMPLETE_TAB_SEARCH_POPUP);
                    break;
                case REQUEST_TAB_SEARCH_MORE_POPUP:
                    sendMessage(COMPLETE_TAB_SEARCH_MORE_POPUP);
                    break;
                default: break;
            }
            
            cancelNotResponseMessage();
        } catch (JSONException e) {
            e.printStackTrace();
            mTotalCount = 0;
            switch(mRequestTarget) {
                case REQUEST_KEYWORD_SEARCH:
                    sendMessage(COMPLETE_KEYWORD_SEARCH);
                    break;
                case REQUEST_TAB_SEARCH:
                    sendMessage(COMPLETE_TAB_SEARCH);
                    break;
                case REQUEST_TAB_SEARCH_MORE:
                    sendMessage(COMPLETE_TAB_SEARCH_MORE);
                    break;
                case REQUEST_KEYWORD_SEARCH_POPUP:
                    sendMessage(COMPLETE_KEYWORD_SEARCH_POPUP);
                    break;
                case REQUEST_TAB_SEARCH_POPUP:
                    sendMessage(COMPLETE_TAB_SEARCH_POPUP);
                    break;
                case REQUEST_TAB_SEARCH_MORE_POPUP:
                    sendMessage(COMPLETE_TAB_SEARCH_MORE_POPUP);
                    break;
                default: break;
            }
            cancelNotResponseMessage();
        }
        
    }
    
    /**
     * Fills mArrSongList and the global App.SongList with the same SongData objects and copies
     * totalCnt into App.TotalCount, so a change to one song shows in both lists.
     */
    public void parseSearchBookResultList(String str) {
        LOG(false, "parseSearchBookResultList()");
        
        try {
            JSONObject json = new JSONObject(str);
            
            String total = json.getString("totalCnt");
            mTotalCount = Integer.valueOf(total);
            App.TotalCount = Integer.valueOf(total);
            LOG(false, "total : " + total);
            JSONArray jArrList = json.getJSONArray("list");
            mArrSongList = new ArrayList<SongData>();
            App.SongList = new ArrayList<SongData>();
            for (int i = 0; i < jArrList.length(); i++) {
                JSONObject item = jArrList.getJSONObject(i);
                SongData song = new SongData(item.getString("Title"),item.getString("Song"));
                song.num = item.getString("TrackId");
                // Stype is optional per item. When it is missing, the genre comes from
                // App.Remote.submenu: "POP" for 2 and "JPOP" for any other value, and the loop
                // carries on.
                try {
                    song.genre = item.getString("Stype");
                } catch (JSONException e) {
                    // 장르가 없으면 현재 서브메뉴로 정한다
                    if (App.Remote.submenu == 2) {
                        song.genre = "POP";
                    } else {
                        song.genre = "JPOP";
                    }
                }
                mArrSongList.add(song);
                App.SongList.add(song);
            }
            
            switch(mRequestTarget) {
                case REQUEST_BOOK_SEARCH:
                    sendMessage(COMPLETE_BOOK_SEARCH);
                    break;
                case REQUEST_BOOK_SEARCH_PREVIEW:
                    sendMessage(COMPLETE_BOOK_SEARCH_PREVIEW);
                    break;
                case REQUEST_BOOK_SEARCH_MORE:
                    sendMessage(COMPLETE_BOOK_SEARCH_MORE);
                    break;
                default: break;
            }
            
            cancelNotResponseMessage();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * Besides the list and mTotalCount, this sets the global App.Remote.largeEventExist, and the
     * banner fields when an event exists; the completion state depends on whether the first page
     * or a further page was asked for.
     */
    public void parseNoticeEventList(String str) {
        LOG(false, "parseNoticeEventList()");
        
        try {
            JSONObject json = new JSONObject(str);
            
            String total = json.getString("totalCnt");
            mTotalCount = Integer.valueOf(total);
            LOG(false, "total : " + total);
            
            // eventCheck "0" clears App.Remote.largeEventExist and leaves the banner fields as
            // they were. Any other value requires an eventBanner object, and its absence aborts
            // the parse.
            if (json.getString("eventCheck").equals("0")) {
                App.Remote.largeEventExist = false;
            } else {
                App.Remote.largeEventExist = true;
                JSONObject jsonBanner = json.getJSONObject("eventBanner");
                mBannerTitle = jsonBanner.getString("SmallTitle");
                mBannerSub = jsonBanner.getString("SmallText");
                mBannerImageURL = jsonBanner.getString("SmallImgUrl");
            }
            
            JSONArray jArrList = json.getJSONArray("list");
            mArrNoticeEvent = new ArrayList<NoticeEventData>();
            for (int i = 0; i < jArrList.length(); i++) {
                JSONObject item = jArrList.getJSONObject(i);
                NoticeEventData ne = new NoticeEventData();
                ne.date = item.getString("Date");
                // Gubun "0" marks a notice; every other value is treated as an event.
                if (item.getString("Gubun").equals("0")) {
                    ne.isNotice = true;
                } else {
                    ne.isNotice = false;
                }
                ne.keyNo = item.getString("KeyNo");
                ne.title= item.getString("Title");
                mArrNoticeEvent.add(ne);
            }
            
            switch(mRequestTarget) {
                case REQUEST_NOTICE_EVENT_LIST:
                    sendMessage(COMPLETE_NOTICE_EVENT_LIST);
                    break;
                case REQUEST_NOTICE_EVENT_LIST_MORE:
                    sendMessage(COMPLETE_NOTICE_EVENT_LIST_MORE);
                    break;
                default: break;
            }
            
            cancelNotResponseMessage();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * Reads the single returnData object into a new detail, replacing whatever the guide-detail
     * parser may have left in that field.
     */
    public void parseNoticeEventDetail(String str) {
        LOG(false, "parseNoticeEventDetail()");
        
        try {
            JSONObject json = new JSONObject(str);
            JSONObject item = json.getJSONObject("returnData");
            detail = new NoticeEventDetailData();
            detail.date = item.getString("Date");
            if (item.getString("Gubun").equals("0")) {
                detail.isNotice = true;
            } else {
                detail.isNotice = false;
            }
            detail.content = item.getString("Content");
            detail.title = item.getString("Title");
            
            sendMessage(COMPLETE_NOTICE_EVENT_DETAIL);
            cancelNotResponseMessage();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
    }
    
    public void parseGuideList(String str) {
        LOG(false, "parseGuideList()");
        
        try {
            JSONObject json = new JSONObject(str);
            
            String total = json.getString("totalCnt");
            mTotalCount = Integer.valueOf(total);
            LOG(false, "total : " + total);
            
            JSONArray jArrList = json.getJSONArray("list");
            mArrGuide = new ArrayList<GuideData>();
            for (int i = 0; i < jArrList.length(); i++) {
                JSONObject item = jArrList.getJSONObject(i);
                GuideData gData = new GuideData();
                gData.seq = item.getString("Seq");
                gData.category = item.getString("Gubun");
                gData.title = item.getString("Title");
                mArrGuide.add(gData);
            }
            
            sendMessage(COMPLETE_GUIDE_LIST);
            cancelNotResponseMessage();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * Reuses the notice detail type and field. The date comes from InsertDate, category from
     * Gubun, and isNotice is always set to true rather than read from the response.
     */
    public void parseGuideDetail(String str) {
        LOG(false, "parseNoticeEventDetail()");
        
        try {
            JSONObject json = new JSONObject(str);
            JSONObject item = json.getJSONObject("returnData");
            detail = new NoticeEventDetailData();
            detail.date = item.getString("InsertDate");
            detail.isNotice = true;
            detail.category = item.getString("Gubun");
            detail.content = item.getString("Content");
            detail.title = item.getString("Title");
            
            sendMessage(COMPLETE_GUIDE_DETAIL);
            cancelNotResponseMessage();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * Any FreeCheck other than "Y" is reported as not free. State 16062403 is sent either way, as
     * long as the key exists.
     */
    public void parsePlayFree(String str) {
        LOG(false, "[GW] parsePlayFree()");
        LOG(false, "[GW] parsePlayFree() | response : " + str);
        
        try {
            JSONObject json = new JSONObject(str);
            
            if (json.getString("FreeCheck").equals("Y")) {
                mPlayFree = true;
            } else {
                mPlayFree = false;
            }
            
            sendMessage(16062403);
            cancelNotResponseMessage();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * EndDate "N" means no ticket: App.HaveTicket becomes false and App.User is cleared. Any other
     * value marks a coupon user and formats the end time into App.CouponDuration.
     */
    public void parseCouponCheck(String str) {
        LOG(false, "[GW] parseCouponCheck()");
        LOG(false, "[GW] parseCouponCheck() | response : " + str);
        
        try {
            JSONObject json = new JSONObject(str);
            
            if (!json.getString("EndDate").equals("N")) {
                App.HaveTicket = true;
                App.User = "C";
                String date = json.getString("EndDate");
                // Characters 4–5, 6–7, 8–9 and 10–11 become "~a/b c:d", so "000012345678" gives
                // "~12/34 56:78". A value shorter than 12 characters throws
                // StringIndexOutOfBoundsException, which escapes this catch, so no state is sent
                // and the timer fires.
                App.CouponDuration = "~"+date.substring(4, 6)+"/"+date.substring(6, 8)+" "
                +date.substring(8, 10)+":"+date.substring(10,12);
            } else {
                App.HaveTicket = false;
                App.User = "";
            } 
            
            sendMessage(18022202);
            cancelNotResponseMessage();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void parseCouponList(String str) {
        LOG(false, "[GW] parseCouponList()");
        LOG(false, "[GW] parseCouponList() | response : " + str);
        
        try {
            JSONObject json = new JSONObject(str);
            // Replaced before "list" is read, so if "list" is missing the old coupons are already
            // gone and mArrCoupon stays empty.
            mArrCoupon = new ArrayList<CouponData>();
            JSONArray jArrList = json.getJSONArray("list");
            for (int i = 0; i < jArrList.length(); i++) {
                JSONObject item = jArrList.getJSONObject(i);
                CouponData data = new CouponData();
                data.no = item.getString("CouponNum");
                // AvailableDay is stored in the name field; CouponNum goes into no.
                data.name = item.getString("AvailableDay");
                mArrCoupon.add(data);
            }
            // App.Remote.mTotalCouponCount mirrors the parsed size, 0 for an empty list.
            App.Remote.mTotalCouponCount = mArrCoupon.size();
            sendMessage(18022204);
            cancelNotResponseMessage();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    public void parseCouponRegist(String str) {
        LOG(false, "[GW] parseCouponRegist()");
        LOG(false, "[GW] parseCouponRegist() | response : " + str);
        
        try {
            JSONObject json = new JSONObject(str);
            
            // On success a fixed text is used and returnMsg is not read. Otherwise the server's
            // returnMsg is used, and if that key is missing the parse aborts without a state.
            if (json.getString("returnCode").equals("true")) {
                mReturnMsg = "쿠폰이 발급되었습니다.";
            } else {
                mReturnMsg = json.getString("returnMsg");
            }
            
            sendMessage(18022206);
            cancelNotResponseMessage();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    public void parseCouponUse(String str) {
        LOG(false, "[GW] parseCouponUse()");
        LOG(false, "[GW] parseCouponUse() | response : " + str);
        
        try {
            JSONObject json = new JSONObject(str);
            
            // A successful use sets the same App.HaveTicket and App.User "C" that parseCouponCheck
            // sets for an active coupon, but leaves App.CouponDuration untouched.
            if (json.getString("returnCode").equals("true")) {
                mReturnMsg = "쿠폰 사용 등록이 완료되었습니다.";
                App.HaveTicket = true;
                App.User = "C";
            } else {
                mReturnMsg = json.getString("returnMsg");
            }
            sendMessage(18022208);
            cancelNotResponseMessage();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Here mReturnMsg carries a flag, "Y" or "N", not message text. numberSong is replaced only on
     * success, so after an "N" it may still hold an earlier match. The genre comes from the Type
     * key, not Stype as in the list parsers.
     */
    public void parseNumberSearch(String str) {
        LOG(false, "[GW] parseNumberSearch()");
        LOG(false, "[GW] parseNumberSearch() | response : " + str);
        
        try {
            JSONObject json = new JSONObject(str);
            
            if (json.getString("returnCode").equals("true")) {
                mReturnMsg = "Y";
                JSONObject item = json.getJSONObject("returnData");
                numberSong = new SongData(item.getString("Title"), item.getString("Song"));
                numberSong.num = item.getString("TrackId");
                numberSong.genre = item.getString("Type");
            } else {
                mReturnMsg = "N";
            }
            sendMessage(COMPLETE_NUMBER_SEARCH);
            cancelNotResponseMessage();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Packs the state into a Bundle under the key "state" and never sets msg.what, so handlers
     * must read getData().getInt("state"). It is called from the request thread and from Timer
     * threads; Handler.sendMessage queues the message onto the handler's own Looper thread.
     */
    public void sendMessage(int state) {
        Bundle b = new Bundle();
        b.putInt("state", state);
        Message msg = mHandler.obtainMessage();
        msg.setData(b);
        mHandler.sendMessage(msg);
    }
    
    
    //=====================================================================================//
    //_____________________________________COMMON__________________________________________//
    //-------------------------------------------------------------------------------------//
    
    private void __________________COMMON() {}

    /**
     * Always logs at error level under the tag "Gateway". When printDefaultLOG is true it also
     * calls App.getLOGSTRING() and discards the result; every call in this class passes false.
     */
    public void LOG(boolean printDefaultLOG, String msg) {
        if (printDefaultLOG) {
            App.getLOGSTRING();
        }
        Log.e("Gateway", msg);
    }
    
    /**
     * Timer and task for the generic not-response state; both null means no timeout is armed.
     */
    Timer mTimerShowMessageNotResponse = null;
    TaskShowMessageNotResponse mTaskShowMessageNotResponse = null;
    /**
     * Arms only when no timer exists, so repeated calls never stack timeouts. After 10000 ms the
     * task posts SHOW_NOT_RESPONSE_MESSAGE from the Timer's own thread.
     */
    private void requestNotResponseMessage() {
        if (mTimerShowMessageNotResponse == null) {
            mTimerShowMessageNotResponse = new Timer();
            mTaskShowMessageNotResponse = new TaskShowMessageNotResponse();
            mTimerShowMessageNotResponse.schedule(mTaskShowMessageNotResponse, 10000);
        }
    }

    /**
     * Does nothing when no timeout is armed. Cancelling and nulling both the task and the Timer
     * lets a later requestNotResponseMessage arm a fresh pair, and Timer.cancel also ends the
     * Timer's background thread.
     */
    private void cancelNotResponseMessage() {
        if (mTaskShowMessageNotResponse != null) {
            mTaskShowMessageNotResponse.cancel();
            mTaskShowMessageNotResponse = null;
        }
        if (mTimerShowMessageNotResponse != null) {
            mTimerShowMessageNotResponse.cancel();
            mTimerShowMessageNotResponse.purge();
            mTimerShowMessageNotResponse = null;
        }
    }
    
    /**
     * Separate timer pair for home requests, so home and generic timeouts never cancel each other.
     */
    Timer mTimerShowMessageNotResponseHome = null;
    TaskShowMessageNotResponseHome mTaskShowMessageNotResponseHome = null;
    /**
     * Same pattern as requestNotResponseMessage, but it posts SHOW_NOT_RESPONSE_HOME_MESSAGE after
     * 10000 ms.
     */
    private void requestNotResponseHomeMessage() {
        if (mTimerShowMessageNotResponseHome == null) {
            mTimerShowMessageNotResponseHome = new Timer();
            mTaskShowMessageNotResponseHome = new TaskShowMessageNotResponseHome();
            mTimerShowMessageNotResponseHome.schedule(mTaskShowMessageNotResponseHome, 10000);
        }
    }

    /**
     * Called by parseHome after COMPLETE_HOME is sent and by the unknown-host path in sendRequest.
     */
    private void cancelNotResponseHomeMessage() {
        if (mTaskShowMessageNotResponseHome != null) {
            mTaskShowMessageNotResponseHome.cancel();
            mTaskShowMessageNotResponseHome = null;
        }
        if (mTimerShowMessageNotResponseHome != null) {
            mTimerShowMessageNotResponseHome.cancel();
            mTimerShowMessageNotResponseHome.purge();
            mTimerShowMessageNotResponseHome = null;
        }
    }

    /**
     * Runs on the Timer thread only when no parser cancelled it within 10 seconds. It only posts
     * the state; the request thread keeps running and may still post a completion later.
     */
    class TaskShowMessageNotResponse extends TimerTask {
        @Override
        public void run() {
            sendMessage(SHOW_NOT_RESPONSE_MESSAGE);
        }
    }

    /**
     * Home counterpart of TaskShowMessageNotResponse, armed only for REQUEST_HOME.
     */
    class TaskShowMessageNotResponseHome extends TimerTask {
        @Override
        public void run() {
            sendMessage(SHOW_NOT_RESPONSE_HOME_MESSAGE);
        }
    }

}
