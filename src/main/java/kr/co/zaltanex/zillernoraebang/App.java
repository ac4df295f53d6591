/*
 * Holds process-wide mutable state as public static fields that any code can read and write
 * directly: the shared Remote navigation state, device identifiers, ticket and shop settings, the
 * current song and reservation list, UI flags and typefaces. onCreate only calls the superclass,
 * so every field keeps its declared default until other code assigns it. getLOGSTRING turns the
 * Remote menu, child and x/y values into readable labels and writes them as one error-level log
 * entry.
 */
package kr.co.zaltanex.zillernoraebang;

import android.app.Application;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.util.Log;

import com.tvstorm.tv.framework.TVSystem;

import java.util.ArrayList;

import kr.co.zaltanex.zillernoraebang.construct.CommonConst;
import kr.co.zaltanex.zillernoraebang.construct.ViewConst;
import kr.co.zaltanex.zillernoraebang.data.SongData;
import kr.co.zaltanex.zillernoraebang.util.Remote;

public class App extends Application implements ViewConst, CommonConst {
    /**
     * Shared navigation state that getLOGSTRING reads. The field has the same name as its type,
     * and Java prefers the variable, so Remote.menu below reads this instance.
     */
    public static Remote Remote = new Remote();

    public static MediaPlayer mMp = null;
    public static String STB_ID = "";
    public static String STB_MAC = "";
    public static String STB_MODEL = "";
    public static boolean HaveTicket = true;
    public static String User = "";
    public static boolean ShowKeyboard = false;
    public static boolean Video = true;

    public static int TotalCount = 0;
    /**
     * Starts null while Reserve starts as an empty list, so readers must handle null until
     * something assigns SongList.
     */
    public static ArrayList<SongData> SongList = null;

    public static boolean AppStart = true;

    public static boolean mBtnSoundOn = true;
    public static boolean mScoreOn = true;

    public static String MicURL = "";
    public static String PremiumTicketURL = "";
    public static String PremiumTicketPrice = "";
    public static String DayTicketURL = "";
    public static String DayTicketPrice = "";
    public static String MonthTicketURL = "";
    public static String MonthTicketPrice = "";
    public static String ShopLeftURL = "";
    public static String ShopRightURL = "";
    public static String Provision = "";
    public static String CouponDuration = "";

    public static boolean NoDayTicket = false;

    public static SongData Song = null;
    public static ArrayList<SongData> Reserve = new ArrayList<>();

    static TVSystem tvSystem = null;

    public static boolean animating = false;
    public static boolean allImageCompleted = false;

    public static boolean IsPlayActivity = false;

    public static Typeface mTF = null;
    public static Typeface mTFBold = null;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Returns nothing; builds a bracketed multi-line snapshot of the navigation state and hands it
     * to LOG.
     */
    public static void getLOGSTRING() {
        String menu = "";
        // Any menu value outside 0 to 4 leaves menu empty, so the log shows [menu:].
        switch (Remote.menu) {
            case MENU_HOME:
                menu = "HOME";
                break;
            case MENU_HOT:
                menu = "HOT";
                break;
            case MENU_THEME:
                menu = "THEME";
                break;
            case MENU_SEARCH:
                menu = "SEARCH";
                break;
            case MENU_CUSTOMER:
                menu = "CUSTOMER";
                break;
        }
        String child = "";
        // Child codes are not contiguous (0, 1, 101 to 103, 201, 202); unlisted ones such as
        // CHILD_SEARCH_BOOK_LIST (203) log as [child:].
        switch (Remote.child) {
            case CHILD_MAIN_MENU:
                child = "CHILD_MAIN_MENU";
                break;
            case CHILD_SUB_MENU:
                child = "CHILD_SUB_MENU";
                break;
            case CHILD_HOME_TOP100:
                // The top-100 code's label depends on the menu: under MENU_HOT it logs as
                // CHILD_SUB_MENU, and under any menu other than HOME or HOT it stays empty.
                if (Remote.menu == MENU_HOME) {
                    child = "CHILD_MAIN_TOP100";
                } else if (Remote.menu == MENU_HOT) {
                    child = "CHILD_SUB_MENU";
                }
                break;
            case CHILD_HOME_RECOMMAND:
                child = "CHILD_MAIN_RECOMMAND";
                break;
            case CHILD_HOME_EVENT:
                child = "CHILD_MAIN_EVENT";
                break;
            case CHILD_SONG_LIST:
                child = "CHILD_SONG_LIST";
                break;
            case CHILD_SEARCH_LIST:
                child = "CHILD_SEARCH_LIST";
                break;
        }
        // Example: menu 1, child 201, x 2, y 0 gives [menu:HOT], [child:CHILD_SONG_LIST], [x:2],
        // [y:0] between the arrow rows, each line ending in CR LF.
        String logstring = "<<<<<<<<<<<<<<<<<<\r\n" +
                        "[menu:" + menu + "]\r\n" +
                        "[child:" + child + "]\r\n" +
                        "[x:" + String.valueOf(Remote.x) + "]\r\n" +
                        "[y:" + String.valueOf(Remote.y) + "]\r\n" +
                        ">>>>>>>>>>>>>>>>>>\r\n";
        LOG(logstring);
    }

    private static void LOG(String string) {
        // Writes at error level with tag App.
        Log.e("App", string);
    }
}
