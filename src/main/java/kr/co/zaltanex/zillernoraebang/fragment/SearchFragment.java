/*
 * Shows the karaoke keyword chart and song search results as a screen driven only by a remote
 * control, with all cursor and paging state kept in the shared App.Remote object (x, y, screen,
 * vertical, currentPage, totalPage, itemCount). Remote key states arrive in searchHandler, and
 * each Gateway reply arrives in searchGatewayHandler, which stores the result lists and redraws
 * the page. Song downloads report to searchListDownloadHandler, and requests that need the hosting
 * screen go out through mMainHandler. Pages hold 14 items laid out as seven rows of two columns.
 * Focus is redrawn by clearing every highlight and then painting the one region that the cursor
 * points at.
 */
package kr.co.zaltanex.zillernoraebang.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import kr.co.zaltanex.zillernoraebang.App;
import kr.co.zaltanex.zillernoraebang.R;
import kr.co.zaltanex.zillernoraebang.construct.CommonConst;
import kr.co.zaltanex.zillernoraebang.construct.NetworkConst;
import kr.co.zaltanex.zillernoraebang.construct.ViewConst;
import kr.co.zaltanex.zillernoraebang.data.KeywordData;
import kr.co.zaltanex.zillernoraebang.data.SongData;
import kr.co.zaltanex.zillernoraebang.network.Gateway;
import kr.co.zaltanex.zillernoraebang.network.SongDownloader;
import kr.co.zaltanex.zillernoraebang.util.Calc;
import kr.co.zaltanex.zillernoraebang.util.QToast;

public class SearchFragment extends Fragment implements NetworkConst, ViewConst, CommonConst {

	/**
	 * Root of the inflated layout. Every view lookup goes through it, so the focus and data
	 * methods can only run after onCreateView; clearFocus is the only method here that checks it
	 * for null.
	 */
	View v = null;
	int mDisplayWidth = 0;
	int mDisplayHeight = 0;
	/**
	 * Which button has focus on an opened song row: 1 is the sing button and 2 is the reserve
	 * button. showSongSelected resets it to 1, and MOVE_SONG_SELECTED_FOCUS switches it between
	 * the two.
	 */
	int mSongSelectedFocus = 1;
	EditText mETSearchWord;
	// GATEWAY
	Gateway gw = null;
	/**
	 * Holds the latest SongDownloader. The gw field above is replaced by each new request, and
	 * searchGatewayHandler reads its result fields from whichever Gateway gw points to when a
	 * reply arrives.
	 */
	SongDownloader down = null;
	/**
	 * The whole keyword chart, replaced as a unit on COMPLETE_KEYWORD_LIST and shown 14 entries
	 * per page.
	 */
	ArrayList<KeywordData> mArrKeywordData = new ArrayList<KeywordData>();
	/**
	 * Holds only the block of up to 10 pages (140 songs) that was fetched last, so its indexes are
	 * relative to that block and not to the full result count.
	 */
	ArrayList<SongData> mArrSongData = new ArrayList<SongData>();
	// HANDLER
	Handler mMainHandler;
	/**
	 * When set to true before onCreateView, a delayed message asks the main handler to place focus
	 * once the view is built.
	 */
	public boolean mBeginFocus = false;
	/**
	 * Letter of the tab whose results are shown: "T", "S" or "P". It is empty until the first
	 * search, and getOptionPosition treats any other value as column 4.
	 */
	String mSearchOption = "";
	// DIALOG
	static final int SHOW_NOT_RESPONSE_MESSAGE = 16082901;
	/**
	 * sendNotResponseMessage sends this state to the main handler when a worker reports
	 * SHOW_NOT_RESPONSE_MESSAGE.
	 */
	static final int SHOW_NOT_RESPONSE_HOME_MESSAGE = 16083001;
	static final int SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST = 17030901;
	/**
	 * Opens the soft keyboard when the input row gets focus, and closes it when focus moves to the
	 * sub menu or search results arrive.
	 */
	InputMethodManager ipm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LOG(false, "onCreate()");

		// searchHandler is built by a field initializer, so it already exists here. Registering it
		// routes remote key states from App.Remote to this fragment.
		App.Remote.setSearchListHandler(searchHandler);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LOG(false, "onCreateView()");
		// Show Loading
		App.Remote.showLoading(LOADING_CONTENT);

		// Keyboard
		ipm = (InputMethodManager) getActivity().getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// XML
		v = inflater.inflate(R.layout.fragment_search, container, false);

		// VIEW
		mETSearchWord = (EditText) v.findViewById(R.id.edit_search_word);

		// EVENT
		setInputKeyEvent();
		// The input stays non-focusable until the cursor reaches it, so the keyboard does not take
		// input on load. setSearchKeywordInputFocus turns it back on.
		mETSearchWord.setFocusable(false);

		// GET DATA
		gw = new Gateway(REQUEST_KEYWORD_LIST, searchGatewayHandler);
		// Requests the keyword chart. Its COMPLETE_KEYWORD_LIST reply fills the list, sets the
		// page counts and hides the loading view shown above.
		gw.makeRequestURL("&said=" + App.STB_ID);
		gw.start();

		if (mBeginFocus) {
			// mMainHandler must already be set through setMainHandler, because sendMessageDelayed
			// calls obtainMessage on it.
			sendMessageDelayed(mMainHandler, ON_CREATE_VIEW_SEARCH_FRGMENT);
		}

		// Font
		App.Remote.applyFont();

