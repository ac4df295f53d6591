/*
 * Runs a remote-controlled song-book screen. The user picks an index letter (a Korean consonant
 * plus a vowel, a Latin letter or a hiragana character), a Gateway request fetches the matching
 * songs, and the results are shown 16 rows per page. Each fetch returns one set of ten pages.
 * Cursor and paging state (x, y, letter, category, vowel, focusVowel, currentPage, totalPage,
 * songSelected) lives in App.Remote and is shared with the main screen. That screen drives this
 * fragment through searchBookHandler and receives requests back through mMainHandler. Network and
 * download results arrive on two further handlers, which refill the list or start playback.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import kr.co.zaltanex.zillernoraebang.App;
import kr.co.zaltanex.zillernoraebang.R;
import kr.co.zaltanex.zillernoraebang.construct.CommonConst;
import kr.co.zaltanex.zillernoraebang.construct.NetworkConst;
import kr.co.zaltanex.zillernoraebang.construct.SearchBookConst;
import kr.co.zaltanex.zillernoraebang.data.SongData;
import kr.co.zaltanex.zillernoraebang.network.Gateway;
import kr.co.zaltanex.zillernoraebang.network.SongDownloader;
import kr.co.zaltanex.zillernoraebang.util.Calc;
import kr.co.zaltanex.zillernoraebang.util.QToast;

public class SearchBookFragment extends Fragment 
implements NetworkConst, SearchBookConst, CommonConst
{
	/**
	 * State codes the Gateway and SongDownloader report under the "state" key. The handlers below
	 * forward them to the main handler as SHOW_NOT_RESPONSE_HOME_MESSAGE or
	 * SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST.
	 */
	static final int SHOW_NOT_RESPONSE_MESSAGE = 16082901;
	static final int SHOW_NOT_RESPONSE_HOME_MESSAGE = 16083001;

	static final int SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST = 17030901;

	/**
	 * Root view inflated in onCreateView. The list and page views are looked up in it, and
	 * setListData does nothing while it is still null.
	 */
	View v = null;
	int mDisplayWidth = 0;
	int mDisplayHeight = 0;
	
	/**
	 * Which button in an opened song's action box has focus: 1 is sing, 2 is reserve.
	 * showSongSelected resets it to 1, and MOVE_SONG_SELECTED_FOCUS toggles it.
	 */
	int mSongSelectedFocus = 1;
	/**
	 * Chooses the letter panel (Korean, Latin or hiragana) and the stype sent to the server. It is
	 * compared against the LIST_SEARCH_BOOK_* constants throughout.
	 */
	int mListType = 0;

	/**
	 * Most recently started request. The gateway handler reads mPlayFree, mArrSongList and
	 * mTotalCount from whatever this holds, so each new request replaces the one whose results are
	 * read.
	 */
	Gateway gw = null;
	/**
	 * Query parts kept from the last getSearchBookResult, so getSearchBookResultMore can repeat
	 * the same search with a different set index.
	 */
	String mSType = "";
	String mSearchMainLetter = "";
	String mSearchSubLetter = "";
	/**
	 * Songs of the currently loaded ten-page set. setListData reads it with offsets 0 to 159
	 * relative to that set, not to the whole result.
	 */
	ArrayList<SongData> mArrSongData = new ArrayList<SongData>();
	SongDownloader down = null;

	/**
	 * Resets the shared letter-picking state to letter page 1, vowel 1, category 3, with vowel
	 * focus off. It then registers searchBookHandler so the main screen can send key-driven
	 * commands here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		LOG(false, "onCreate()");
		
		App.Remote.focusVowel = false;
		App.Remote.letter = 1;
		App.Remote.category = 3;
		App.Remote.vowel = 1;

		App.Remote.setSearchBookHandler(searchBookHandler);
	}

    @Override
    public void onResume()
    {
        super.onResume();
    }

	/**
	 * Shows the content loading indicator, inflates the screen, adds the letter panel for
	 * mListType, and starts the preview request. That request's reply fills the first page through
	 * COMPLETE_BOOK_SEARCH_PREVIEW.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		LOG(false, "onCreateView()");
		
		App.Remote.showLoading(LOADING_CONTENT);
		v = inflater.inflate(R.layout.fragment_search_book, container, false);

		mLayoutLetterContainer = (LinearLayout)v.findViewById(R.id.layout_search_book_letter);

		applyListType();
		getSearchBookResult(REQUEST_BOOK_SEARCH_PREVIEW);

		App.Remote.applyFont();
		
		return v;
	}
	
	private void __________________VIEW_FOCUS(){}

	/**
	 * Ignored while a song's sing/reserve box is open. Otherwise it removes every highlight first,
	 * then draws the one at the new cursor position, so only one highlight stays.
	 */
	public void moveFocus(int direction) 
	{
		LOG(false, "moveFocus");
		if (!App.Remote.songSelected)
		{
			clearFocus();
			setFocus(direction);
		}
	}

	/**
	 * When the vowel panel is active, only the consonant at column x is re-marked as selected.
	 * Otherwise row 0 is the letter row, row vertical-1 is the page-button row, and rows in
	 * between are song rows. Moving left or right on the letter row starts a new search for the
	 * newly focused letter.
	 */
	public void setFocus(int direction)
	{
		LOG(false, "setFocus()");
		if (App.Remote.focusVowel)
			setSelectedKORLetterFocus(App.Remote.x);
		else
		{
			if (App.Remote.y == 0)
			{
				if (mListType == LIST_SEARCH_BOOK_KPOP)
				{
					setKORLetterFocus();				
					if (direction == LEFT || direction == RIGHT)
						getSearchBookResult(REQUEST_BOOK_SEARCH);
				}
				else if (mListType == LIST_SEARCH_BOOK_POP)
				{
					setENGLetterFocus();
					if (direction == LEFT || direction == RIGHT)
						getSearchBookResult(REQUEST_BOOK_SEARCH);
				}
				else
				{
					setJPNLetterFocus();
					if (direction == LEFT || direction == RIGHT)
						getSearchBookResult(REQUEST_BOOK_SEARCH);
				}
			}
			else if (App.Remote.y == App.Remote.vertical - 1)
			{
				if (mListType == LIST_SEARCH_BOOK_KPOP)
					setSelectedKORLetterFocus(App.Remote.category);
				else if (mListType == LIST_SEARCH_BOOK_POP)
					setSelectedENGLetterFocus();
				else
					setSelectedJPNLetterFocus();
				setPageFocus();
			}
			else
			{
				if (mListType == LIST_SEARCH_BOOK_KPOP)
					setSelectedKORLetterFocus(App.Remote.category);
				else if (mListType == LIST_SEARCH_BOOK_POP)
					setSelectedENGLetterFocus();
				else
					setSelectedJPNLetterFocus();
				setListFocus();
			}
		}
	}

	/**
	 * Letter columns start at x = 2, and the second letter page continues the index after the
	 * first page's 7 letters. For example, x = 3 on letter page 2 gives index 1 + 7 = 8. A fresh
	 * vowel panel is inflated and added under the focused consonant. clearKORLetterFocus removes
	 * it on the next move, and changeVowel then fills in the current vowel.
	 */
	private void setKORLetterFocus()
	{
		LOG(false, "setKORLetterFocus()");
		LOG(false, "App.Remote.letter : " + String.valueOf(App.Remote.letter));
		LOG(false, "App.Remote.x : " + String.valueOf(App.Remote.x));

		int focus;
		if (App.Remote.letter == 1)
			focus = App.Remote.x - 2;
		else
			focus = (App.Remote.x - 2) + 7 ;
		

		LinearLayout layoutKORLetterFocus = (LinearLayout)mLayoutLetter.findViewById(VIEW_SEARCH_BOOK_LETTER_KOR[focus]);
		layoutKORLetterFocus.setBackgroundResource(R.color.red_1);

		TextView textFocus = (TextView)mLayoutLetter.findViewById(VIEW_SEARCH_BOOK_LETTER_KOR_TEXT[focus]);
		textFocus.setTextColor(Color.parseColor("#EFEEE7"));
		
		LayoutInflater inf = (LayoutInflater)getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mLayoutVowel = (LinearLayout)inf.inflate(R.layout.layout_vowel, null);

		LinearLayout mLayoutKORVowelContainer = (LinearLayout)mLayoutLetter.findViewById(VIEW_SEARCH_BOOK_LETTER_KOR_VOWEL[focus]);
		// The panel is added into the slot that belongs to this consonant, so its position follows
		// the focused letter.
		mLayoutKORVowelContainer.addView(mLayoutVowel, param);
		
		changeVowel();
	}

	/**
	 * Same column mapping as the Korean panel, but each letter page holds 11 letters: x = 2 on
	 * page 2 gives index 11.
	 */
	private void setENGLetterFocus()
	{
		LOG(true, "setENGLetterFocus()");
		LOG(true, "x:" + String.valueOf(App.Remote.x));
		LOG(true, "letter:" + String.valueOf(App.Remote.letter));
		
		int focus;

		if (App.Remote.letter == 1)
			focus = App.Remote.x - 2;
		else
			focus = (App.Remote.x - 2) + 11 ;
		

		LinearLayout layoutENGLetterFocus = (LinearLayout)mLayoutLetter.findViewById(VIEW_SEARCH_BOOK_LETTER_ENG[focus]);
		layoutENGLetterFocus.setBackgroundResource(R.color.red_1);

		TextView textFocus = (TextView)mLayoutLetter.findViewById(VIEW_SEARCH_BOOK_LETTER_ENG_TEXT[focus]);
		textFocus.setTextColor(Color.parseColor("#EFEEE7"));
	}

	/**
	 * Uses the Latin panel's mapping with 11 letters per page: x = 4 on page 1 gives index 2.
	 */
	private void setJPNLetterFocus()
	{
		LOG(false, "setJPNLetterFocus()");
		int focus;
		if (App.Remote.letter == 1)
			focus = App.Remote.x - 2;
		else
			focus = (App.Remote.x - 2) + 11 ;
		

		LinearLayout layoutJPNLetterFocus = (LinearLayout)mLayoutLetter.findViewById(VIEW_SEARCH_BOOK_LETTER_JPN[focus]);
		layoutJPNLetterFocus.setBackgroundResource(R.color.red_1);

		TextView textFocus = (TextView)mLayoutLetter.findViewById(VIEW_SEARCH_BOOK_LETTER_JPN_TEXT[focus]);
		textFocus.setTextColor(Color.parseColor("#EFEEE7"));
	}

	/**
	 * Highlights the vowel panel that setKORLetterFocus added. It needs mLayoutVowel to be
	 * non-null, that is, a Korean letter must already be focused.
	 */
	private void setVowelFocus()
	{
		LOG(false, "setVowelFocus()");
		selectKORLetter();

		mLayoutVowel.setBackgroundColor(Color.parseColor("#DB5C4D"));
		
		LinearLayout layoutBG = (LinearLayout)mLayoutVowel.findViewById(R.id.layout_vowel_bg);
		layoutBG.setBackgroundResource(R.drawable.book_option_on);
	}

	/**
	 * Calc.getSearchBookSongViewPosition turns the cursor (x, y) into an index of the 16 row
	 * views.
	 */
	private void setListFocus()
	{
		FrameLayout layoutFocus = (FrameLayout)v.findViewById(VIEW_SEARCH_BOOK_LIST_ITEM[Calc.getSearchBookSongViewPosition(App.Remote.x, App.Remote.y)]);
		layoutFocus.setBackgroundResource(R.color.red_1);

		TextView textTitle = (TextView)layoutFocus.findViewById(R.id.text_item_search_keyword_song_title);
		textTitle.setTextColor(Color.parseColor("#EFEEE7"));

		TextView textSinger = (TextView)layoutFocus.findViewById(R.id.text_item_search_keyword_song_singer);
		textSinger.setTextColor(Color.parseColor("#EFEEE7"));

		TextView textNo = (TextView)layoutFocus.findViewById(R.id.text_item_search_keyword_song_num);
		textNo.setTextColor(Color.parseColor("#EFEEE7"));
	}

	/**
	 * Page buttons sit at x = 2 to 5 (first, previous, next, last), so x - 2 indexes the four page
	 * arrays. The focused button gets its highlighted icon, and its text label is shown.
	 */
	private void setPageFocus()
	{
		LOG(false, "setPageFocus()");
		LinearLayout layoutFocus = (LinearLayout)v.findViewById(VIEW_SEARCH_BOOK_PAGE[App.Remote.x - 2]);
		layoutFocus.setBackgroundResource(R.color.red_1);

		View viewIcon = v.findViewById(VIEW_SEARCH_BOOK_PAGE_ICON[App.Remote.x - 2]);
		viewIcon.setBackgroundResource(VIEW_SEARCH_BOOK_PAGE_ICON_OVER[App.Remote.x - 2]);

		TextView textFocus = (TextView)v.findViewById(VIEW_SEARCH_BOOK_PAGE_TEXT[App.Remote.x - 2]);
		textFocus.setVisibility(View.VISIBLE);
	}

	/**
	 * Marks the letter chosen for the current search (light background, accent text) while focus
	 * is elsewhere. The position is passed in because callers use either the cursor column or the
	 * remembered App.Remote.category.
	 */
	private void setSelectedKORLetterFocus(int position)
	{
		LOG(false, "setSelectedKORLetterFocus()");
		int focus;
		if (App.Remote.letter == 1)
			focus = position - 2;
		else
			focus = (position - 2) + 7 ;


		LinearLayout layoutKORLetterFocus = (LinearLayout)mLayoutLetter.findViewById(VIEW_SEARCH_BOOK_LETTER_KOR[focus]);
		layoutKORLetterFocus.setBackgroundResource(R.color.white_2);

		TextView textFocus = (TextView)mLayoutLetter.findViewById(VIEW_SEARCH_BOOK_LETTER_KOR_TEXT[focus]);
		textFocus.setTextColor(Color.parseColor("#DB5C4D"));
	}

	/**
	 * Unlike the Korean variant, this reads the remembered column from App.Remote.category, with
	 * 11 letters per page.
	 */
	private void setSelectedENGLetterFocus()
	{
		LOG(false, "setSelectedENGLetterFocus()");
		int focus;
		if (App.Remote.letter == 1)
			focus = App.Remote.category - 2;
		else
			focus = (App.Remote.category - 2) + 11 ;

		LinearLayout layoutENGLetterFocus = (LinearLayout)mLayoutLetter.findViewById(VIEW_SEARCH_BOOK_LETTER_ENG[focus]);
		layoutENGLetterFocus.setBackgroundResource(R.color.white_2);

		TextView textFocus = (TextView)mLayoutLetter.findViewById(VIEW_SEARCH_BOOK_LETTER_ENG_TEXT[focus]);
		textFocus.setTextColor(Color.parseColor("#DB5C4D"));
	}

	private void setSelectedJPNLetterFocus()
	{
		LOG(false, "setSelectedJPNLetterFocus()");
		int focus;
		if (App.Remote.letter == 1)
			focus = App.Remote.category - 2;
		else
			focus = (App.Remote.category - 2) + 11 ;


		LinearLayout layoutJPNLetterFocus = (LinearLayout)mLayoutLetter.findViewById(VIEW_SEARCH_BOOK_LETTER_JPN[focus]);
		layoutJPNLetterFocus.setBackgroundResource(R.color.white_2);

		TextView textFocus = (TextView)mLayoutLetter.findViewById(VIEW_SEARCH_BOOK_LETTER_JPN_TEXT[focus]);
		textFocus.setTextColor(Color.parseColor("#DB5C4D"));
	}

	/**
	 * Does nothing while the vowel panel is active, so the consonant highlight and vowel panel
	 * survive vowel navigation. Otherwise it resets the letter panel for the current type, all 16
	 * song rows and all page buttons.
	 */
	public void clearFocus()
	{
		LOG(false, "clearFocus()");
		if (!App.Remote.focusVowel)
		{
			if (mListType == LIST_SEARCH_BOOK_KPOP)
				clearKORLetterFocus();
			else if (mListType == LIST_SEARCH_BOOK_POP)
				clearENGLetterFocus();
			else
				clearJPNLetterFocus();
			
			clearListFocus();
			clearPageFocus();
		}
	}

	/**
	 * Resets every Korean letter to the unfocused colours. The vowel panel is detached and dropped
	 * only when vowel focus is off, and the null check makes repeated calls harmless.
	 */
	public void clearKORLetterFocus()
	{
		LOG(false, "clearKORLetterFocus()");
		for (int count = 0 ; count < VIEW_SEARCH_BOOK_LETTER_KOR.length ; count++)
		{
			LinearLayout layoutKORLetterFocus = (LinearLayout)mLayoutLetter.findViewById(VIEW_SEARCH_BOOK_LETTER_KOR[count]);
			layoutKORLetterFocus.setBackgroundResource(R.color.gray_2);

			TextView textFocus = (TextView)mLayoutLetter.findViewById(VIEW_SEARCH_BOOK_LETTER_KOR_TEXT[count]);
			textFocus.setTextColor(Color.parseColor("#484848"));
		}
		
		if (mLayoutVowel != null)
		{
			if (!App.Remote.focusVowel)
			{
				((ViewGroup) mLayoutVowel.getParent()).removeView(mLayoutVowel);
				mLayoutVowel = null;				
			}
		}
	}

	public void clearENGLetterFocus()
	{
		LOG(false, "clearENGLetterFocus()");
		for (int count = 0 ; count < VIEW_SEARCH_BOOK_LETTER_ENG.length ; count++)
		{
			LinearLayout layoutENGLetterFocus = (LinearLayout)mLayoutLetter.findViewById(VIEW_SEARCH_BOOK_LETTER_ENG[count]);
			layoutENGLetterFocus.setBackgroundResource(R.color.gray_2);

			TextView textFocus = (TextView)mLayoutLetter.findViewById(VIEW_SEARCH_BOOK_LETTER_ENG_TEXT[count]);
			textFocus.setTextColor(Color.parseColor("#484848"));
		}
	}

	public void clearJPNLetterFocus()
	{
		LOG(false, "clearJPNLetterFocus()");
		for (int count = 0 ; count < VIEW_SEARCH_BOOK_LETTER_JPN.length ; count++)
		{
			LinearLayout layoutJPNLetterFocus = (LinearLayout)mLayoutLetter.findViewById(VIEW_SEARCH_BOOK_LETTER_JPN[count]);
			layoutJPNLetterFocus.setBackgroundResource(R.color.gray_2);

			TextView textFocus = (TextView)mLayoutLetter.findViewById(VIEW_SEARCH_BOOK_LETTER_JPN_TEXT[count]);
			textFocus.setTextColor(Color.parseColor("#484848"));
		}
	}

	/**
	 * Reverses setVowelFocus by switching the vowel panel back to its off colour and background.
	 */
	private void clearVowelFocus()
	{
		LOG(false, "clearVowelFocus()");
		mLayoutVowel.setBackgroundColor(Color.parseColor("#606060"));
		
		LinearLayout layoutBG = (LinearLayout)mLayoutVowel.findViewById(R.id.layout_vowel_bg);
		layoutBG.setBackgroundResource(R.drawable.book_option_off);
	}

	/**
	 * Restores all 16 rows to their default colours, whichever row was focused.
	 */
	private void clearListFocus()
	{
		LOG(false, "clearListFocus");

		for (int count = 0 ; count < VIEW_SEARCH_BOOK_LIST_ITEM.length ; count++)
		{
			FrameLayout layoutFocus = (FrameLayout)v.findViewById(VIEW_SEARCH_BOOK_LIST_ITEM[count]);
			layoutFocus.setBackgroundResource(R.color.white_2);

			TextView textTitle = (TextView)layoutFocus.findViewById(R.id.text_item_search_keyword_song_title);
			textTitle.setTextColor(Color.parseColor("#396271"));

			TextView textSinger = (TextView)layoutFocus.findViewById(R.id.text_item_search_keyword_song_singer);
			textSinger.setTextColor(Color.parseColor("#606060"));

			TextView textNo = (TextView)layoutFocus.findViewById(R.id.text_item_search_keyword_song_num);
			textNo.setTextColor(Color.parseColor("#484848"));
		}
	}

	/**
	 * Restores the off icon and hides the text label of every page button.
	 */
	public void clearPageFocus()
	{
		LOG(false, "clearPageFocus()");
		for (int count = 0 ; count < VIEW_SEARCH_BOOK_PAGE.length ; count++)
		{
			LinearLayout layoutFocus = (LinearLayout)v.findViewById(VIEW_SEARCH_BOOK_PAGE[count]);
			layoutFocus.setBackgroundResource(R.color.white_2);

			View viewIcon = v.findViewById(VIEW_SEARCH_BOOK_PAGE_ICON[count]);
			viewIcon.setBackgroundResource(VIEW_SEARCH_BOOK_PAGE_ICON_OFF[count]);

			TextView textFocus = (TextView)v.findViewById(VIEW_SEARCH_BOOK_PAGE_TEXT[count]);
			textFocus.setVisibility(View.GONE);
		}
	}
	
	private void __________________VIEW_VISIBILITY(){}

	/**
	 * mLayoutLetter is the inflated letter panel for the current list type. mLayoutVowel is the
	 * vowel panel and is non-null only while a Korean letter is focused.
	 */
	LinearLayout mLayoutLetterContainer = null;
	LinearLayout mLayoutLetter = null;
	LinearLayout mLayoutVowel = null;

	/**
	 * Replaces the letter panel with the layout that matches mListType. If mListType matches none
	 * of the three cases, mLayoutLetter stays null after removeLetter.
	 */
	private void applyListType()
	{
		LOG(false, "applyListType()");
		// Detaches the previous panel first, so switching type never leaves two panels in the
		// container.
		removeLetter();	

		LayoutInflater inf = (LayoutInflater)getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		switch (mListType)
		{
			case LIST_SEARCH_BOOK_KPOP: mLayoutLetter = (LinearLayout)inf.inflate(R.layout.layout_search_book_letter_kor, null);				
					break;
			case LIST_SEARCH_BOOK_POP: mLayoutLetter = (LinearLayout)inf.inflate(R.layout.layout_search_book_letter_eng, null);					
					break;
			case LIST_SEARCH_BOOK_JPOP: mLayoutLetter = (LinearLayout)inf.inflate(R.layout.layout_search_book_letter_jpn, null);					
					break;
		}

		mLayoutLetterContainer.addView(mLayoutLetter, param);
	}

	/**
	 * Detaches the panel from whatever parent currently holds it and forgets it.
	 */
	private void removeLetter()
	{
		LOG(false, "removeLetter()");
		if (mLayoutLetter != null)
		{
			((ViewGroup) mLayoutLetter.getParent()).removeView(mLayoutLetter);	
			mLayoutLetter = null;				
		}

	}

	/**
	 * Shows one of the two letter pages according to App.Remote.letter. Any other value leaves
	 * both pages as they were. The ENG and JPN versions below follow the same pattern.
	 */
	private void changeKORPage()
	{
		LOG(false, "changeKORPage()");
		LinearLayout layoutPage1 = (LinearLayout)mLayoutLetter.findViewById(R.id.layout_search_book_letter_kor_page_1);		
		LinearLayout layoutPage2 = (LinearLayout)mLayoutLetter.findViewById(R.id.layout_search_book_letter_kor_page_2);		

		switch (App.Remote.letter)
		{
			case 1: layoutPage1.setVisibility(View.VISIBLE);
					layoutPage2.setVisibility(View.GONE);
					break;
			case 2: layoutPage1.setVisibility(View.GONE);
					layoutPage2.setVisibility(View.VISIBLE);
					break;
		}
	}

	private void changeENGPage()
	{
		LOG(false, "changeENGPage()");
		LinearLayout layoutPage1 = (LinearLayout)mLayoutLetter.findViewById(R.id.layout_search_book_letter_eng_page_1);		
		LinearLayout layoutPage2 = (LinearLayout)mLayoutLetter.findViewById(R.id.layout_search_book_letter_eng_page_2);		

		switch (App.Remote.letter)
		{
			case 1: layoutPage1.setVisibility(View.VISIBLE);
					layoutPage2.setVisibility(View.GONE);
					break;
			case 2: layoutPage1.setVisibility(View.GONE);
					layoutPage2.setVisibility(View.VISIBLE);
					break;
		}
	}

	private void changeJPNPage()
	{
		LOG(false, "changeJPNPage()");
		LinearLayout layoutPage1 = (LinearLayout)mLayoutLetter.findViewById(R.id.layout_search_book_letter_jpn_page_1);		
		LinearLayout layoutPage2 = (LinearLayout)mLayoutLetter.findViewById(R.id.layout_search_book_letter_jpn_page_2);		

		switch (App.Remote.letter)
		{
			case 1: layoutPage1.setVisibility(View.VISIBLE);
					layoutPage2.setVisibility(View.GONE);
					break;
			case 2: layoutPage1.setVisibility(View.GONE);
					layoutPage2.setVisibility(View.VISIBLE);
					break;
		}
	}

	private void selectKORLetter()
	{
		LOG(false, "selectKORLetter()");
	}

	/**
	 * Shows VOWEL[vowel - 1], so App.Remote.vowel counts from 1. The text view is found inside
	 * mLayoutLetter because the vowel panel is attached within it.
	 */
	private void changeVowel()
	{
		LOG(false, "changeVowel()");
		TextView textVowel = (TextView)mLayoutLetter.findViewById(R.id.text_vowel);
		textVowel.setText(VOWEL[App.Remote.vowel - 1]);
	}

	/**
	 * Writes the "/ total" part of the page indicator. setListData writes the current page number
	 * next to it.
	 */
	private void initListData()
	{
		LOG(false, "initListData()");
		LOG(false, "total : " + String.valueOf(App.Remote.totalPage));

		TextView textPageInfoTotal = (TextView)v.findViewById(R.id.text_search_book_page_info_total);
		String total = "/ " + String.valueOf(App.Remote.totalPage);
		textPageInfoTotal.setText(total);
	}

	/**
	 * Acts on the page button at column x. A button only triggers a fetch when the target page
	 * lies outside the loaded ten-page set; otherwise it just redraws from mArrSongData.
	 */
	private void changePage()
	{
		LOG(false, "changePage");
		switch (App.Remote.x)
		{
			case 2: // ◀◀
					// Any current page of 11 or more belongs to a set other than the first, so
					// jumping to page 1 must fetch set 1 again. Pages 2 to 10 are already loaded.
					if (App.Remote.currentPage == 1)
						QToast.show(getActivity().getApplicationContext(), "첫번째 페이지입니다.", true, Toast.LENGTH_SHORT);
					else if (App.Remote.currentPage >= 11)
					{
						App.Remote.currentPage = 1;
						getSearchBookResultMore(REQUEST_BOOK_SEARCH_MORE);
					}
					else
					{
						App.Remote.currentPage = 1;
						setListData();
					}
					break;
			case 3: // ◀
					if (App.Remote.currentPage == 1)
						QToast.show(getActivity().getApplicationContext(), "첫번째 페이지입니다.", true, Toast.LENGTH_SHORT);
					else
					{
						App.Remote.currentPage--;
						// The page is decremented first, so the check sees the target page. For
						// example, 11 to 10 gives 10 % 10 == 0, which is the last page of the
						// previous set, so that set is fetched.
						if (isPrePageSet())
							getSearchBookResultMore(REQUEST_BOOK_SEARCH_MORE);
						else
							setListData();
					}
					break;
			case 4: // ▶
					if (App.Remote.currentPage == App.Remote.totalPage)
						QToast.show(getActivity().getApplicationContext(), "마지막 페이지입니다.", true, Toast.LENGTH_SHORT);
					else
					{
						App.Remote.currentPage++;
						// After incrementing, 10 to 11 gives 11 % 10 == 1, the first page of the
						// next set, which needs a fetch. 11 to 12 stays in the loaded set.
						if (isNextPageSet())
							getSearchBookResultMore(REQUEST_BOOK_SEARCH_MORE);
						else
							setListData();
					}
					break;
			case 5: // ▶▶
					if (App.Remote.currentPage == App.Remote.totalPage)
						QToast.show(getActivity().getApplicationContext(), "마지막 페이지입니다.", true, Toast.LENGTH_SHORT);
					else
					{
						if (App.Remote.totalPage >= 11)
						{
							// Decides whether the last page lies in a different set. With
							// totalPage = 23 and currentPage = 15, 8 >= 3, so set 3 is fetched.
							// With currentPage = 21, 2 >= 3 fails, so set 3 is already loaded and
							// only redrawn.
							if (App.Remote.totalPage - App.Remote.currentPage >= (App.Remote.totalPage % 10))
							{
								App.Remote.currentPage = App.Remote.totalPage;
								getSearchBookResultMore(REQUEST_BOOK_SEARCH_MORE);
							}
							else
							{
								App.Remote.currentPage = App.Remote.totalPage;
								setListData();
							}							
						}
						else
						{
							App.Remote.currentPage = App.Remote.totalPage;
							setListData();							
						}
					}
					break;
		}
	}

	/**
	 * Opens the sing/reserve box on the focused row with sing focused. App.Remote.songSelected =
	 * true makes moveFocus ignore cursor moves until the box closes.
	 */
	private void showSongSelected()
	{
		LOG(false, "showSongSelected()");
		App.Remote.songSelected = true;
		mSongSelectedFocus = 1;
		FrameLayout layoutFocus = (FrameLayout)v.findViewById(VIEW_SEARCH_BOOK_LIST_ITEM[Calc.getSearchBookSongViewPosition(App.Remote.x, App.Remote.y)]);
		layoutFocus.setBackgroundResource(R.color.green_1);

		LinearLayout layoutSing = (LinearLayout)layoutFocus.findViewById(R.id.layout_item_search_sing);
		layoutSing.setVisibility(View.VISIBLE);

		LinearLayout layoutReserve = (LinearLayout)layoutFocus.findViewById(R.id.layout_item_search_reserve);
		layoutReserve.setVisibility(View.VISIBLE);

		setSongSelectedFocus();
	}

	/**
	 * Closes the box on the focused row and restores the row's normal focused colour.
	 */
	private void hideSongSelected()
	{
		LOG(false, "hideSongSelected()");
		App.Remote.songSelected = false;
		FrameLayout layoutFocus = (FrameLayout)v.findViewById(VIEW_SEARCH_BOOK_LIST_ITEM[Calc.getSearchBookSongViewPosition(App.Remote.x, App.Remote.y)]);
		layoutFocus.setBackgroundResource(R.color.red_1);

		LinearLayout layoutSing = (LinearLayout)layoutFocus.findViewById(R.id.layout_item_search_sing);
		layoutSing.setVisibility(View.GONE);

		LinearLayout layoutReserve = (LinearLayout)layoutFocus.findViewById(R.id.layout_item_search_reserve);
		layoutReserve.setVisibility(View.GONE);
	}


	/**
	 * Draws the two buttons in the box, highlighting sing when mSongSelectedFocus is 1 and reserve
	 * when it is 2.
	 */
	private void setSongSelectedFocus()
	{
		LOG(false, "setSongSelectedFocus()");
		FrameLayout layoutFocus = (FrameLayout)v.findViewById(VIEW_SEARCH_BOOK_LIST_ITEM[Calc.getSearchBookSongViewPosition(App.Remote.x, App.Remote.y)]);
		LinearLayout layoutSing = (LinearLayout)layoutFocus.findViewById(R.id.layout_item_search_sing);
		TextView textSing = (TextView)layoutFocus.findViewById(R.id.text_item_search_sing);
		LinearLayout layoutReserve = (LinearLayout)layoutFocus.findViewById(R.id.layout_item_search_reserve);
		TextView textReserve = (TextView)layoutFocus.findViewById(R.id.text_item_search_reserve);

		switch (mSongSelectedFocus)
		{
			case 1: layoutSing.setBackgroundResource(R.color.red_1);
					layoutFocus.findViewById(R.id.view_item_search_sing_icon).setBackgroundResource(R.drawable.btn_selectsong_on);
					textSing.setTextColor(Color.parseColor("#EFEEE7"));

					layoutReserve.setBackgroundResource(R.color.white_1);
					layoutFocus.findViewById(R.id.view_item_search_reserve_icon).setBackgroundResource(R.drawable.btn_selectreserv_off);
					textReserve.setTextColor(Color.parseColor("#606060"));
					break;
			case 2: layoutSing.setBackgroundResource(R.color.white_1);
					layoutFocus.findViewById(R.id.view_item_search_sing_icon).setBackgroundResource(R.drawable.btn_selectsong_off);
					textSing.setTextColor(Color.parseColor("#606060"));

					layoutReserve.setBackgroundResource(R.color.red_1);
					layoutFocus.findViewById(R.id.view_item_search_reserve_icon).setBackgroundResource(R.drawable.btn_selectreserv_on);
					textReserve.setTextColor(Color.parseColor("#EFEEE7"));
					break;
		}
	}

	/**
	 * Asks the main screen to show its popup by sending it a fixed state code.
	 */
	private void showRequireTicketPopup()
	{
		LOG(false, "showCommonPopup()");
		sendMessage(mMainHandler, 16062701);
	}

	private void __________________INFO(){}

	/**
	 * Only stores the type; the panel and search type follow it the next time applyListType and
	 * getSearchBookResult run.
	 */
	public void setListType(int target)
	{
		LOG(false, "setListType()");
		mListType = target;
	}

	/**
	 * Clears the 16 rows, then fills them from the slice of mArrSongData that belongs to
	 * App.Remote.currentPage.
	 */
	private void setListData()
	{
		LOG(false, "setListData()");
		if (v != null)
		{
			removeListData();
			TextView textPageInfoCurrent = (TextView)v.findViewById(R.id.text_search_book_page_info_current);
			String current = String.valueOf(App.Remote.currentPage) + " ";
			textPageInfoCurrent.setText(current);

			// the loaded data holds a set of 10 pages
			int currentPage = (App.Remote.currentPage) % 10;

			if (currentPage == 0)
				currentPage = 10;

			int start = (currentPage - 1) * 16;
			int end;

			int dataCount;
			int viewCount;

			// Only the last page can be short. With itemCount = 170 the last page is 11, its start
			// is 0, and end = 0 + 170 % 16 = 10, so 10 rows are shown. A multiple of 16 fills a
			// full page.
			if (App.Remote.currentPage != App.Remote.totalPage)
				end = start + 16;
			else
			{
				if (App.Remote.itemCount % 16 != 0)
					end = start + (App.Remote.itemCount % 16);
				else
					end = start + 16;
			}
			viewCount = 0;

			for (dataCount = start ; dataCount < end ; dataCount++)
			{
				FrameLayout layoutSong = (FrameLayout)v.findViewById(VIEW_SEARCH_BOOK_LIST_ITEM[viewCount]);
				TextView textTitle = (TextView)layoutSong.findViewById(R.id.text_item_search_keyword_song_title);
				TextView textSinger = (TextView)layoutSong.findViewById(R.id.text_item_search_keyword_song_singer);
				TextView textNum = (TextView)layoutSong.findViewById(R.id.text_item_search_keyword_song_num);

				textTitle.setText(mArrSongData.get(dataCount).title);
				textSinger.setText(mArrSongData.get(dataCount).singer);
				textNum.setText(mArrSongData.get(dataCount).num);

				viewCount++;
			}
		}
	}

	/**
	 * Blanks all 16 rows, so rows past the end of a short last page show nothing.
	 */
	private void removeListData()
	{
		for (int viewCount = 0 ; viewCount < 16 ; viewCount++)
		{
			FrameLayout layoutSong = (FrameLayout)v.findViewById(VIEW_SEARCH_BOOK_LIST_ITEM[viewCount]);
			TextView textTitle = (TextView)layoutSong.findViewById(R.id.text_item_search_keyword_song_title);
			TextView textSinger = (TextView)layoutSong.findViewById(R.id.text_item_search_keyword_song_singer);
			TextView textNum = (TextView)layoutSong.findViewById(R.id.text_item_search_keyword_song_num);

			textTitle.setText("");
			textSinger.setText("");
			textNum.setText("");
		}
	}
	
	public void setDisplaySize(int width, int height)
	{
		LOG(false, "setDisplaySize()");
		mDisplayWidth = width;
		mDisplayHeight = height;
	}

	/**
	 * Called after currentPage is incremented. It is true only when the move crossed into a new
	 * set, which can only happen when there are more than 10 pages.
	 */
	private boolean isNextPageSet()
	{
		return (App.Remote.totalPage > 10 && App.Remote.currentPage % 10 == 1);
	}

	/**
	 * Called after currentPage is decremented. A page ending in 0 is the last page of the previous
	 * set, so that set must be fetched.
	 */
	private boolean isPrePageSet()
	{
		return (App.Remote.totalPage > 10 && App.Remote.currentPage % 10 == 0);
	}

	private void __________________KEYDOWN(){}
	
	/**
	 * Handles the enter key. In the menus it is forwarded to the main screen as ENTER_LIKE_RIGHT.
	 * With a song's box open it acts on the focused button. On the page row it pages, on the
	 * letter row it starts a search, and on a song row it opens the box.
	 */
	public void enter()
	{
		LOG(false, "enter()");
		if (App.Remote.child == CHILD_MAIN_MENU || App.Remote.child == CHILD_SUB_MENU)
			sendMessage(mMainHandler, ENTER_LIKE_RIGHT);
		else
		{
			if (App.Remote.songSelected)
			{
				// Sing stores the focused song in App.Song. With a ticket it downloads at once;
				// without one it first asks the server whether free play is allowed. Reserve adds
				// the song to App.Reserve and closes the box.
				switch (mSongSelectedFocus)
				{
					case 1: App.Song = mArrSongData.get(Calc.getSearchBookListArrayPosition(App.Remote.x, App.Remote.y));
							if (App.HaveTicket)
								startSongFileDownload();
							else
								checkPlayFree();
							break;
					case 2: SongData song = mArrSongData.get(Calc.getSearchBookListArrayPosition(App.Remote.x, App.Remote.y));
							App.Reserve.add(song);
							QToast.show(getActivity().getApplicationContext(), "예약되었습니다.", true, Toast.LENGTH_SHORT);
							hideSongSelected();
							break;
				}					
			}
			else
			{
				if (App.Remote.y == App.Remote.vertical - 1)
				{
					changePage();
				}
				else
				{
					switch (mListType)
					{
						// Korean search takes two presses: the first opens the vowel panel and
						// marks the consonant as selected, the second, made while the vowel panel
						// is active, runs the search with consonant and vowel.
						case LIST_SEARCH_BOOK_KPOP: if (App.Remote.y == 0)
								{
									if (App.Remote.focusVowel)
										getSearchBookResult(REQUEST_BOOK_SEARCH);
									else
									{
										App.Remote.focusVowel = true;
										setVowelFocus();
										setSelectedKORLetterFocus(App.Remote.x);
									}
								}
								else
									showSongSelected();
								break;
						case LIST_SEARCH_BOOK_POP: if (App.Remote.y == 0)
									getSearchBookResult(REQUEST_BOOK_SEARCH);
								else
									showSongSelected();
								break;
						case LIST_SEARCH_BOOK_JPOP: if (App.Remote.y == 0)
									getSearchBookResult(REQUEST_BOOK_SEARCH);
								else
									showSongSelected();
								break;
					}						
				}
			}
		}
	}

	/**
	 * Closes an open song box first. Otherwise the child value decides where focus returns: 1 goes
	 * to the main menu at row App.Remote.menu, and 203 goes to the submenu after turning vowel
	 * focus off and clearing every highlight here.
	 */
	public void back()
	{
		if (App.Remote.songSelected)
		{
			hideSongSelected();
		}
		else
		{
			switch (App.Remote.child)
			{
				case 1: App.Remote.child = CHILD_MAIN_MENU;
									App.Remote.x = 0;
									App.Remote.y = App.Remote.menu;
									sendMessage(mMainHandler, SHOW_SUBMENU_SHADOW);
					  				break;
				case 203: App.Remote.child = CHILD_SUB_MENU;
									App.Remote.x = 1;
									App.Remote.y = App.Remote.submenu;
									App.Remote.focusVowel = false;
									clearFocus();
									sendMessage(mMainHandler, SET_FOCUS);
	  				  				break;
			}
		}
	}
	
	private void __________________HANDLER(){}
	
	/**
	 * Main-screen handler set through setMainHandler. Every outgoing message (play, popup, errors,
	 * focus requests) is sent to it, so it must be set before any of them are triggered.
	 */
	Handler mMainHandler;
	
	public void setMainHandler(Handler h)
	{
		LOG(false, "setHandler");
		mMainHandler = h;
	}
	
	/**
	 * Reports a failed request to the main screen with the home variant of the no-response state.
	 */
	public void sendNotResponseMessage()
	{
		Bundle b = new Bundle();
		b.putInt("state", SHOW_NOT_RESPONSE_HOME_MESSAGE);
		Message msg = mMainHandler.obtainMessage();
		msg.setData(b);
		mMainHandler.sendMessage(msg);	
	}

	public void sendNotResponseMessageUnknownHost()
	{
		Bundle b = new Bundle();
		b.putInt("state", SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST);
		Message msg = mMainHandler.obtainMessage();
		msg.setData(b);
		mMainHandler.sendMessage(msg);
	}

	/**
	 * Commands from the main screen, read from the "state" key. They cover focus clearing, page
	 * redraws, toggling the sing/reserve button, switching letter pages, vowel focus and value,
	 * and fetching.
	 */
	@SuppressLint("HandlerLeak")
	final Handler searchBookHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.getData().getInt("state"))
			{
				case FOCUS_SUB_MENU: clearFocus();
						break;
				case MOVE_PAGE: setListData();
						break;
				// Toggles between the two buttons of the open box; 1 becomes 2 and any other value
				// becomes 1.
				case MOVE_SONG_SELECTED_FOCUS: if (mSongSelectedFocus == 1)
							mSongSelectedFocus = 2;
						else
							mSongSelectedFocus = 1;
						setSongSelectedFocus();
						break;
				case MOVE_LETTER_PAGE: if (mListType == LIST_SEARCH_BOOK_KPOP)
							changeKORPage();
						else if (mListType == LIST_SEARCH_BOOK_POP)
							changeENGPage();
						else
							changeJPNPage();
						break;
				case FOCUS_VOWEL: setVowelFocus();
						break;
				case FOCUS_CLEAR_VOWEL: clearVowelFocus();
						break;
				case CHANGE_VOWEL: changeVowel();
						break;
				case LOAD_LIST_DATA: getSearchBookResultMore(REQUEST_BOOK_SEARCH_MORE);
						break;
				case GET_SEARCH_BOOK_RESULT: getSearchBookResult(REQUEST_BOOK_SEARCH);
						break;
				// Closes the box, then asks the main screen to replay the up key so the cursor
				// actually moves. The DOWN case does the same with the down key.
				case UNSELECT_SONG_UP: hideSongSelected();
						SearchBookFragment.sendMessage(mMainHandler, FORCE_KEY_EVENT_UP);
						break;
				case UNSELECT_SONG_DOWN: hideSongSelected();
						SearchBookFragment.sendMessage(mMainHandler, FORCE_KEY_EVENT_DOWN);
						break;
			}
		}
	};
	
	private void __________________NETWORK(){}
	
	/**
	 * Downloads the chosen song by its num into the app's files directory. The result arrives on
	 * searchBookDownloadHandler.
	 */
	private void startSongFileDownload()
	{
		LOG(false, "startSongFileDownload()");
		App.Remote.showLoading(LOADING_SUB);
		down = new SongDownloader(searchBookDownloadHandler);
		down.mPath = getActivity().getApplicationContext().getFilesDir().getPath();
		down.setURL("http://mr.example/down_new_mp3.asp?pro=" + App.Song.num);
		down.start();
	}

	/**
	 * Asks the server, identified by App.STB_ID, whether this box may play without a ticket. The
	 * reply comes back as state 16062403 on searchBookGatewayHandler.
	 */
	private void checkPlayFree()
	{
		LOG(false, "checkPlayFree()");
		App.Remote.showLoading(16053105);
		gw = new Gateway(16062402, searchBookGatewayHandler);
		gw.makeRequestURL("&said=" + App.STB_ID);
		gw.start();
	}

	/**
	 * Builds the index query for the focused letter and always requests set 1. The stype and
	 * encoded letters are kept in fields for later set fetches.
	 */
	private void getSearchBookResult(int request)
	{
		LOG(false, "getSearchBookResult");
		App.Remote.showLoading(LOADING_SUB);
		gw = new Gateway(request, searchBookGatewayHandler);

		switch (mListType)
		{
			case LIST_SEARCH_BOOK_KPOP: mSType = "1";				
					int focus;

					if (App.Remote.letter == 1)
						focus = App.Remote.x - 2;
					else
						focus = (App.Remote.x - 2) + 7 ;

					// Clamps the index to 0 when x is below 2, which is the case when the cursor
					// is not on a letter column, for example during the preview request made in
					// onCreateView.
					if (focus < 0)
						focus = 0;

					int focusVowel = App.Remote.vowel - 1;

					if (focusVowel < 0)
						focusVowel = 0;

					// Korean and hiragana characters are URL-encoded as UTF-8. If encoding throws,
					// the fields keep their previous values.
					try
					{
						mSearchMainLetter = URLEncoder.encode(CONSONANT[focus], "UTF-8");
						mSearchSubLetter = URLEncoder.encode(VOWEL[focusVowel], "UTF-8");						
					}
					catch (UnsupportedEncodingException e){}
					break;
			case LIST_SEARCH_BOOK_POP: mSType = "2";				
					if (App.Remote.letter == 1)
						focus = App.Remote.x - 2;
					else
						focus = (App.Remote.x - 2) + 11 ;
				
					if (focus < 0)
						focus = 0;
				
					// Latin letters are inserted unencoded, and the sub index is sent empty.
					mSearchMainLetter = ALPHABET[focus];
					mSearchSubLetter = "";
					break;
			case LIST_SEARCH_BOOK_JPOP: mSType = "3";				
					if (App.Remote.letter == 1)
						focus = App.Remote.x - 2;
					else
						focus = (App.Remote.x - 2) + 11 ;
				
					if (focus < 0)
						focus = 0;
				
					try
					{
						mSearchMainLetter = URLEncoder.encode(HIRAGANA[focus], "UTF-8");
						mSearchSubLetter = "";
					}
					catch (UnsupportedEncodingException e){}
					break;
		}

		gw.makeRequestURL("&said=" + App.STB_ID + "&stype=" + mSType + "&mainIndex=" + mSearchMainLetter + "&subIndex=" + mSearchSubLetter + "&index=1");
		gw.start();
	}

	/**
	 * Repeats the last search for the set that holds App.Remote.currentPage. For example, page 23
	 * gives set 3, page 20 gives set 2 and page 10 gives set 1.
	 */
	private void getSearchBookResultMore(int request)
	{
		LOG(false, "getSearchBookResultMore()");
		LOG(false, "App.Remote.currentPage : " + App.Remote.currentPage);
		App.Remote.showLoading(LOADING_SUB);

		// index of the 10-page set that holds the current page
		int page;

		if (App.Remote.currentPage != 10)
		{
			if (App.Remote.currentPage % 10 == 0)
				page = App.Remote.currentPage / 10;
			else
				page = (App.Remote.currentPage) / 10 + 1;			
		}
		else
		{
			page = (App.Remote.currentPage) / 10;
		}
		
		gw = new Gateway(request, searchBookGatewayHandler);
		gw.makeRequestURL("&said=" + App.STB_ID + "&stype=" + mSType + "&mainIndex=" + mSearchMainLetter + "&subIndex=" + mSearchSubLetter + "&index=" + String.valueOf(page));
		gw.start();
	}

	/**
	 * Receives Gateway results. Every case turns off the loading indicator before acting.
	 */
	@SuppressLint("HandlerLeak")
	final Handler searchBookGatewayHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			App.Remote.hideLoading();
			switch (msg.getData().getInt("state"))
			{
				// Free-play reply: download the song if allowed, otherwise ask the main screen to
				// show the ticket popup.
				case 16062403:
									App.Remote.hideLoading();
									if (gw.mPlayFree)
										startSongFileDownload();
									else
										showRequireTicketPopup();
									break;
				case COMPLETE_BOOK_SEARCH: 
						LOG(false, "searchBookGatewayHandler...COMPLETE_BOOK_SEARCH");
						LOG(false, "App.Remote.x : " + String.valueOf(App.Remote.x));
								  
						// A full search takes its songs and count from App.SongList and
						// App.TotalCount, while the preview and set fetches read them from gw.
						mArrSongData = App.SongList;
										  
						int bookSearchTotalCount = App.TotalCount;
										  
						// With no results only a toast is shown; the displayed rows, page counts
						// and vowel focus are left as they were.
						if (bookSearchTotalCount == 0)
							QToast.show(getActivity().getApplicationContext(), "검색 결과가 없습니다.", true, Toast.LENGTH_SHORT);
						else 
						{
							App.Remote.vertical = 10;

							// A completed Korean search leaves vowel mode, remembers the letter
							// column in category so it stays marked, and moves the cursor to the
							// first song row at x = 2, y = 1.
							if (mListType == LIST_SEARCH_BOOK_KPOP && App.Remote.focusVowel)
							{
								App.Remote.focusVowel = false;
								App.Remote.category = App.Remote.x;
								clearKORLetterFocus();
								setSelectedKORLetterFocus(App.Remote.category);
								App.Remote.x = 2;
								App.Remote.y = 1;
								setListFocus();
							}

							// totalPage rounds up: 170 items give 170 / 16 = 10 with 10 left over,
							// so 11 pages; 160 items give exactly 10.
							App.Remote.itemCount = bookSearchTotalCount;
							App.Remote.currentPage = 1;
							if (bookSearchTotalCount % 16 == 0)
								App.Remote.totalPage = bookSearchTotalCount / 16;
							else
								App.Remote.totalPage = bookSearchTotalCount / 16 + 1;
										  
							initListData();
							setListData();
							App.Remote.hideLoading();
						}
						break;
				case COMPLETE_BOOK_SEARCH_PREVIEW: 
						LOG(false, "searchBookGatewayHandler...COMPLETE_BOOK_SEARCH_PREVIEW");
						LOG(false, "App.Remote.x : " + String.valueOf(App.Remote.x));
						
						// The preview selects the first letter column (category 2) and applies the
						// same paging setup as a full search.
						mArrSongData = gw.mArrSongList;
						App.Remote.category = 2;
						App.Remote.vertical = 10;
						App.Remote.itemCount = gw.mTotalCount;
						App.Remote.currentPage = 1;

						if (gw.mTotalCount % 16 == 0)
							App.Remote.totalPage = App.Remote.itemCount / 16;
						else
							App.Remote.totalPage = App.Remote.itemCount / 16 + 1;
								  
						initListData();
						setListData();
						App.Remote.hideLoading();
						break;
				// A set fetch only replaces the loaded set. currentPage was already set by
				// changePage, so the slice for it is simply redrawn.
				case COMPLETE_BOOK_SEARCH_MORE: 
						LOG(false, "searchBookGatewayHandler...COMPLETE_BOOK_SEARCH_MORE");
						mArrSongData = gw.mArrSongList;
						setListData();
						App.Remote.hideLoading();
						break;
				case SHOW_NOT_RESPONSE_MESSAGE:
							App.Remote.hideLoading();
							sendNotResponseMessage();
							break;
				case SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST:
							App.Remote.hideLoading();
							sendNotResponseMessageUnknownHost();
							break;
			}
		}
	};

	/**
	 * Receives download results. On success the focused song is read again from the cursor
	 * position, playback is requested from the main screen, and the sing/reserve box is closed.
	 */
	@SuppressLint("HandlerLeak")
	final Handler searchBookDownloadHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.getData().getInt("state"))
			{
				case DOWNLOAD_SONG_COMPLETE: 
						LOG(false, "searchBookDownloadHandler...DOWNLOAD_SONG_COMPLETE");
						App.Remote.hideLoading();

						App.Song = mArrSongData.get(Calc.getSearchBookListArrayPosition(App.Remote.x, App.Remote.y));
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
			}
		}
	};
	
	private void __________________COMMON(){}
	
	/**
	 * Always logs at error level under this class's tag. With the flag set it also calls
	 * App.getLOGSTRING() and discards the result.
	 */
	public void LOG(boolean printDefaultLOG, String msg)
	{
		if (printDefaultLOG)
			App.getLOGSTRING();
		Log.e("SearchBookFragment", msg);
	}
	
	/**
	 * Wraps a state code in a Bundle under "state", the key every handler here and the main
	 * screen's handler switch on.
	 */
	public static void sendMessage(Handler hTarget, int state)
	{
		Bundle b = new Bundle();
		b.putInt("state", state);
		Message msg = hTarget.obtainMessage();
		msg.setData(b);
		hTarget.sendMessage(msg);
	}

	/**
	 * Asks the main screen to play App.Song, which the download handler sets just before this
	 * call.
	 */
	public void sendPlayMessage()
	{
		LOG(false, "sendPlayMessage()");
		sendMessage(mMainHandler, PLAY_NEW_SONG);
	}
}
