/*
 * Tests the search menu (menu 3) and the Calc focus rules. The menu covers the keyword chart,
 * typed and number search with paging and tabs, the Korean, English and Japanese books on rows 1
 * to 3, and the number popup on the home. text() reads a TextView inside an item view. result()
 * and book() turn 1-based positions into ViewConst.VIEW_SEARCH_RESULT_LIST_ITEM and
 * SearchBookConst.VIEW_SEARCH_BOOK_LIST_ITEM slots. type() writes the search box directly and
 * presses OK, so the tests skip any on-screen keyboard.
 */
package kr.co.zaltanex.zillernoraebang;

import static android.view.KeyEvent.KEYCODE_0;
import static android.view.KeyEvent.KEYCODE_1;
import static android.view.KeyEvent.KEYCODE_3;
import static android.view.KeyEvent.KEYCODE_9;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_STAR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import kr.co.zaltanex.zillernoraebang.construct.SearchBookConst;
import kr.co.zaltanex.zillernoraebang.construct.ViewConst;
import kr.co.zaltanex.zillernoraebang.util.Calc;
import kr.co.zaltanex.zillernoraebang.util.Remote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {

	static String text(ZillerNoraebang activity, int item, int id) {
		// If the item view is not in the current layout, findViewById returns null and the chained
		// call throws NullPointerException.
		return ((TextView) activity.findViewById(item).findViewById(id)).getText().toString();
	}

	static String result(ZillerNoraebang activity, int n) {
		// n is 1-based, as in ListTest.title, so result 1 is slot 0.
		return text(activity, ViewConst.VIEW_SEARCH_RESULT_LIST_ITEM[n - 1], R.id.text_item_search_keyword_song_title);
	}

	static String book(ZillerNoraebang activity, int n) {
		return text(activity, SearchBookConst.VIEW_SEARCH_BOOK_LIST_ITEM[n - 1], R.id.text_item_search_keyword_song_title);
	}

	/** Types the word into the search box and presses OK there. */
	static void type(ZillerNoraebang activity, String word) {
		((EditText) activity.findViewById(R.id.edit_search_word)).setText(word);
		Host.key(activity, KEYCODE_DPAD_CENTER);
	}

	@Test
	public void keywordChartSearchesTheChosenWord() throws Exception {
		ZillerNoraebang activity = Host.menu("{SEARCH-CHART}", 3, 0);
		// The keyword chart fills later; both its first slot and its thirteenth (index 12) are
		// read once it has.
		Host.until(() -> !text(activity, ViewConst.VIEW_SEARCHLIST_ITEM[0], R.id.text_item_search_keyword).isEmpty());
		assertEquals("사랑", text(activity, ViewConst.VIEW_SEARCHLIST_ITEM[0], R.id.text_item_search_keyword));
		assertEquals("The Lights", text(activity, ViewConst.VIEW_SEARCHLIST_ITEM[12], R.id.text_item_search_keyword));
		// DOWN leaves the box for the keyword chart, and OK searches that keyword. Its single hit
		// leaves result 2 blank.
		Host.keys(activity, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
		Host.until(() -> !result(activity, 1).isEmpty());
		assertEquals("사랑의 트로트", result(activity, 1));
		assertEquals("", result(activity, 2));
	}

	@Test
	public void typedSearchFindsBySingerAndChecksTheKeyword() throws Exception {
		ZillerNoraebang activity = Host.menu("{SEARCH-TYPED}", 3, 0);
		type(activity, "");
		// An empty word and "%" are both answered at once, with no wait before their toasts.
		assertEquals("검색어를 입력해주세요.", ShadowToast.getTextOfLatestToast());
		type(activity, "%");
		assertEquals("검색 결과가 없습니다.", ShadowToast.getTextOfLatestToast());
		// Clearing toasts lets the next wait see a new toast rather than the one just shown.
		ShadowToast.reset();
		type(activity, "없는노래");
		Host.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("검색 결과가 없습니다.", ShadowToast.getTextOfLatestToast());
		// A search with no hits keeps the keyword chart on screen.
		assertEquals("the keyword chart stays", View.VISIBLE, activity.findViewById(R.id.layout_search_keyword_list).getVisibility());

		type(activity, "한여름");
		// Searching by singer finds two songs, so slot 3 stays empty.
		Host.until(() -> !result(activity, 1).isEmpty());
		assertEquals("별빛 아래서", result(activity, 1));
		assertEquals("첫눈", result(activity, 2));
		assertEquals("", result(activity, 3));
	}

	@Test
	public void numberResultsPageByFourteen() throws Exception {
		ZillerNoraebang activity = Host.menu("{SEARCH-PAGES}", 3, 0);
		type(activity, "391");
		Host.until(() -> !result(activity, 1).isEmpty());
		assertEquals("별빛 아래서", result(activity, 1));
		// At 14 results a page, "/ 3" means "391" matched between 29 and 42 songs.
		assertEquals("/ 3", ((TextView) activity.findViewById(R.id.text_search_page_info_total)).getText().toString());
	}

	@Test
	public void resultTabsThenSingAndReserve() throws Exception {
		ZillerNoraebang activity = Host.menu("{SEARCH-TABS}", 3, 0);
		type(activity, "Lights");
		Host.until(() -> !result(activity, 1).isEmpty());
		assertEquals("Tokyo Lights", result(activity, 1));
		// RIGHT switches to the next result tab, whose list replaces slot 1 and slot 2.
		Host.key(activity, KEYCODE_DPAD_RIGHT);
		Host.until(() -> result(activity, 1).equals("Shining Star"));
		assertEquals("Dance With Me", result(activity, 2));

		// DOWN reaches the first result; OK, RIGHT and OK reserve it, and ListTest.sing then sings
		// it as 39148.
		Host.keys(activity, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
		assertEquals("Shining Star", App.Reserve.get(0).title);
		ListTest.sing(activity);
		assertEquals("39148", ListTest.sung(activity).num);
	}

	@Test
	public void lastRowsOfTheKeywordAndResultPages() throws Exception {
		// Calc reads the shared App.Remote, so a fresh Remote with chosen itemCount, x and y sets
		// up each case without a screen.
		App.Remote = new Remote();
		// A last keyword page of five: DOWN from the second item row goes on to the third.
		App.Remote.itemCount = 19;
		App.Remote.x = 2;
		App.Remote.y = 2;
		assertFalse(Calc.isLastKeywordListFocusDown());
		App.Remote.y = 3;
		assertTrue(Calc.isLastKeywordListFocusDown());
		// A full last page: its last item row.
		App.Remote.itemCount = 28;
		// For the same 28 items the keyword list's last focus is 7 and the result list's is 8.
		assertEquals(7, Calc.getLastKeywordListFocus());
		assertEquals(8, Calc.getSearchResultListFocus());
	}

	@Test
	public void koreanBookByConsonantAndVowel() throws Exception {
		ZillerNoraebang activity = Host.menu("{SEARCH-KOR}", 3, 1);
		Host.until(() -> !book(activity, 1).isEmpty());
		assertEquals("가을 편지", book(activity, 1));
		// RIGHT and OK pick a consonant, then RIGHT, RIGHT and OK pick a vowel, and the book
		// reloads to a new first song.
		Host.keys(activity, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
		Host.until(() -> book(activity, 1).equals("너에게로 가는 길"));
		assertEquals("너에게로 가는 길", book(activity, 1));
	}

	@Test
	public void englishBookByLetter() throws Exception {
		ZillerNoraebang activity = Host.menu("{SEARCH-ENG}", 3, 2);
		// Three RIGHT presses move along the letters, and the book shows the songs for the letter
		// reached.
		Host.keys(activity, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT);
		Host.until(() -> !book(activity, 1).isEmpty());
		assertEquals("Dance With Me", book(activity, 1));
		Host.key(activity, KEYCODE_DPAD_DOWN);
		assertEquals("DOWN from the letter reaches the first song", 1, App.Remote.y);
	}

	@Test
	public void japaneseBookByKanaRow() throws Exception {
		ZillerNoraebang activity = Host.menu("{SEARCH-JPN}", 3, 3);
		Host.until(() -> !book(activity, 1).isEmpty());
		assertEquals("ありがとう", book(activity, 1));
		// RIGHT moves to the next kana row, and the wait lasts until the book's first song
		// changes.
		Host.key(activity, KEYCODE_DPAD_RIGHT);
		Host.until(() -> book(activity, 1).equals("カラオケナイト"));
		assertEquals("カラオケナイト", book(activity, 1));
	}

	@Test
	public void numberPopupFindsAndSingsTheSong() throws Exception {
		ZillerNoraebang activity = Host.home("{SEARCH-NUMBER}");
		// 99999 matches no song, so the popup shows its no-match text.
		Host.keys(activity, KEYCODE_9, KEYCODE_9, KEYCODE_9, KEYCODE_9, KEYCODE_9);
		TextView title = activity.findViewById(R.id.text_number_search_title);
		Host.until(() -> title.getText().toString().equals("해당 곡이 없습니다."));
		assertEquals("해당 곡이 없습니다.", title.getText().toString());
		Host.key(activity, KEYCODE_STAR);
		assertEquals("* leaves the input whole", "9 9 9 9 9", ((TextView) activity.findViewById(R.id.text_number_search_no)).getText().toString());
		// Five new digits after * make a new number, and 39130 matches a song that OK then sings.
		Host.keys(activity, KEYCODE_3, KEYCODE_9, KEYCODE_1, KEYCODE_3, KEYCODE_0);
		Host.until(() -> title.getText().toString().equals("별빛 아래서"));
		assertEquals("별빛 아래서", title.getText().toString());
		Host.key(activity, KEYCODE_DPAD_CENTER);
		Host.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		assertEquals("39130", ListTest.sung(activity).num);
	}
}