		return v;
	}

	// ___________________________________________________________//
	// ////////////////////// VIEW FOCUS ////////////////////////
	// ___________________________________________________________//
	private void __________________VIEW_FOCUS() {
	}

	/**
	 * While a song row is open, cursor moves are ignored so the sing and reserve buttons stay in
	 * place. Otherwise every highlight is cleared and the new position is drawn.
	 */
	public void moveFocus(int direction) {
		LOG(false, "moveFocus()");
		if (App.Remote.songSelected == false) {
			clearFocus();
			setFocus(direction);
		}
	}

	public void setFocus(int direction) {
		LOG(false, "setFocus()");
		// Draws focus only when App.Remote.submenu is 0.
		if (App.Remote.submenu == 0) {
			setSearchKeywordFocus(direction);
		} else if (App.Remote.submenu == 2) {
		}
	}

	/**
	 * Maps App.Remote.y to a region. On the chart screen vertical is set to 9, so y 0 is the input
	 * row, y 1 to 7 are the chart rows and y 8 is the page buttons.
	 */
	private void setSearchKeywordFocus(int direction) {
		LOG(false, "setSearchKeywordFocus()");
		mETSearchWord.setFocusable(false);

		switch (App.Remote.screen) {
		case SCREEN_SEARCH_KEYWORD:
			App.Remote.vertical = 9;

			if (App.Remote.y == 0) {
				setSearchKeywordInputFocus();
			} else if (App.Remote.y == App.Remote.vertical - 1) {
				setPageFocus();
			} else {
				setSearchKeywordListFocus();
			}
			break;
		// On the results screen vertical is 10, set by setSearchResultData: y 0 is the input, y 1
		// is the option tabs, y 2 to 8 are song rows and y 9 is the page row. Whenever the cursor
		// is off the tab row, the tab of the loaded results is repainted in its selected style.
		case SCREEN_SEARCH_RESULT:
			if (App.Remote.y == 0) {
				setSelectedResultOptionFocus();
				setSearchKeywordInputFocus();
			} else if (App.Remote.y == 1) {
				setSearchKeywordResultOptionFocus(direction);
			} else if (App.Remote.y == App.Remote.vertical - 1) {
				setSelectedResultOptionFocus();
				setPageFocus();
			} else {
				setSelectedResultOptionFocus();
				setSearchKeywordResultListFocus();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * This is the only method that makes the input focusable, requests focus for it and opens the
	 * soft keyboard.
	 */
	private void setSearchKeywordInputFocus() {
		LOG(false, "setSearchKeywordInputFocus()");
		LinearLayout layoutFocus = (LinearLayout) v
				.findViewById(R.id.layout_search_input);
		layoutFocus.setBackgroundResource(R.color.red_1);
		layoutFocus.findViewById(R.id.view_search_icon).setBackgroundResource(
				R.drawable.ic_srh_on);

		mETSearchWord.setFocusable(true);
		mETSearchWord.requestFocus();
		ipm.showSoftInput(mETSearchWord, 0);
	}

	private void setSearchKeywordListFocus() {
		LOG(false, "setSearchKeywordListFocus()");
		// Picks the slot from getSongFocus, which interleaves the two columns. For example, x 3
		// and y 2 give slot 3.
		LinearLayout layoutFocus = (LinearLayout) v
				.findViewById(VIEW_SEARCHLIST_ITEM[getSongFocus()]);
		layoutFocus.setBackgroundResource(R.color.red_1);
		TextView textNo = (TextView) layoutFocus
				.findViewById(R.id.text_item_search_keyword_no);
		textNo.setTextColor(Color.parseColor("#EFEEE7"));
		TextView textKeyword = (TextView) layoutFocus
				.findViewById(R.id.text_item_search_keyword);
		textKeyword.setTextColor(Color.parseColor("#EFEEE7"));
	}

	private void setSearchKeywordResultOptionFocus(int direction) {
		LOG(false, "setSearchKeywordResultOptionFocus()");
		// Option tabs sit at x 2, 3 and 4, so x - 2 indexes the three parallel arrays as 0 to 2.
		LinearLayout layoutFocus = (LinearLayout) v
				.findViewById(VIEW_SEARCH_RESULT_OPTION[App.Remote.x - 2]);
		layoutFocus.setBackgroundResource(R.color.red_1);
		TextView textOption = (TextView) layoutFocus
				.findViewById(VIEW_SEARCH_RESULT_OPTION_TEXT[App.Remote.x - 2]);
		textOption.setTextColor(Color.parseColor("#EFEEE7"));

		// 방향키에 따라 현재 포커스 타입 데이터 받아옴.
		if (direction == LEFT || direction == RIGHT) {
			// Moving left or right onto a tab fetches its results at once: x 2 sends "T", x 3
			// sends "S" and any other x sends "P". Other directions only repaint the tab.
			if (App.Remote.x == 2) {
				getSearchTabData("T");
			} else if (App.Remote.x == 3) {
				getSearchTabData("S");
			} else {
				getSearchTabData("P");
			}
		}
	}

	private void setSearchKeywordResultListFocus() {
		LOG(false, "setSearchKeywordResultListFocus()");
		// Song rows start at y 2, and getKeywordResultSongFocus turns the cursor into a slot index
		// from 0 to 13.
		FrameLayout layoutFocus = (FrameLayout) v
				.findViewById(VIEW_SEARCH_RESULT_LIST_ITEM[getKeywordResultSongFocus()]);
		layoutFocus.setBackgroundResource(R.color.red_1);
		TextView textTitle = (TextView) layoutFocus
				.findViewById(R.id.text_item_search_keyword_song_title);
		textTitle.setTextColor(Color.parseColor("#EFEEE7"));
		TextView textSinger = (TextView) layoutFocus
				.findViewById(R.id.text_item_search_keyword_song_singer);
		textSinger.setTextColor(Color.parseColor("#EFEEE7"));
		TextView textNo = (TextView) layoutFocus
				.findViewById(R.id.text_item_search_keyword_song_num);
		textNo.setTextColor(Color.parseColor("#EFEEE7"));
	}

	private void setPageFocus() {
		// Page buttons sit at x 2 to 5, so x - 2 indexes the four parallel arrays. Only the
		// focused button shows its text label, and clearPageFocus hides all four labels.
		LOG(false, "setPageFocus()");
		((LinearLayout) v.findViewById(VIEW_SEARCH_PAGE[App.Remote.x - 2]))
				.setBackgroundResource(R.color.red_1);
		v.findViewById(VIEW_SEARCH_PAGE_ICON[App.Remote.x - 2])
				.setBackgroundResource(
						VIEW_SONG_LIST_PAGE_ICON_OVER[App.Remote.x - 2]);
		TextView textFocus = (TextView) v
				.findViewById(VIEW_SEARCH_PAGE_TEXT[App.Remote.x - 2]);
		textFocus.setVisibility(View.VISIBLE);
	}

	private void setSongSelectedFocus() {
		LOG(false, "setSongSelectedFocus()");
		// Finds the row with the same Calc position that showSongSelected and hideSongSelected
		// use, so the cursor must not move while the row is open.
		FrameLayout layoutFocus = (FrameLayout) v
				.findViewById(VIEW_SEARCH_RESULT_LIST_ITEM[Calc
						.getSearchResultSongViewPosition(App.Remote.x,
								App.Remote.y)]);
		LinearLayout layoutSing = (LinearLayout) layoutFocus
				.findViewById(R.id.layout_item_search_sing);
		TextView textSing = (TextView) layoutFocus
				.findViewById(R.id.text_item_search_sing);
		LinearLayout layoutReserve = (LinearLayout) layoutFocus
				.findViewById(R.id.layout_item_search_reserve);
		TextView textReserve = (TextView) layoutFocus
				.findViewById(R.id.text_item_search_reserve);

		// A value of 1 paints sing red and reserve white, and 2 paints them the other way round.
		// Any other value leaves both buttons unchanged.
		switch (mSongSelectedFocus) {
		case 1:
			layoutSing.setBackgroundResource(R.color.red_1);
			layoutFocus.findViewById(R.id.view_item_search_sing_icon)
					.setBackgroundResource(R.drawable.btn_selectsong_on);
			textSing.setTextColor(Color.parseColor("#EFEEE7"));
			layoutReserve.setBackgroundResource(R.color.white_1);
			layoutFocus.findViewById(R.id.view_item_search_reserve_icon)
					.setBackgroundResource(R.drawable.btn_selectreserv_off);
			textReserve.setTextColor(Color.parseColor("#606060"));
			break;
		case 2:
			layoutSing.setBackgroundResource(R.color.white_1);
			layoutFocus.findViewById(R.id.view_item_search_sing_icon)
					.setBackgroundResource(R.drawable.btn_selectsong_off);
			textSing.setTextColor(Color.parseColor("#606060"));
			layoutReserve.setBackgroundResource(R.color.red_1);
			layoutFocus.findViewById(R.id.view_item_search_reserve_icon)
					.setBackgroundResource(R.drawable.btn_selectreserv_on);
			textReserve.setTextColor(Color.parseColor("#EFEEE7"));
			break;
		default:
			break;
		}
	}

	private void setSelectedResultOptionFocus() {
		LOG(false, "setSelectedResultOptionFocus()");
		// Uses the tab of the loaded results (mSearchOption) rather than the cursor x, so the
		// shown tab keeps its mark while the cursor moves elsewhere.
		LinearLayout layoutFocus = (LinearLayout) v
				.findViewById(VIEW_SEARCH_RESULT_OPTION[getOptionPosition() - 2]);
		layoutFocus.setBackgroundResource(R.color.white_2);
		TextView textOption = (TextView) layoutFocus
				.findViewById(VIEW_SEARCH_RESULT_OPTION_TEXT[getOptionPosition() - 2]);
		textOption.setTextColor(Color.parseColor("#DB5C4D"));
	}

	public void clearFocus() {
		LOG(false, "clearFocus()");
		// Does nothing before onCreateView has inflated v. Otherwise every region is reset to its
		// unfocused look, and setFocus then paints one region.
		if (v != null) {
			clearKeywordInputFocus();
			clearOptionFocus();
			clearKeywordListFocus();
			clearPageFocus();
			clearKeywordSearchResultListFocus();
		}
	}

	private void clearKeywordInputFocus() {
		LOG(false, "clearKeywordInputFocus()");
		// Also makes the input non-focusable, so typed keys stop reaching it once the cursor
		// leaves.
		if (mETSearchWord != null) {
			mETSearchWord.setFocusable(false);
			LinearLayout layoutFocus = (LinearLayout) v
					.findViewById(R.id.layout_search_input);
			layoutFocus.setBackgroundResource(R.color.gray_7);
			layoutFocus.findViewById(R.id.view_search_icon)
					.setBackgroundResource(R.drawable.ic_srh_off);
		}
	}

	private void clearOptionFocus() {
		LOG(false, "clearOptionFocus()");
		for (int count = 0; count < VIEW_SEARCH_RESULT_OPTION.length; count++) {
			((LinearLayout) v.findViewById(VIEW_SEARCH_RESULT_OPTION[count]))
					.setBackgroundResource(R.color.gray_2);
			TextView textFocus = (TextView) v
					.findViewById(VIEW_SEARCH_RESULT_OPTION_TEXT[count]);
			textFocus.setTextColor(Color.parseColor("#484848"));
		}
	}

	private void clearKeywordListFocus() {
		LOG(false, "clearKeywordListFocus()");
		for (int count = 0; count < VIEW_SEARCHLIST_ITEM.length; count++) {
			LinearLayout layoutFocus = (LinearLayout) v
					.findViewById(VIEW_SEARCHLIST_ITEM[count]);
			layoutFocus.setBackgroundResource(R.color.white_2);
			TextView textNo = (TextView) layoutFocus
					.findViewById(R.id.text_item_search_keyword_no);
			textNo.setTextColor(Color.parseColor("#606060"));
			TextView textKeyword = (TextView) layoutFocus
					.findViewById(R.id.text_item_search_keyword);
			textKeyword.setTextColor(Color.parseColor("#396271"));
		}
	}

	private void clearKeywordSearchResultListFocus() {
		LOG(false, "clearKeywordSearchResultListFocus()");
		for (int count = 0; count < VIEW_SEARCH_RESULT_LIST_ITEM.length; count++) {
			FrameLayout layoutFocus = (FrameLayout) v
					.findViewById(VIEW_SEARCH_RESULT_LIST_ITEM[count]);
			layoutFocus.setBackgroundResource(R.color.white_2);
			TextView textTitle = (TextView) layoutFocus
					.findViewById(R.id.text_item_search_keyword_song_title);
			textTitle.setTextColor(Color.parseColor("#396271"));
			TextView textSinger = (TextView) layoutFocus
					.findViewById(R.id.text_item_search_keyword_song_singer);
			textSinger.setTextColor(Color.parseColor("#606060"));
			TextView textNo = (TextView) layoutFocus
					.findViewById(R.id.text_item_search_keyword_song_num);
			textNo.setTextColor(Color.parseColor("#484848"));
		}
	}

	public void clearPageFocus() {
		LOG(false, "clearPageFocus()");
		for (int count = 0; count < VIEW_SEARCH_PAGE.length; count++) {
			((LinearLayout) v.findViewById(VIEW_SEARCH_PAGE[count]))
					.setBackgroundResource(R.color.white_2);
			v.findViewById(VIEW_SEARCH_PAGE_ICON[count]).setBackgroundResource(
					VIEW_SONG_LIST_PAGE_ICON_OFF[count]);
			((TextView) v.findViewById(VIEW_SEARCH_PAGE_TEXT[count]))
					.setVisibility(View.GONE);
		}
	}

	// ___________________________________________________________//
	// ///////////////////// VIEW VISIVILITY //////////////////////
	// ____________________________________________________________//
	private void __________________VIEW_VISIVILITY() {
	}

	private void showRequireTicketPopup() {
		LOG(false, "showCommonPopup()");
		// Asks the main handler to show the ticket popup. This is reached when the user has no
		// ticket and the server does not allow free play.
		sendMessage(mMainHandler, 16062701);
	}

	// ////// Keyword List ////////
	private void initKeywordListData() {
		// Writes only the "/ total" label and relies on totalPage having just been computed. The
		// current page label is written by setKeyWordListData.
		LOG(false, "initKeywordListData()");
		LOG(false, "total : " + String.valueOf(App.Remote.totalPage));
		TextView textPageInfoTotal = (TextView) v
				.findViewById(R.id.text_search_page_info_total);
		String total = "/ " + String.valueOf(App.Remote.totalPage);
		textPageInfoTotal.setText(total);
	}

	private void setKeyWordListData() {
		LOG(false, "setKeyWordListData()");
		// Remove
		removeKeyWordListView();

		// Current Page
		TextView textPageInfoCurrent = (TextView) v
				.findViewById(R.id.text_search_page_info_current);
		textPageInfoCurrent.setText(new StringBuilder(
				String.valueOf(App.Remote.currentPage)).append(" ").toString());

		// Data
		int view_count = 0;
		// The chart is held whole, so page n starts at (n - 1) * 14. For example, with 30 words,
		// page 3 starts at 28 and ends at 28 + 30 % 14 = 30.
		int start = (App.Remote.currentPage - 1) * 14;
		int end;

		if (App.Remote.currentPage == App.Remote.totalPage) {
			if (mArrKeywordData.size() % 14 != 0) {
				end = start + mArrKeywordData.size() % 14;
			} else {
				end = start + 14;
			}
		} else {
			end = start + 14;
		}

		// view_count restarts at 0 on each page, so data indexes start to end map onto view slots
		// 0 to 13.
		for (int data_count = start; data_count < end; data_count++) {
			LOG(false, "dataCount : " + String.valueOf(data_count));
			LinearLayout layoutFocus = (LinearLayout) v
					.findViewById(VIEW_SEARCHLIST_ITEM[view_count]);
			// 순위
			TextView textNo = (TextView) layoutFocus
					.findViewById(R.id.text_item_search_keyword_no);
			textNo.setText(mArrKeywordData.get(data_count).rank);
			// 검색어
			TextView textKeyword = (TextView) layoutFocus
					.findViewById(R.id.text_item_search_keyword);
			textKeyword.setText(mArrKeywordData.get(data_count).word);

			view_count++;
		}
	}

	private void removeKeyWordListView() {
		LOG(false, "removeKeyWordListView()");
		// All 14 slots are blanked first, so a short last page leaves no text from the page shown
		// before it.
		for (int view_count = 0; view_count < 14; view_count++) {
			LinearLayout layoutFocus = (LinearLayout) v
					.findViewById(VIEW_SEARCHLIST_ITEM[view_count]);
			// 순위
			((TextView) layoutFocus
					.findViewById(R.id.text_item_search_keyword_no)).setText("");
			// 검색어
			((TextView) layoutFocus.findViewById(R.id.text_item_search_keyword))
					.setText("");
		}
	}

	// ////// Result List ///////
	private void showSearchResultList() {
		// Switches the layout from the chart and its description to the result list and the option
		// tabs.
		LOG(false, "showSearchResultList()");
		// 차트
		LinearLayout layoutKeywordList = (LinearLayout) v
				.findViewById(R.id.layout_search_keyword_list);
		layoutKeywordList.setVisibility(View.GONE);
		// 멘트
		LinearLayout layoutKeywordDescription = (LinearLayout) v
				.findViewById(R.id.layout_search_keyword_desciption);
		layoutKeywordDescription.setVisibility(View.GONE);
		// 결과 리스트
		LinearLayout layoutResultList = (LinearLayout) v
				.findViewById(R.id.layout_search_keyword_result_list);
		layoutResultList.setVisibility(View.VISIBLE);

		// 옵션 레이아웃
		LinearLayout layoutResultType = (LinearLayout) v
				.findViewById(R.id.layout_search_keyword_type);
		layoutResultType.setVisibility(View.VISIBLE);
	}

	// ///// Background List /////
	private void initSearchResultListData() {
		// Writes the same "/ total" label as the chart, here taken from the result count.
		LOG(false, "initSearchResultListData()");
		LOG(false, "total : " + String.valueOf(App.Remote.totalPage));
		TextView textPageInfoTotal = (TextView) v
				.findViewById(R.id.text_search_page_info_total);
		String total = "/ " + String.valueOf(App.Remote.totalPage);
		textPageInfoTotal.setText(total);
	}

	private void setSearchResultData() {
		LOG(false, "setSearchResultData()");

		// Remove
		removeSearchResultData();

		// Current Page
		TextView textPageInfoCurrent = (TextView) v
				.findViewById(R.id.text_search_page_info_current);
		String current = new StringBuilder(
				String.valueOf(App.Remote.currentPage)).append(" ").toString();
		textPageInfoCurrent.setText(current);

		// Data
		int currentPage = (App.Remote.currentPage % 10);
		// mArrSongData holds one block of 10 pages, so a page's place within the block is
		// currentPage mod 10, with 0 meaning the tenth page. For example, page 13 gives 3 and
		// starts at 28, while page 10 starts at 126.
		if (currentPage == 0) {
			currentPage = 10;
		}

		int view_count = 0;
		int start = (currentPage - 1) * 14;
		int end;

		// The last page is sized from the total itemCount rather than the array size. For example,
		// with 150 items there are 11 pages, and page 11 gives start 0 and end 150 % 14 = 10.
		if (App.Remote.currentPage == App.Remote.totalPage) {
			if (App.Remote.itemCount % 14 != 0) {
				end = start + (App.Remote.itemCount % 14);
			} else {
				end = start + 14;
			}
		} else {
			end = start + 14;
		}

		for (int data_count = start; data_count < end; data_count++) {
			FrameLayout layoutSong = (FrameLayout) v
					.findViewById(VIEW_SEARCH_RESULT_LIST_ITEM[view_count]);
			TextView textTitle = (TextView) layoutSong
					.findViewById(R.id.text_item_search_keyword_song_title);
			TextView textSinger = (TextView) layoutSong
					.findViewById(R.id.text_item_search_keyword_song_singer);
			TextView textNum = (TextView) layoutSong
					.findViewById(R.id.text_item_search_keyword_song_num);

			textTitle.setText(mArrSongData.get(data_count).title);
			textSinger.setText(mArrSongData.get(data_count).singer);
			textNum.setText(mArrSongData.get(data_count).num);

			view_count++;
		}
		// Setting vertical and screen here makes setSearchKeywordFocus and enter use the results
		// layout from now on. removeSearchResultData sets the same two values.
		App.Remote.vertical = 10;
		App.Remote.screen = SCREEN_SEARCH_RESULT;
	}

	private void removeSearchResultData() {
		LOG(false, "removeSearchResultData()");
		for (int view_count = 0; view_count < 14; view_count++) {
			FrameLayout layoutSong = (FrameLayout) v
					.findViewById(VIEW_SEARCH_RESULT_LIST_ITEM[view_count]);
			TextView textTitle = (TextView) layoutSong
					.findViewById(R.id.text_item_search_keyword_song_title);
			TextView textSinger = (TextView) layoutSong
					.findViewById(R.id.text_item_search_keyword_song_singer);
			TextView textNum = (TextView) layoutSong
					.findViewById(R.id.text_item_search_keyword_song_num);

			textTitle.setText("");
			textSinger.setText("");
			textNum.setText("");
		}
		App.Remote.vertical = 10;
		App.Remote.screen = SCREEN_SEARCH_RESULT;
	}

	// ///// 선곡 /////
	private void showSongSelected() {
		LOG(false, "showSongSelected()");
		// Setting songSelected makes moveFocus ignore cursor moves and makes back() close this
		// row. Focus always starts on the sing button.
		App.Remote.songSelected = true;
		mSongSelectedFocus = 1;

		FrameLayout layoutFocus = (FrameLayout) v
				.findViewById(VIEW_SEARCH_RESULT_LIST_ITEM[Calc
						.getSearchResultSongViewPosition(App.Remote.x,
								App.Remote.y)]);
		// A green background marks the row as open.
		layoutFocus.setBackgroundResource(R.color.green_1);
		LinearLayout layoutSing = (LinearLayout) layoutFocus
				.findViewById(R.id.layout_item_search_sing);
		layoutSing.setVisibility(View.VISIBLE);
		LinearLayout layoutReserve = (LinearLayout) layoutFocus
				.findViewById(R.id.layout_item_search_reserve);
		layoutReserve.setVisibility(View.VISIBLE);

		setSongSelectedFocus();
	}

	private void hideSongSelected() {
		LOG(false, "hideSongSelected()");
		// The cursor is still on this row, so it goes back to the red focused look.
		App.Remote.songSelected = false;

		FrameLayout layoutFocus = (FrameLayout) v.findViewById(VIEW_SEARCH_RESULT_LIST_ITEM[Calc.getSearchResultSongViewPosition(App.Remote.x, App.Remote.y)]);
		layoutFocus.setBackgroundResource(R.color.red_1);
		LinearLayout layoutSing = (LinearLayout) layoutFocus
				.findViewById(R.id.layout_item_search_sing);
		layoutSing.setVisibility(View.GONE);
		LinearLayout layoutReserve = (LinearLayout) layoutFocus
				.findViewById(R.id.layout_item_search_reserve);
		layoutReserve.setVisibility(View.GONE);
	}

	// ___________________________________________________________//
	// /////////////////// COMMON DATA /////////////////////
	// ____________________________________________________________//
	private void changePage() {
		LOG(false, "changePage");
		// The cursor x picks the page button: 2 goes to the first page, 3 to the previous, 4 to
		// the next and 5 to the last. At either end a toast is shown instead. Moves within the
		// loaded 10-page block redraw from memory. Moves into another block call
		// getSearchTabDataMore, and its COMPLETE_TAB_SEARCH_MORE reply redraws the page.
		switch (App.Remote.x) {
		case 2:
			// A current page of 11 or more means a later block is loaded, so block 1 must be
			// fetched again. Pages 2 to 10 are already in memory.
			if (App.Remote.currentPage == 1) {
				QToast.show(getActivity().getApplicationContext(),
						"\uccab\ubc88\uc9f8 \ud398\uc774\uc9c0\uc785\ub2c8\ub2e4.", true, 0);
			} else if (App.Remote.currentPage >= 11) {
				App.Remote.currentPage = 1;
				getSearchTabDataMore();
			} else {
				App.Remote.currentPage = 1;
				switch (App.Remote.screen) {
				case SCREEN_SEARCH_KEYWORD:
					setKeyWordListData();
					break;
				case SCREEN_SEARCH_RESULT:
					setSearchResultData();
					break;
				default:
					break;
				}
			}
			break;
		case 3:
			if (App.Remote.currentPage == 1) {
				QToast.show(getActivity().getApplicationContext(),
						"\uccab\ubc88\uc9f8 \ud398\uc774\uc9c0\uc785\ub2c8\ub2e4.", true, 0);
			} else {
				App.Remote.currentPage--;
				// Tested after the decrement, so moving from 11 to 10 crosses into the block
				// before and fetches it.
				if (isPrePageSet()) {
					getSearchTabDataMore();
				} else {
					switch (App.Remote.screen) {
					case SCREEN_SEARCH_KEYWORD:
						setKeyWordListData();
						break;
					case SCREEN_SEARCH_RESULT:
						setSearchResultData();
						break;
					default:
						break;
					}
				}
			}
			break;
		case 4:
			if (App.Remote.currentPage == App.Remote.totalPage) {
				QToast.show(getActivity().getApplicationContext(),
						"\ub9c8\uc9c0\ub9c9 \ud398\uc774\uc9c0\uc785\ub2c8\ub2e4.", true, 0);
			} else {
				App.Remote.currentPage++;
				// Tested after the increment, so moving from 10 to 11 crosses into block 2 and
				// fetches it.
				if (isNextPageSet()) {
					getSearchTabDataMore();
				} else {
					switch (App.Remote.screen) {
					case SCREEN_SEARCH_KEYWORD:
						setKeyWordListData();
						break;
					case SCREEN_SEARCH_RESULT:
						setSearchResultData();
						break;
					default:
						break;
					}
				}
			}
			break;
		// With 11 or more pages, the last page is fetched from the server. With 10 or fewer, all
		// pages are already held and only redrawn.
		case 5:
			if (App.Remote.currentPage == App.Remote.totalPage) {
				QToast.show(getActivity().getApplicationContext(),
						"\ub9c8\uc9c0\ub9c9 \ud398\uc774\uc9c0\uc785\ub2c8\ub2e4.", true, 0);
			} else if (App.Remote.totalPage >= 11) {
				if (App.Remote.totalPage - App.Remote.currentPage >= (App.Remote.totalPage % 10)) {
					App.Remote.currentPage = App.Remote.totalPage;
					getSearchTabDataMore();
				} else {
					App.Remote.currentPage = App.Remote.totalPage;
					getSearchTabDataMore();
				}
			} else {
				App.Remote.currentPage = App.Remote.totalPage;
				switch (App.Remote.screen) {
				case SCREEN_SEARCH_KEYWORD:
					setKeyWordListData();
					break;
				case SCREEN_SEARCH_RESULT:
					setSearchResultData();
					break;
				default:
					break;
				}
			}
			break;
		default:
			break;
		}
	}

	public void setEditText(String msg) {
		// Looks the field up again through v. It has the same id as mETSearchWord.
		EditText et = (EditText) v.findViewById(R.id.edit_search_word);
		et.setText(msg);
	}

	public String getEditText() {
		EditText et = (EditText) v.findViewById(R.id.edit_search_word);
		return et.getText().toString();
	}

	// ___________________________________________________________//
	// ///////////////////// INFO //////////////////////////
	// ____________________________________________________________//
	private void __________________INFO() {
	}

	/**
	 * Maps chart rows y 1 to 7 and columns x 2 and 3 to slots 0 to 13. For example, x 2 and y 1
	 * give 0, and x 3 and y 4 give 7.
	 */
	private int getSongFocus() {
		int focus = 0;
		int y = (App.Remote.y - 1);

		switch (App.Remote.x) {
		case 2:
			focus = (y * 2);
			break;
		case 3:
			focus = (y * 2) + 1;
			break;
		default:
			break;
		}

		return focus;
	}

	/**
	 * The same mapping, shifted by one row because results start at y 2. For example, x 3 and y 2
	 * give 1, and x 2 and y 8 give 12.
	 */
	private int getKeywordResultSongFocus() {
		int focus = 0;
		int y = (App.Remote.y - 2);

		switch (App.Remote.x) {
		case 2:
			focus = (y * 2);
			break;
		case 3:
			focus = (y * 2) + 1;
			break;
		default:
			break;
		}
		LOG(false, "getKeywordResultSongFocus : " + String.valueOf(focus));

		return focus;
	}

	public void setDisplaySize(int width, int height) {
		mDisplayWidth = width;
		mDisplayHeight = height;
	}

	/**
	 * Called after an increment. It is true when more than 10 pages exist and the new page is the
	 * first of a block (11, 21 and so on).
	 */
	private boolean isNextPageSet() {
		boolean Is = false;

		if (App.Remote.totalPage > 10) {
			if (App.Remote.currentPage % 10 == 1) {
				Is = true;
			}
		}

		return Is;
	}

	/**
	 * Called after a decrement. It is true when more than 10 pages exist and the new page is the
	 * last of a block (10, 20 and so on).
	 */
	private boolean isPrePageSet() {
		boolean Is = false;

		if (App.Remote.totalPage > 10) {
			if (App.Remote.currentPage % 10 == 0) {
				Is = true;
			}
		}

		return Is;
	}

	// ___________________________________________________________//
	// ////////////////////////// EVENT /////////////////////////
	// ____________________________________________________________//
	private void setInputKeyEvent() {
		LOG(false, "setInputKeyEvent()");
		// Action id 0 is EditorInfo.IME_NULL, which Android passes when the Enter key triggers the
		// action. Returning false leaves the event unconsumed.
		mETSearchWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				LOG(false, "actionId : " + String.valueOf(actionId));
				switch (actionId) {
				case 0:
					LOG(false, "IME_ACTION_SEARCH");
					getSearchResultData(getEditText());
					break;
				default:
					break;
				}
				return false;
			}
		});
		mETSearchWord.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acting only on ACTION_DOWN handles each press once. Returning false lets the key
				// keep travelling to other handlers.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					LOG(false, "mETSearchWord onKey");

					if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
						LOG(false, "KEYCODE_DPAD_CENTER");
						// Made non-focusable before searching, so the keyboard stops feeding the
						// field while results load.
						mETSearchWord.setFocusable(false);
						getSearchResultData(getEditText());

					} else if (keyCode == KeyEvent.KEYCODE_PROG_RED || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
						LOG(false, "KEYCODE_MENU");
						// HIDE KEYBOARD
						mETSearchWord.setFocusable(false);

					} else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
						LOG(false, "KEYCODE_BACK || KEYCODE_MEDIA_REWIND");
					}
				}
				return false;
			}
		});
	}

	// __________________________________________________________//
	// ///////////////// KEY DOWN EVENT /////////////////////
	// __________________________________________________________//
	private void __________________KEYDOWN() {
	}

	public void enter() {
		// While the cursor is in the main menu or sub menu, Enter is forwarded to the main handler
		// as ENTER_LIKE_RIGHT.
		if (App.Remote.child == CHILD_MAIN_MENU || App.Remote.child == CHILD_SUB_MENU) {
			sendMessage(mMainHandler, ENTER_LIKE_RIGHT);
		} else {
			switch (App.Remote.screen) {
			case SCREEN_SEARCH_KEYWORD:
				// On the chart screen, the last row holds the page buttons, rows from y 1 hold
				// keywords and y 0 is the input.
				if (App.Remote.y == App.Remote.vertical - 1) {
					// 페이지
					changePage();

				} else if (App.Remote.y > 0) {
					// 키워드 리스트
					String word = mArrKeywordData.get(
							Calc.getKeywordListArrayPosition(App.Remote.x,
									App.Remote.y)).word;
					LOG(false, word);
					getSearchResultData(word);
					setEditText(word);

				} else {
					// An empty input row shows a toast instead of sending a request.
					if (getEditText().equals("") || getEditText() == null) {
						QToast.show(getActivity().getApplicationContext(),
								"\uac80\uc0c9\uc5b4\ub97c \uc785\ub825\ud574\uc8fc\uc138\uc694.", true, 0);
					} else {
						getSearchResultData(getEditText());
					}
				}
				break;
			case SCREEN_SEARCH_RESULT:
				if (App.Remote.y == App.Remote.vertical - 1) {
					// 페이지
					changePage();

				} else {
					if (App.Remote.y == 0) {
						// 입력창 -> 아무 동작 하지 않음.

					} else if (App.Remote.y == 1) {
						// 옵션
						if (App.Remote.x == 2) {
							getSearchTabData("T");
						} else if (App.Remote.x == 3) {
							getSearchTabData("S");
						} else {
							getSearchTabData("P");
						}

					} else {
						// The first Enter on a song row opens its sing and reserve buttons. The
						// next Enter acts on whichever button mSongSelectedFocus points at.
						if (App.Remote.songSelected == false) {
							// 선곡
							showSongSelected();
						} else {
							// 선택
							if (mSongSelectedFocus == 1) {
								// 노래방
								App.Song = mArrSongData.get(Calc
										.getSearchResultListArrayPosition(
												App.Remote.x, App.Remote.y));
								// With a ticket the song downloads at once. Otherwise
								// checkPlayFree asks the server, and its reply decides between a
								// download and the ticket popup.
								if (App.HaveTicket) {
									startSongFileDownload();
								} else {
									checkPlayFree();
								}
							} else {
								// 예약
								SongData song = mArrSongData.get(Calc
										.getSearchResultListArrayPosition(
												App.Remote.x, App.Remote.y));
								// Reserving only appends the song to App.Reserve, with no network
								// call, and then closes the row.
								App.Reserve.add(song);
								QToast.show(getActivity()
										.getApplicationContext(), "\uc608\uc57d\ub418\uc5c8\uc2b5\ub2c8\ub2e4.",
										true, 0);
								hideSongSelected();
							}
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}

	public void back() {
		// Back first closes an open song row. Only when no row is open does it leave the screen.
		if (App.Remote.songSelected == true) {
			hideSongSelected();
		} else {
			switch (App.Remote.child) {
			// A child value of 1 returns the cursor to the main menu at row App.Remote.menu. A
			// value of 202 moves it to sub menu column x 1 and asks the main handler to draw focus
			// there.
			case 1:
				App.Remote.child = CHILD_MAIN_MENU;
				App.Remote.x = 0;
				App.Remote.y = App.Remote.menu;
				sendMessage(mMainHandler, SHOW_SUBMENU_SHADOW);
				break;
			case 202:
				mETSearchWord.setFocusable(false);
				App.Remote.child = CHILD_SUB_MENU;
				App.Remote.x = 1;
				App.Remote.y = App.Remote.submenu;
				clearFocus();
				sendMessage(mMainHandler, SET_FOCUS);
				break;
			default:
				break;
			}
		}
	}

	// ___________________________________________________________//
	// ///////////////// NETWORK AND DATA /////////////////////
	// ____________________________________________________________//
	private void __________________NETWORK() {
	}

	/**
	 * Downloads the song into the app's files directory. Completion or failure arrives in
	 * searchListDownloadHandler, which hides the loading view.
	 */
	private void startSongFileDownload() {
		LOG(false, "startSongFileDownload()");
		// Show Loading
		App.Remote.showLoading(LOADING_SUB);

		down = new SongDownloader(searchListDownloadHandler);
		down.mPath = getActivity().getApplicationContext().getFilesDir()
				.getPath();

		// The selected App.Song.num goes into the pro query parameter.
		down.setURL("http://download.example/down_new_mp3.asp?pro=" + App.Song.num);
		down.start();
	}

	private void checkPlayFree() {
		LOG(false, "checkPlayFree()");
		// Show Loading
		App.Remote.showLoading(16053105);

		// The reply is delivered to searchGatewayHandler, where gw.mPlayFree is tested.
		gw = new Gateway(16062402, searchGatewayHandler);
		gw.makeRequestURL("&said=" + App.STB_ID);
		gw.start();
	}

	private void getSearchResultData(String keyword) {
		LOG(false, "getSearchResultData");
		// An empty keyword and the single characters ";", "_", "|" and "%" are refused here with a
		// toast, and no request is sent.
		if (keyword.equals("") || keyword == null) {
			QToast.show(getActivity().getApplicationContext(),
					"\uac80\uc0c9\uc5b4\ub97c \uc785\ub825\ud574\uc8fc\uc138\uc694.", true, 0);
		} else if (keyword.equals(";") || keyword.equals("_")
				|| keyword.equals("|") || keyword.equals("%")) {
			QToast.show(getActivity().getApplicationContext(),
					"\uac80\uc0c9 \uacb0\uacfc\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.", true, 0);
		} else {
			// Show Loading
			App.Remote.showLoading(LOADING_SUB);

			gw = new Gateway(REQUEST_KEYWORD_SEARCH,
					searchGatewayHandler);
			try {
				// The keyword is URL-encoded as UTF-8, so a space becomes "+". The first search
				// always sends flag T, and the category the server reports picks the tab shown.
				gw.makeRequestURL("&said=" + App.STB_ID
						+ "&searchCheck=SEARCH&searchFlag=T"
						+ "&searchKeyword="
						+ URLEncoder.encode(keyword, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
			}
			gw.start();
		}
	}

	/**
	 * Reruns the keyword in the input field for the flag of the focused tab. The reply replaces
	 * the list and starts again at page 1.
	 */
	private void getSearchTabData(String flag) {
		LOG(false, "getSearchTabData()");
		// Show Loading
		App.Remote.showLoading(LOADING_SUB);

		gw = new Gateway(REQUEST_TAB_SEARCH, searchGatewayHandler);
		try {
			gw.makeRequestURL("&said=" + App.STB_ID
					+ "&searchCheck=TAB&searchFlag=" + flag
					+ "&searchKeyword="
					+ URLEncoder.encode(getEditText(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
		}
		gw.start();
	}

	private void getSearchTabDataMore() {
		LOG(false, "getSearchTabDataMore()");
		// Show Loading
		App.Remote.showLoading(LOADING_SUB);

		String flag;
		// The flag comes from App.Remote.category, set when results last arrived, because the
		// cursor x is on the page row at this point.
		if (App.Remote.category == 2) { // title
			flag = "T";
		} else if (App.Remote.category == 3) { // singer
			flag = "S";
		} else {
			flag = "P";
		}

		int page;
		// This is the server block index for the current page. Pages 1 to 10 give 1, pages 11 to
		// 20 give 2, and pages 21 to 30 give 3.
		if (App.Remote.currentPage % 10 != 0) {
			page = (App.Remote.currentPage / 10) + 1;
		} else {
			page = App.Remote.currentPage / 10;
		}

		gw = new Gateway(REQUEST_TAB_SEARCH_MORE, searchGatewayHandler);
		try {
			gw.makeRequestURL("&said=" + App.STB_ID
					+ "&searchCheck=TAB&searchFlag=" + flag
					+ "&searchKeyword="
					+ URLEncoder.encode(getEditText(), "UTF-8") + "&index="
					+ String.valueOf(page));
		} catch (UnsupportedEncodingException e) {
		}
		gw.start();
	}

	// ___________________________________________________________//
	// /////////////////////// HANDLER //////////////////////////
	// ____________________________________________________________//
	private void __________________HANDLER() {
	}

	// 리모컨 이벤트 처리
	@SuppressLint("HandlerLeak")
	final Handler searchHandler = new Handler() {
		// Reads the int under "state" that App.Remote sends. UNSELECT_SONG_UP and
		// UNSELECT_SONG_DOWN close the open row and then hand the move back to the main handler,
		// so the cursor continues in the pressed direction.
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			int state = b.getInt("state");

			switch (state) {
			case FOCUS_SUB_MENU:
				// HIDE KEYBOARD
				mETSearchWord.setFocusable(false);
				// Closes the keyboard and clears every highlight when focus moves out to the sub
				// menu.
				ipm.hideSoftInputFromWindow(mETSearchWord.getWindowToken(), 0);
				clearFocus();
				break;
			case MOVE_PAGE:
				setSearchResultData();
				break;
			case MOVE_SONG_SELECTED_FOCUS:
				if (mSongSelectedFocus == 1) {
					mSongSelectedFocus = 2;
				} else {
					mSongSelectedFocus = 1;
				}
				setSongSelectedFocus();
				break;
			case MOVE_KEYWORD_PAGE:
				setKeyWordListData();
				break;
			case LOAD_LIST_DATA:
				getSearchTabDataMore();
				break;
			case UNSELECT_SONG_UP:
				hideSongSelected();
				SearchFragment.sendMessage(mMainHandler, FORCE_KEY_EVENT_UP);
				break;
			case UNSELECT_SONG_DOWN:
				hideSongSelected();
				SearchFragment.sendMessage(mMainHandler, FORCE_KEY_EVENT_DOWN);
				break;
			default:
				break;
			}
		}
	};

	// 검색 Gateway 결과 처리
	@SuppressLint("HandlerLeak")
	final Handler searchGatewayHandler = new Handler() {
		// Loading is hidden before the dispatch, so every reply clears the indicator, including
		// failures and unknown states. Results are read from gw, the most recently started
		// Gateway.
		@Override
		public void handleMessage(Message msg) {
			// Hide Loading
			App.Remote.hideLoading();

			Bundle b = msg.getData();
			int state = b.getInt("state");

			switch (state) {
			case COMPLETE_KEYWORD_LIST:
				LOG(false, "searchGatewayHandler...COMPLETE_KEYWORD_LIST");
				mArrKeywordData = gw.mArrKeyword;
				App.Remote.itemCount = mArrKeywordData.size();
				LOG(false, "mArrKeywordData.size : " + String.valueOf(mArrKeywordData.size()));
				App.Remote.currentPage = 1;
				// Pages are the item count rounded up in steps of 14: 30 words give 3 pages and 28
				// give 2.
				if (mArrKeywordData.size() % 14 == 0) {
					App.Remote.totalPage = (mArrKeywordData.size() / 14);
				} else {
					App.Remote.totalPage = (mArrKeywordData.size() / 14) + 1;
				}

				initKeywordListData();
				setKeyWordListData();
				// Hide Loading
				App.Remote.hideLoading();
				break;
			case COMPLETE_KEYWORD_SEARCH:
				LOG(false, "searchGatewayHandler...COMPLETE_KEYWORD_SEARCH");
				// With no results a toast is shown, and the current list and page state stay as
				// they were.
				if (gw.mTotalCount == 0) {
					QToast.show(getActivity().getApplicationContext(),
							"\uac80\uc0c9 \uacb0\uacfc\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.", true, 0);
					break;
				} else {
					mArrSongData = gw.mArrSongList;
					App.Remote.itemCount = gw.mTotalCount;

					App.Remote.currentPage = 1;
					if (App.Remote.itemCount % 14 == 0) {
						App.Remote.totalPage = (App.Remote.itemCount / 14);
					} else {
						App.Remote.totalPage = (App.Remote.itemCount / 14) + 1;
					}

					// The category reported by the server picks the tab. x, category and
					// mSearchOption are kept in step, and y 1 puts the cursor on the tab row.
					if (gw.mSearchResultCategory.equals("T")) {
						App.Remote.x = 2;
						App.Remote.category = 2;
						mSearchOption = "T";
					} else if (gw.mSearchResultCategory.equals("S")) {
						App.Remote.x = 3;
						App.Remote.category = 3;
						mSearchOption = "S";
					} else {
						App.Remote.x = 4;
						App.Remote.category = 4;
						mSearchOption = "P";
					}
					App.Remote.y = 1;

					clearFocus();
					mETSearchWord.setFocusable(false);
					ipm.hideSoftInputFromWindow(mETSearchWord.getWindowToken(),
							0);
					showSearchResultList();
					initSearchResultListData();
					setSearchResultData();
					// The direction argument only starts a new fetch when it equals LEFT or RIGHT.
					// Here it is used to paint the chosen tab.
					setSearchKeywordResultOptionFocus(5);

					// Hide Loading
					App.Remote.hideLoading();
				}
				break;
			case COMPLETE_TAB_SEARCH:
				LOG(false, "searchGatewayHandler...COMPLETE_TAB_SEARCH");
				if (gw.mTotalCount == 0) {
					QToast.show(getActivity().getApplicationContext(),
							"\uac80\uc0c9 \uacb0\uacfc\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.", true, 0);
				} else {
					// The cursor x is still on the tab that was fetched, so that tab becomes the
					// selected option and category.
					if (App.Remote.x == 2) {
						mSearchOption = "T";
						App.Remote.category = 2;
					} else if (App.Remote.x == 3) {
						mSearchOption = "S";
						App.Remote.category = 3;
					} else {
						mSearchOption = "P";
						App.Remote.category = 4;
					}

					mArrSongData = gw.mArrSongList;
					App.Remote.itemCount = gw.mTotalCount;

					App.Remote.currentPage = 1;
					if (App.Remote.itemCount % 14 == 0) {
						App.Remote.totalPage = (App.Remote.itemCount / 14);
					} else {
						App.Remote.totalPage = (App.Remote.itemCount / 14) + 1;
					}

					initSearchResultListData();
					setSearchResultData();

					// Hide Loading
					App.Remote.hideLoading();
				}
				break;
			case COMPLETE_TAB_SEARCH_MORE:
				LOG(false, "searchGatewayHandler...COMPLETE_TAB_SEARCH_MORE");
				// Replaces only the loaded block. currentPage was already moved by changePage, and
				// totalPage and itemCount stay the same.
				mArrSongData = gw.mArrSongList;
				setSearchResultData();

				// Hide Loading
				App.Remote.hideLoading();
				break;
			case 16062403:
				// If gw.mPlayFree is true the song is downloaded; otherwise the ticket popup is
				// requested.
				if (gw.mPlayFree) {
					startSongFileDownload();
				} else {
					showRequireTicketPopup();
				}
				break;
			// Network failures are passed on to the main handler, which shows the message.
			case SHOW_NOT_RESPONSE_MESSAGE:
				App.Remote.hideLoading();
				sendNotResponseMessage();
				break;
			case SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST:
				App.Remote.hideLoading();
				sendNotResponseMessageUnknownHost();
				break;
			default:
				break;
			}
		}
	};

	// 곡 다운로드 결과 처리
	@SuppressLint("HandlerLeak")
	final Handler searchListDownloadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			int state = b.getInt("state");

			switch (state) {
			// App.Song is read again from the cursor, which is still on the opened row. The main
			// handler is then told to play it and the row is closed.
			case DOWNLOAD_SONG_COMPLETE:
				LOG(false, "searchListDownloadHandler...DOWNLOAD_SONG_COMPLETE");
				// Hide Loading
				App.Remote.hideLoading();

				// 선택한 곡 재생
				App.Song = mArrSongData.get(Calc
						.getSearchResultListArrayPosition(App.Remote.x,
								App.Remote.y));
				sendPlayMessage();
				hideSongSelected();
				break;
			case SHOW_NOT_RESPONSE_MESSAGE:
				App.Remote.hideLoading();
				sendNotResponseMessage();
				break;
			case SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST:
				App.Remote.hideLoading();
				sendNotResponseMessageUnknownHost();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Translates a worker failure into the SHOW_NOT_RESPONSE_HOME_MESSAGE state for the main
	 * handler.
	 */
	public void sendNotResponseMessage() {
		Bundle b = new Bundle();
		b.putInt("state", SHOW_NOT_RESPONSE_HOME_MESSAGE);
		Message msg = mMainHandler.obtainMessage();
		msg.setData(b);
		mMainHandler.sendMessage(msg);
	}

	public void sendNotResponseMessageUnknownHost() {
		Bundle b = new Bundle();
		b.putInt("state", SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST);
		Message msg = mMainHandler.obtainMessage();
		msg.setData(b);
		mMainHandler.sendMessage(msg);
	}

	// ___________________________________________________________//
	// /////////////////////// COMMON //////////////////////////
	// ___________________________________________________________//
	private void __________________COMMON() {
	}

	/**
	 * Writes every message at error level under the tag "SearchFragment". The flag only adds a
	 * call to App.getLOGSTRING.
	 */
	public void LOG(boolean printDefaultLOG, String msg) {
		if (printDefaultLOG == true) {
			App.getLOGSTRING();
		}
		Log.e("SearchFragment", msg);
	}

	public void setMainHandler(Handler h) {
		LOG(false, "setHandler");
		mMainHandler = h;
	}

	public void sendPlayMessage() {
		LOG(false, "sendPlayMessage()");
		sendMessage(mMainHandler, PLAY_NEW_SONG);
	}

	/**
	 * Wraps the int under the key "state", the same key every handler in this class reads. hTarget
	 * must not be null, because obtainMessage is called on it.
	 */
	public static void sendMessage(Handler hTarget, int state) {
		Bundle b = new Bundle();
		b.putInt("state", state);
		Message msg = hTarget.obtainMessage();
		msg.setData(b);
		hTarget.sendMessage(msg);
	}

	/**
	 * Same as sendMessage, but the message is delivered after 500 ms.
	 */
	public void sendMessageDelayed(Handler hTarget, int state) {
		Bundle b = new Bundle();
		b.putInt("state", state);
		Message msg = hTarget.obtainMessage();
		msg.setData(b);
		hTarget.sendMessageDelayed(msg, 500);
	}

	/**
	 * Maps the letter of the loaded tab to its cursor column: "T" gives 2 and "S" gives 3. An
	 * empty or any other value gives 4, so x - 2 indexes the option arrays.
	 */
	private int getOptionPosition() {
		int position = 4;
		if (mSearchOption.equals("T")) {
			position = 2;
		} else if (mSearchOption.equals("S")) {
			position = 3;
		} else {
			position = 4;
		}

		return position;
	}

}
