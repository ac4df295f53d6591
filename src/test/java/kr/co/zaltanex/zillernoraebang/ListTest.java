/*
 * Drives the song-list screens of ZillerNoraebang with simulated remote keys under Robolectric. It
 * checks the titles, ranks, page counters, toasts and started player intents those screens
 * produce. hot() opens a sub-menu row of menu 1 through Host.menu and waits for the list. title()
 * reads an item's title by 1-based position. sing() presses OK twice and waits for either a popup
 * or a started activity, and sung() then takes that started intent and returns its SongData.
 * PopupTest and SearchTest reuse hot, sing and sung, and each test passes its own braced tag,
 * whose bare form appears in the ContentServer logs.
 */
package kr.co.zaltanex.zillernoraebang;

import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import contentserver.ContentServer;

import kr.co.zaltanex.zillernoraebang.construct.ViewConst;
import kr.co.zaltanex.zillernoraebang.data.SongData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * These qualifiers load the landscape w960dp-h540dp tvdpi resources, and native graphics mode
 * makes views draw real pixels; every test class here uses the same three annotations.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListTest {

	static String title(ZillerNoraebang activity, int item) {
		// item is 1-based, so item 1 reads VIEW_SONGLIST_ITEM[0]; 0 or a number past the array's
		// length throws ArrayIndexOutOfBoundsException.
		View song = activity.findViewById(ViewConst.VIEW_SONGLIST_ITEM[item - 1]);
		// A slot with no song gives "" rather than null, which is how the chart test sees that
		// item 7 of the last page is empty.
		return ((TextView) song.findViewById(R.id.text_item_song_title)).getText().toString();
	}

	/** From the home: the HOT menu, its sub-menu row, the list. */
	static ZillerNoraebang hot(String box, int row) throws Exception {
		ZillerNoraebang activity = Host.menu(box, 1, row);
		// It waits both for loading to clear and for item 1 to have text, so callers can read
		// titles at once; this needs a list with at least one song.
		Host.until(() -> activity.loading == null && !title(activity, 1).isEmpty());
		return activity;
	}

	static SongData sung(ZillerNoraebang activity) {
		// getNextStartedActivityForResult takes the recorded launch off the queue, so each call
		// consumes one. With nothing started it returns null and .intent throws
		// NullPointerException.
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
		// Tests compare the num field of the SongData carried in the "SongData" extra.
		return intent.getParcelableExtra("SongData");
	}

	@Test
	public void newSongsWithTheLastUpdate() throws Exception {
		ZillerNoraebang activity = hot("{LIST-NEW}", 0);
		assertEquals("별빛 아래서", title(activity, 1));
		// Only the leading text is fixed; the rest of the subscript follows the list's last
		// update.
		assertTrue(((TextView) activity.findViewById(R.id.text_songlist_subscript)).getText().toString().startsWith("마지막 업데이트 : 20"));
	}

	@Test
	public void chartWithRanksAndMovesPagedByTwelve() throws Exception {
		// Row 1 of the HOT menu is the chart, with a rank and an up/down count and arrow on each
		// item.
		ZillerNoraebang activity = hot("{LIST-CHART}", 1);
		View second = activity.findViewById(R.id.include_item_song_2);
		assertEquals("2", ((TextView) second.findViewById(R.id.text_item_song_rank)).getText().toString());
		assertEquals("1", ((TextView) second.findViewById(R.id.text_item_song_up_down)).getText().toString());
		assertEquals(R.drawable.chart_down, shadowOf(second.findViewById(R.id.view_item_song_up_down).getBackground()).getCreatedFromResId());
		// The current and total counters are separate views, and the current one carries a
		// trailing space.
		assertEquals("1 ", ((TextView) activity.findViewById(R.id.text_songlist_page_info_current)).getText().toString());
		assertEquals("/ 3", ((TextView) activity.findViewById(R.id.text_songlist_page_info_total)).getText().toString());

		// The page buttons below the list: first, previous, next, last.
		Host.keys(activity, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN);
		// Six DOWN presses take focus from the list to the first-page button; on page 1 it only
		// shows a toast.
		Host.key(activity, KEYCODE_DPAD_CENTER);
		assertEquals("첫번째 페이지입니다.", ShadowToast.getTextOfLatestToast());
		// Two RIGHT presses pass the previous button to reach next, which loads page 2.
		Host.keys(activity, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
		Host.until(() -> title(activity, 1).equals("통기타 노래"));
		assertEquals("통기타 노래", title(activity, 1));
		// One more RIGHT reaches last. Page 3 fills items 1 to 6 and leaves item 7 blank, so the
		// chart holds 12 + 12 + 6 = 30 songs, which gives the "/ 3" total.
		Host.keys(activity, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
		Host.until(() -> title(activity, 6).equals("ありがとう"));
		assertEquals("", title(activity, 7));
		// Focus is still on last, and pressing it again on the last page only toasts.
		Host.key(activity, KEYCODE_DPAD_CENTER);
		assertEquals("마지막 페이지입니다.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void monthlyNewSongsByMonthTab() throws Exception {
		ZillerNoraebang activity = hot("{LIST-MONTH}", 2);
		assertEquals("별빛 아래서", title(activity, 1));
		// RIGHT switches the month tab, and the wait lasts until the reloaded list shows a
		// different first title.
		Host.key(activity, KEYCODE_DPAD_RIGHT);
		Host.until(() -> title(activity, 1).equals("가을 편지"));
		assertEquals("가을 편지", title(activity, 1));
	}

	@Test
	public void genreListsByGenreTab() throws Exception {
		ZillerNoraebang activity = hot("{LIST-GENRE}", 3);
		assertEquals("별빛 아래서", title(activity, 1));
		// As with months, RIGHT moves to the next genre tab and the list reloads.
		Host.key(activity, KEYCODE_DPAD_RIGHT);
		Host.until(() -> title(activity, 1).equals("춤을 춰요"));
		assertEquals("춤을 춰요", title(activity, 1));
	}

	@Test
	public void perennialFavourites() throws Exception {
		assertEquals("눈물의 부산항", title(hot("{LIST-OLD}", 4), 1));
	}

	@Test
	public void recentlySungComesFromThePlayLog() throws Exception {
		// PlayTest.sing turns Host.launch on. This class has no @After to clear it, so the next
		// line does.
		PlayTest.sing("{LIST-MINE}");
		Host.launch = false;
		ContentServer server = ContentServer.start();
		// Row 5 is read only after the server's play log holds an entry whose "said" is the bare
		// tag of the song just sung.
		Host.until(() -> server.mPlayLog.stream().anyMatch(log -> "LIST-MINE".equals(log.get("said"))));
		// The recently-sung list starts with the chart's first song, the one sing() played.
		assertEquals("별빛 아래서", title(hot("{LIST-MINE}", 5), 1));
	}

	/** Selects the focused song, then sing. */
	static void sing(ZillerNoraebang activity) {
		// The first OK selects the focused song and the second takes the popup's first choice,
		// sing.
		Host.keys(activity, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_CENTER);
		// The wait ends on either outcome: a common popup, as when no free song is left, or a
		// recorded launch. peek leaves the intent queued for sung() to take.
		Host.until(() -> activity.cPopup != null || shadowOf(activity).peekNextStartedActivityForResult() != null);
	}

	@Test
	public void singTwiceFreeThenTheTicketIsOffered() throws Exception {
		ZillerNoraebang activity = hot("{LIST-SING}", 1);
		sing(activity);
		// Focus starts on item 1 of the chart, whose number is 39130.
		assertEquals("39130", sung(activity).num);
		// Singing leaves a non-empty song.mp3 in the app's files directory.
		assertTrue(new java.io.File(activity.getFilesDir(), "song.mp3").length() > 0);
		sing(activity);
		assertEquals("39130", sung(activity).num);
		sing(activity);
		// The third try starts nothing, because the first two consumed the free plays.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertNotNull("no ticket and no free song left", activity.cPopup);
		assertTrue(((TextView) activity.cPopup.getLayout().findViewById(R.id.text_common_popup_message)).getText().toString().contains("이용권"));
		// OK on the popup opens the ticket screen, and App.Remote.menu becomes 4.
		Host.key(activity, KEYCODE_DPAD_CENTER);
		Host.until(() -> activity.findViewById(R.id.image_ticket_month) != null);
		assertEquals("OK opens the ticket purchase", 4, App.Remote.menu);
	}

	@Test
	public void reserveAddsTheSong() throws Exception {
		ZillerNoraebang activity = hot("{LIST-RESERVE}", 1);
		// RIGHT moves focus from item 1 to item 2, OK opens its choices, RIGHT moves from sing to
		// reserve, and OK reserves it.
		Host.keys(activity, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
		assertEquals("너에게로 가는 길", App.Reserve.get(0).title);
		assertEquals("예약되었습니다.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void themesAndAThemeSongList() throws Exception {
		ZillerNoraebang activity = Host.home("{LIST-THEME}");
		// LEFT and two DOWN presses open the theme sub-menu, whose names are read from the theme_1
		// and theme_5 slots.
		Host.keys(activity, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN);
		assertEquals("사랑 노래", ((TextView) activity.findViewById(R.id.text_submenu_theme_1)).getText().toString());
		assertEquals("아이와 함께", ((TextView) activity.findViewById(R.id.text_submenu_theme_5)).getText().toString());
		// RIGHT, DOWN and RIGHT go from the theme names into one theme's song list.
		Host.keys(activity, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT);
		Host.until(() -> !title(activity, 1).isEmpty());
		assertEquals("춤을 춰요", title(activity, 1));
		assertEquals("밤하늘 드라이브", title(activity, 2));
	}

	@Test
	public void homeChartHeaderOpensTheChart() throws Exception {
		ZillerNoraebang activity = Host.home("{LIST-HOME}");
		// With the home's first focus, OK opens the chart under its own title.
		Host.key(activity, KEYCODE_DPAD_CENTER);
		Host.until(() -> !title(activity, 1).isEmpty());
		assertEquals("노래나라 HOT 100", ((TextView) activity.findViewById(R.id.text_songlist_title)).getText().toString());
	}

	@Test
	public void homeThemeTileOpensItsList() throws Exception {
		ZillerNoraebang activity = Host.home("{LIST-HOME}");
		// Two RIGHT presses reach a theme tile, and OK opens its list.
		Host.keys(activity, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
		Host.until(() -> !title(activity, 1).isEmpty());
		assertEquals("너에게로 가는 길", title(activity, 2));
	}

	@Test
	public void singFromAHomeTile() throws Exception {
		ZillerNoraebang activity = Host.home("{LIST-HOME-SING}");
		// Two DOWN presses reach a song tile, and OK sings that song (39131) straight from the
		// home.
		Host.keys(activity, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
		Host.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		assertEquals("39131", sung(activity).num);
	}
}
