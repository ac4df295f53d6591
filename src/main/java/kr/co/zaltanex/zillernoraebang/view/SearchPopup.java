/*
 * Drives a remote-controlled song search panel. It inflates its own view tree and tracks a cursor
 * over a search field, a row of three category tabs and a six-cell page of songs. Song lists are
 * fetched through Gateway requests. Key input enters through moveFocus and enter: remote updates
 * the cursor fields x, y, mFocusedOption and mSongSelected, then the clear and set focus methods
 * repaint from those fields. Network replies arrive on searchPopupGatewayHandler, which stores the
 * song list and page counts that setSongData reads. Songs chosen to play or reserve go into App
 * and are announced on the handler that setPlayerHandler must supply first.
 */
package kr.co.zaltanex.zillernoraebang.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import kr.co.zaltanex.zillernoraebang.construct.SearchPopupViewConst;
import kr.co.zaltanex.zillernoraebang.data.SongData;
import kr.co.zaltanex.zillernoraebang.network.Gateway;
import kr.co.zaltanex.zillernoraebang.util.Calc;
import kr.co.zaltanex.zillernoraebang.util.QToast;

/**
 * The LinearLayout itself is never filled; every view lookup goes through mLayoutPopup, which a
 * caller attaches using getLayout and getParam.
 */
public class SearchPopup extends LinearLayout implements SearchPopupViewConst, CommonConst, NetworkConst {

	/**
	 * Sent to the activity when the gateway reports SHOW_NOT_RESPONSE_MESSAGE; the other two codes
	 * arrive as gateway states, and the unknown-host one is also forwarded unchanged.
	 */
	static final int SHOW_NOT_RESPONSE_HOME_MESSAGE = 16083001;
	static final int SHOW_NOT_RESPONSE_MESSAGE = 16082901;
	static final int SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST = 17030901;
	
	Context mContext;
	
	/**
	 * Root of the inflated layout; every findViewById in this class searches it.
	 */
	LinearLayout mLayoutPopup;
	EditText 	mETSearchWord;
	InputMethodManager ipm;

	
	/**
	 * Replaced by each request; the gateway handler reads its result fields, so a reply is always
	 * read from the most recently started Gateway.
	 */
	Gateway gw = null;
	
	// network data
	ArrayList<SongData> mArrSongData = new ArrayList<SongData>();
	/**
	 * One-based page shown; six songs per page.
	 */
	int 	mCurrentPage = 1;
	int 	mTotalPage = 1;
	/**
	 * Total songs reported for the current result, which can be larger than mArrSongData, because
	 * that list holds one group of ten pages at a time.
	 */
	int 	mSongCount = 0;
	
	/**
	 * Column of the cursor: 0 or 1 inside the song page, 0 to 2 while the tab row has focus.
	 */
	int 	x = 0; //가로
	/**
	 * Row of the cursor: 0 is the search field, 1 to 3 are song rows; DOWN past row 3 wraps to 0.
	 */
	int 	y = 0; //세로
	
	
	/**
	 * Tab index (0 T, 1 S, 2 other) of the category the last search reported; UP or DOWN onto the
	 * tab row lands on it.
	 */
	int 	mCategory = 0; //tab category
	/**
	 * Empty until a search or a tab is chosen; while it is empty, UP and DOWN skip the tab row.
	 */
	String 	mFlag = ""; //tab flag
	
	// focus & selected
	boolean mFocusedOption = false;
	/**
	 * 1 highlights the sing button of the expanded song, 2 the reserve button.
	 */
	int 	mSongSelectedFocus = 1;
	public boolean mSongSelected = false;
	
	// type
	String 		mSearchOption = "";
	
	// loading
	Handler 	mPlayerHandler;
	View 		mViewIcon;
	/**
	 * Index into LOADING_IMG for the next animation frame.
	 */
	int 		mChangeCount = 0;
	public boolean 	mLoading = false;
	
	
	public SearchPopup(Context context) {
		super(context);
		mContext = context;
	}
	
	/**
	 * Must run before any other method, since it creates ipm, mLayoutPopup, mETSearchWord and
	 * mViewIcon, which the rest dereference. It ends by requesting the chart list, so the panel
	 * opens with data loading.
	 */
	public void init(){
		
		ipm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// Inflated with no parent and not added to this view; the caller attaches it through
		// getLayout.
		mLayoutPopup = (LinearLayout)((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_search_popup, null);
		mETSearchWord = (EditText) mLayoutPopup.findViewById(R.id.edit_search_popup_word);
		mViewIcon = mLayoutPopup.findViewById(R.id.view_search_popup_loading_icon);
		
		setInputKeyEvent();
		// 방향 없이 초기 포커스만 표시
		moveFocus(NONE);
		
		getHOT100Data();
	}
	
	
	
	/*****************************************************************************
	 * 
	 * REMOTE 관리 
	 * 
	 *****************************************************************************/
	private void __________________KEYDOWN(){}
	// 1: 위, 2: 아래, 3: 왼쪽, 4: 오른쪽
	private void remote(int direction){
		// Only changes cursor state; repainting is left to moveFocus, which calls clearThisFocus
		// and setFocus after this returns.
		LOG(false, "remote()");
		switch(direction){
		case UP:
	
			// An expanded song is collapsed first; hideSongSelected clears mSongSelected, so the
			// move below then runs as a normal move.
			if(mSongSelected){
				hideSongSelected();
			}
			
			// From the tab row, UP goes to the search field.
			if(mFocusedOption) {
				
				mFocusedOption = false;
				x = 0;
				y = 0;
			}
			else {
				
				if (!mSongSelected && y >= 1){
					
					if(y == 1){
						
						// From row 1, UP goes to the tab row only when a category exists,
						// otherwise straight to the search field.
						if(!mFlag.equals("")){
							
							mFocusedOption = true;
							x = mCategory;
						}
						else {
							y=0;
							x=0;
						}
					}
					else {
						y--;
					}
				}
			}
			break;
		case DOWN:
			if(mSongSelected){
				hideSongSelected();
			}
			
			if(mFocusedOption) {
			
				mFocusedOption = false;
				x = 0 ;
				y = 1;
			}
			else if(!mSongSelected) {
				
				if(y == 0){
					
					// Leaving the search field stops it taking focus, so the keyboard does not
					// grab the following key presses.
					mETSearchWord.setFocusable(false);
					
					if(!mFlag.equals("")){
						mFocusedOption = true;
						x = mCategory;
					}
					else {
						y +=1;
					}
				}
				else {
					
					// On the last page, Calc decides whether the cursor is on the final filled
					// cell; if so, DOWN wraps to the search field instead of into empty rows.
					if(mCurrentPage == mTotalPage){
				
						if(Calc.isLastSearchPopupFocusDown(mSongCount, x, y)){
							y=0;
							x=0;
						}
						else {
							y++;
						}
					}
					else {
						
						y++;
						
						// Pages other than the last always have three full rows, so row 4 means
						// wrap to the search field.
						if(y == 4){
							y=0;
							x=0;
						}
					}
				}
			}
			break;
			
		case LEFT:
			
			if(mFocusedOption) {
				
				// Tab cursor wraps: 0 goes to 2 on LEFT, and RIGHT takes 2 back to 0.
				if(x == 0){
					x=2;
				}
				else {
					x--;
				}
			}
			else if(mSongSelected){
				// Two buttons only, so LEFT and RIGHT both just toggle between sing and reserve.
				if(mSongSelectedFocus == 1) mSongSelectedFocus = 2;
				else mSongSelectedFocus = 1;
			}
			else if(y != 0) {
				
				// LEFT from the left column of page 1 wraps to the last page, so the cursor must
				// be fitted to that page's partial last row.
				if(mCurrentPage == 1){
						
					if(x == 1) {
						x = 0;
					}
					else {
						// Songs on the last page, with 0 meaning a full page. Example: 75 songs
						// give 75 % 6 = 3, so moveValue 1, moveLine 2, lastFocus 0; a cursor on
						// row 3 lands on row 2 left, while on row 1 it lands on the right column.
						int lastCount = mSongCount % 6;
						
						if(lastCount == 0) lastCount = 6;

						int moveValue = lastCount % 2;
						int moveLine;
						int lastFocus;
						
						if(moveValue == 0){
							//짝수
							 moveLine = lastCount / 2;
							 lastFocus = 1;
						}
						else {
							//홀수
							 moveLine = lastCount / 2 + 1;
							 lastFocus = 0;
						}
						
						if(y >= moveLine){
							y = moveLine;
							x = lastFocus;
						}
						else {
							x=1;
						}
						
						
						// With more than ten pages the held list covers only one group, so the
						// last page's group is fetched first; the reply handler redraws it.
						mCurrentPage = mTotalPage;
						
						if(mTotalPage > 10){
							
							getTabDataMore();
						}
						else {
							
							setSongData();
						}
					}
					
				}
				else {
					
					// Inside a page LEFT steps from the right column to the left; from the left
					// column it turns back one page and lands on the right column.
					if(x == 1){
						x = 0;
					}
					else {
						if(x == 0){
							
							x=1;
							mCurrentPage--;
							
							if(mTotalPage > 10){
								
								// Pages 10, 20 and so on are the last page of a group, so arriving
								// there means the held group no longer covers the page. Example:
								// page 11 to 10 refetches group 1.
								if(mCurrentPage % 10 == 0){
									getTabDataMore();
								}
								else {
									setSongData();
								}
							}
							else {
									
								setSongData();
							}
						}
					}
				}
			}
			break;
			
		case RIGHT:
		
			if(mFocusedOption) {
				
				if(x == 2){
					x = 0;
				}
				else {
					x++;
				}
			}
			else if(mSongSelected){
				if(mSongSelectedFocus == 1) mSongSelectedFocus = 2;
				else mSongSelectedFocus = 1;
			}
			else if(y != 0) {
				
				if(mCurrentPage == mTotalPage){
					
					// On the last page RIGHT from the left column either moves to the right column
					// or, when the left cell is the final song and the count on that page is odd,
					// wraps to page 1.
					if(x == 0){
				
						if(Calc.isLastSearchPopupFocusDown(mSongCount, x, y)){
							
							int lastCount = mSongCount % 6;
							
							int moveValue = lastCount % 2;
							
							if(moveValue == 1){
								x=0;
								mCurrentPage = 1;
							
								if(mTotalPage > 10){
									
									getTabDataMore();
								}
								else {
									
									setSongData();
								}
							}
							else {
								x=1;
							}
						}
						else {
							x=1;
						}
					}
					else {
					
						// RIGHT from the right column of the last page always wraps to page 1.
						x=0;
						mCurrentPage = 1;
						if(mTotalPage > 10){
							
							getTabDataMore();
						}
						else {
							
							setSongData();
						}
					}
				}
				else {
				
					if(x == 0){
						x=1;
					}
					else {
						
						x=0;
						mCurrentPage++;
						
						// Entering the last page pulls the cursor up to that page's last row and
						// the left column, which is filled on every row, so it never lands on an
						// empty cell.
						if(mCurrentPage == mTotalPage){
							
							int lastCount = mSongCount % 6;
							
							if(lastCount == 0){
								lastCount = 6;
							}
							
							int moveValue = lastCount % 2;
							int moveLine;
							
							if(moveValue == 0){
								//짝수
								moveLine = lastCount / 2;
								
								if(y >= moveLine){
									y = moveLine;
									x = 0;
								}
								else {
									x=0;
								}
							}
							else {
								//홀수
								moveLine = lastCount / 2 + 1;
								
								if(y >= moveLine){
									y = moveLine;
									x = 0;
								}
								else {
									x=0;
								}
							}
						}
						
						if(mTotalPage > 10){
							
							// A page ending in 1 starts a new group of ten, so the next group is
							// fetched. Example: page 10 to 11 asks for index 2.
							if(mCurrentPage % 10 == 1){
								getTabDataMore();
							}
							else {
								
								setSongData();
							}
						}
						else {
							
							setSongData();
						}
					}
				}
			}
			break;
		}
	}
	
	/**
	 * Acts on the current cursor state without moving it: on the tab row it loads that tab; on a
	 * song it first expands the sing and reserve buttons, and a second press performs the
	 * highlighted one.
	 */
	public void enter(){
		
		LOG(false, "enter()");
		
		if(mFocusedOption){
			
			// Same tab-to-flag mapping as setOptionFocus; the third tab sends N.
			if(x == 0) mFlag = "T";
			else if(x == 1) mFlag = "S";
			else mFlag = "N";
			
			getTabData();
		}
		else {
			
			if(y >= 1){
				
				if(!mSongSelected){
					
					showSongSelected();
					setSongSelectedFocus();
				}
				else {
					
					if(mSongSelectedFocus == 1){
						
						// With a ticket the song plays at once; without one, checkPlayFree asks
						// the server and the reply handler decides.
						if(App.HaveTicket) {
							
							App.Song = mArrSongData.get(Calc.getSearchPopupListArrayPosition(x, y, mCurrentPage));
							sendMessageToActivity(PLAY_NEW_SONG);
						}
						else {
							
							checkPlayFree();
						}
					}
					else {
						
						// Reserving adds the song to App.Reserve, tells the player handler to
						// refresh its next-song info, and collapses the row without changing the
						// page.
						SongData song = mArrSongData.get(Calc.getSearchPopupListArrayPosition(x, y, mCurrentPage));
						App.Reserve.add(song);
						QToast.show(mContext, "예약되었습니다.", true, 0);
						sendMessage(mPlayerHandler, SET_NEXT_SONG_INFO);
						hideSongSelected();
					}
				}
			}
		}
	}
	
	/*****************************************************************************
	 * 
	 * VIEW 포커스 관리 
	 * 
	 *****************************************************************************/
	private void __________________VIEW_FOCUS(){}
	
	/**
	 * Order matters: state is updated first, old highlights are removed, then the new one is
	 * painted from the updated state.
	 */
	public void moveFocus(int direction){
		LOG(false, "moveFocus()");
		remote(direction);
		clearThisFocus();
		setFocus(direction);
	}
	
	private void setFocus(int direction){
		LOG(false, "setFocus()");
		if(mFocusedOption) setOptionFocus(direction);
		else if(mSongSelected) setSongSelectedFocus();
		else {
			if(y == 0) {
				setSearchInputFocus();
				// The tab matching mSearchOption stays marked in inverted colours whenever focus
				// is on the field or the list.
				setSelectedOptionFocus();
			}
			else {
				setListFocus();
				setSelectedOptionFocus();
			}
		}
	}
	
	private void setSearchInputFocus() {

		LOG(false, "setSearchInputFocus()");
		
		LinearLayout layoutInput = (LinearLayout) mLayoutPopup.findViewById(R.id.layout_search_popup_input);
		layoutInput.setBackgroundColor(Color.parseColor("#DB5C4D"));
		
		mETSearchWord.setFocusable(true);
		mETSearchWord.requestFocus();
		
		// Opens the on-screen keyboard each time focus returns to the field.
		ipm.showSoftInput(mETSearchWord, 0);
	}
	
	private void setOptionFocus(int direction){
		
		LOG(false, "setOptionFocus()");
		
		LinearLayout layoutFocus = (LinearLayout)mLayoutPopup.findViewById(VIEW_SEARCH_POPUP_OPTION[x]);
		layoutFocus.setBackgroundColor(Color.parseColor("#DB5C4D"));
		
		TextView textOption = (TextView)layoutFocus.findViewById(VIEW_SEARCH_POPUP_OPTION_TEXT[x]);
		textOption.setTextColor(Color.parseColor("#EFEEE7"));
		
		// 좌우 이동 시 해당 탭 데이터 요청
		if(direction == LEFT || direction == RIGHT){
			
			if(x == 0) mFlag = "T";
			else if(x == 1) mFlag = "S";
			else mFlag = "N";
			
			getTabData();
		}
	}
	
	private void setListFocus(){
		
		LOG(false, "setListFocus()");
		
		// Calc turns the column and row into one of the six list cells.
		FrameLayout layoutFocus = (FrameLayout)mLayoutPopup.findViewById(VIEW_SEARCH_POPUP_LIST_ITEM[Calc.getSearchPopupSongViewPosition(x, y)]);
		layoutFocus.setBackgroundColor(Color.parseColor("#DB5C4D"));
		
		TextView textTitle = (TextView)layoutFocus.findViewById(R.id.text_item_reserve_popup_song_title);
		TextView textSinger = (TextView)layoutFocus.findViewById(R.id.text_item_reserve_popup_song_singer);
		
		textTitle.setTextColor(Color.parseColor("#EFEEE7"));
		textSinger.setTextColor(Color.parseColor("#EFEEE7"));
	}
	
	private void setSongSelectedFocus(){
		
		LOG(false, "setSongSelectedFocus()");
		
		FrameLayout layoutFocus = (FrameLayout)mLayoutPopup.findViewById(VIEW_SEARCH_POPUP_LIST_ITEM[Calc.getSearchPopupSongViewPosition(x, y)]);
		
		LinearLayout layoutSing = (LinearLayout)layoutFocus.findViewById(R.id.layout_item_reserve_popup_sing);
		TextView textSing = (TextView)layoutFocus.findViewById(R.id.text_item_reserve_popup_sing);
		
		LinearLayout layoutReserve = (LinearLayout)layoutFocus.findViewById(R.id.layout_item_reserve_popup_reserve);
		TextView textReserve = (TextView)layoutFocus.findViewById(R.id.text_item_reserve_popup_reserve);
				
		// Only one of the two buttons is drawn as active; the other is reset to the off style.
		switch (mSongSelectedFocus) {
		case 1:
			layoutSing.setBackgroundResource(R.color.red_1);
			layoutFocus.findViewById(R.id.view_item_reserve_popup_sing_icon).setBackgroundResource(R.drawable.btn_selectsong_on);
			textSing.setTextColor(Color.parseColor("#EFEEE7"));
			
			layoutReserve.setBackgroundResource(R.color.white_1);
			layoutFocus.findViewById(R.id.view_item_reserve_popup_reserve_icon).setBackgroundResource(R.drawable.btn_selectreserv_off);
			textReserve.setTextColor(Color.parseColor("#606060"));
			break;
		case 2:
			layoutSing.setBackgroundResource(R.color.white_1);
			layoutFocus.findViewById(R.id.view_item_reserve_popup_sing_icon).setBackgroundResource(R.drawable.btn_selectsong_off);
			textSing.setTextColor(Color.parseColor("#606060"));
			
			layoutReserve.setBackgroundResource(R.color.red_1);
			layoutFocus.findViewById(R.id.view_item_reserve_popup_reserve_icon).setBackgroundResource(R.drawable.btn_selectreserv_on);
			textReserve.setTextColor(Color.parseColor("#EFEEE7"));
			break;
		}
	}

	private void setSelectedOptionFocus() {
			
		LOG(false, "setSelectedOptionFocus()");
		
		LinearLayout layoutFocus = (LinearLayout)mLayoutPopup.findViewById(VIEW_SEARCH_POPUP_OPTION[getOptionPosition()]);
		layoutFocus.setBackgroundColor(Color.parseColor("#F7F7F3"));
		
		TextView textOption = (TextView)layoutFocus.findViewById(VIEW_SEARCH_POPUP_OPTION_TEXT[getOptionPosition()]);
		textOption.setTextColor(Color.parseColor("#DB5C4D"));
	}
	
	/**
	 * While a song is expanded nothing is cleared, so its painted buttons survive a LEFT or RIGHT
	 * toggle.
	 */
	private void clearThisFocus(){
		LOG(false, "clearFocus()");
		
		if(!mSongSelected){
			
			clearSearchInputFocus();
			clearOptionFocus();
			clearListFocus();
		}
	}
	
	private void clearSearchInputFocus() {

		LOG(false, "clearSearchInputFocus()");
		
		LinearLayout layoutInput = (LinearLayout) mLayoutPopup.findViewById(R.id.layout_search_popup_input);
		layoutInput.setBackgroundColor(Color.parseColor("#A5A49A"));
	}
	
	private void clearOptionFocus(){
		
		LOG(false, "clearOptionFocus()");
		
		// Three tabs, matching the size assumed by VIEW_SEARCH_POPUP_OPTION.
		for(int viewCount = 0; viewCount < 3; viewCount++){
			LinearLayout layoutFocus = (LinearLayout)mLayoutPopup.findViewById(VIEW_SEARCH_POPUP_OPTION[viewCount]);
			layoutFocus.setBackgroundColor(Color.parseColor("#D8D7CF"));
			
			TextView textOption = (TextView)layoutFocus.findViewById(VIEW_SEARCH_POPUP_OPTION_TEXT[viewCount]);
			textOption.setTextColor(Color.parseColor("#484848"));
		}
	}
	
	private void clearListFocus() {
	
		LOG(false, "clearListFocus()");
		
		for(int viewCount = 0; viewCount < 6; viewCount++){
			
			FrameLayout layoutFocus = (FrameLayout)mLayoutPopup.findViewById(VIEW_SEARCH_POPUP_LIST_ITEM[viewCount]);
			layoutFocus.setBackgroundColor(Color.parseColor("#F7F7F3"));
			
			TextView textTitle = (TextView)layoutFocus.findViewById(R.id.text_item_reserve_popup_song_title);
			TextView textSinger = (TextView)layoutFocus.findViewById(R.id.text_item_reserve_popup_song_singer);
			
			textTitle.setTextColor(Color.parseColor("#396271"));
			textSinger.setTextColor(Color.parseColor("#484848"));
		}
	}
	
	/*****************************************************************************
	 * 
	 * VIEW 표시 관리
	 * 
	 *****************************************************************************/
	private void __________________VIEW_VISIBILITY(){}
	
	private void showSongSelected(){
		
		LOG(false, "showSongSelected()");
		
		// Each expansion starts on the sing button.
		mSongSelectedFocus = 1;
		mSongSelected = true;
		
		FrameLayout layoutFocus = (FrameLayout)mLayoutPopup.findViewById(VIEW_SEARCH_POPUP_LIST_ITEM[Calc.getSearchPopupSongViewPosition(x, y)]);
		layoutFocus.setBackgroundColor(Color.parseColor("#396271"));
		
		LinearLayout layoutSing = (LinearLayout)layoutFocus.findViewById(R.id.layout_item_reserve_popup_sing);
		layoutSing.setVisibility(VISIBLE);
		
		LinearLayout layoutReserve = (LinearLayout)layoutFocus.findViewById(R.id.layout_item_reserve_popup_reserve);
		layoutReserve.setVisibility(VISIBLE);
	}
	
	public void hideSongSelected(){
		
		LOG(false, "hideSongSelected()");

		mSongSelected = false;
	
		// The cursor is still on this cell, so it returns to the focus colour rather than the
		// plain one.
		FrameLayout layoutFocus = (FrameLayout)mLayoutPopup.findViewById(VIEW_SEARCH_POPUP_LIST_ITEM[Calc.getSearchPopupSongViewPosition(x, y)]);
		layoutFocus.setBackgroundColor(Color.parseColor("#DB5C4D"));
		
		LinearLayout layoutSing = (LinearLayout)layoutFocus.findViewById(R.id.layout_item_reserve_popup_sing);
		layoutSing.setVisibility(GONE);
		
		LinearLayout layoutReserve = (LinearLayout)layoutFocus.findViewById(R.id.layout_item_reserve_popup_reserve);
		layoutReserve.setVisibility(GONE);
	}
	
	/**
	 * Only the total part of the page label; setSongData writes the current page.
	 */
	private void initSongData() {
		
		LOG(false, "initSongData()");
		
		TextView textPageInfoTotal = (TextView)mLayoutPopup.findViewById(R.id.text_search_popup_page_total);
		String total = "/ "+String.valueOf(mTotalPage);
		textPageInfoTotal.setText(total);
	}
	
	private void setSongData() {
		
		LOG(false, "setSongData()");
		
		// Clearing all six cells first leaves cells beyond the end of a partial last page blank.
		removeSongData();
		
		TextView textPageInfoCurrent = (TextView)mLayoutPopup.findViewById(R.id.text_search_popup_page_current);
		String current = String.valueOf(mCurrentPage)+" ";
		textPageInfoCurrent.setText(current);
		
		// 데이터는 10페이지 단위로 받아오므로 묶음 안에서의 페이지 위치
		int pageInGroup = mCurrentPage % 10;
		
		if(pageInGroup == 0) pageInGroup = 10;
		
		// Example: page 13 is the third page of its group, so it reads entries 12 to 17.
		int startValue = (pageInGroup-1) * 6;
		
		int endValue = 0;
		
		if(mCurrentPage != mTotalPage){
			
			endValue = startValue + 6;
		}
		else {
			// The last page holds the remainder; 0 means a full page. Example: 75 songs on page 13
			// give end 12 + 3 = 15.
			if(mSongCount % 6 == 0){
				endValue = startValue + 6;
			}
			else {
				endValue = startValue + mSongCount % 6;
			}
		}
		
		int viewCount = 0;
		for(int dataCount = startValue; dataCount < endValue; dataCount++){

			FrameLayout layoutSong = (FrameLayout)mLayoutPopup.findViewById(VIEW_SEARCH_POPUP_LIST_ITEM[viewCount]);
			
			TextView textTitle = (TextView)layoutSong.findViewById(R.id.text_item_reserve_popup_song_title);
			TextView textSinger = (TextView)layoutSong.findViewById(R.id.text_item_reserve_popup_song_singer);
			
			textTitle.setText(mArrSongData.get(dataCount).title);
			textSinger.setText(mArrSongData.get(dataCount).singer);
			
			viewCount++;
		}
	}
	
	private void removeSongData() {
		
		LOG(false, "removeSongData()");
		
		for(int viewCount = 0; viewCount < 6; viewCount++){
			
			FrameLayout layoutSong = (FrameLayout)mLayoutPopup.findViewById(VIEW_SEARCH_POPUP_LIST_ITEM[viewCount]);
			
			TextView textTitle = (TextView)layoutSong.findViewById(R.id.text_item_reserve_popup_song_title);
			TextView textSinger = (TextView)layoutSong.findViewById(R.id.text_item_reserve_popup_song_singer);
			
			textTitle.setText("");
			textSinger.setText("");
		}

	}
	
	private void showSearchData(){
		LOG(false, "showSearchData()");
		
		LinearLayout layoutKeywordDescription = (LinearLayout)mLayoutPopup.findViewById(R.id.layout_search_popup_desciption);
		// After the first search result, the description block is swapped for the tab row.
		layoutKeywordDescription.setVisibility(GONE);

		layoutKeywordDescription = (LinearLayout)mLayoutPopup.findViewById(R.id.layout_search_popup_type);
		layoutKeywordDescription.setVisibility(VISIBLE);
	}
	
	public void showLoading(){
		mLoading = true;
		mViewIcon.setVisibility(View.VISIBLE);
		// The first frame appears after 100 ms; the handler then reschedules itself every 200 ms
		// until stopLoadingAnimation removes the pending message.
		animationHandler.sendEmptyMessageDelayed(CHANGE_IMG, 100);
	}
	
	public void stopLoadingAnimation(){
		animationHandler.removeMessages(CHANGE_IMG);
	}
	
	public void hideLoading(){
		stopLoadingAnimation();
		mViewIcon.setVisibility(View.GONE);
		mLoading = false;
	}
	
	public void closeIME() {
		
		// Also clears focusability so the field does not take focus again until
		// setSearchInputFocus restores it.
		mETSearchWord.setFocusable(false);
		ipm.hideSoftInputFromWindow(mETSearchWord.getWindowToken(),0);
	}
	
	/*****************************************************************************
	 * 
	 * SEARCH POP 관련 CLASS INFO 
	 * 
	 *****************************************************************************/
	private void __________________INFO(){}
	public void setEditText(String msg){
		LOG(false, "setEditText()");
		mETSearchWord.setText(msg);
	}
	
	public String getEditText(){
		LOG(false, "getEditText()");
		return mETSearchWord.getText().toString();
	}
	
	@SuppressLint("InlinedApi")
	private void setInputKeyEvent(){
		LOG(false, "setInputKeyEvent()");
		
		// Only IME_ACTION_UNSPECIFIED starts a search. Returning false leaves the editor's default
		// action handling in place.
		mETSearchWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				LOG(false, "actionId : " + String.valueOf(actionId));
				
				switch(actionId){
					
				case EditorInfo.IME_ACTION_UNSPECIFIED:
					LOG(false, "IME_ACTION_SEARCH");
					getSearchData();
					break;
				}
				
				return false;
			}
		});
		
		mETSearchWord.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				
				if(event.getAction() == KeyEvent.ACTION_DOWN){
					LOG(false, "mETSearchWord onKey");
					
					// The centre key searches and makes the field unfocusable; returning false
					// still lets other listeners see the key.
					if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
						LOG(false, "KEYCODE_DPAD_CENTER");
						mETSearchWord.setFocusable(false);
						getSearchData();
					}
					else if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND){
						LOG(false, "KEYCODE_BACK || KEYCODE_MEDIA_REWIND");
						
						
					}
				}
				
				return false;
			}
		});
	}
	
	public void setPlayerHandler(Handler handler) {
		LOG(false, "setPlayerHandler");
		
		mPlayerHandler = handler;
	}
	
	public LinearLayout getLayout() {
		
		return mLayoutPopup;
	}
	
	public LinearLayout.LayoutParams getParam() {
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		return lp;
	}
	
	/*****************************************************************************
	 * 
	 * NETWORK 관련 METHOD 
	 * 
	 *****************************************************************************/
	private void __________________NETWORK(){}
	
	/**
	 * The check is asynchronous: its reply is handled in searchPopupGatewayHandler under the case
	 * that reads gw.mPlayFree and hides this loading through App.Remote.
	 */
	private void checkPlayFree() {
		
		LOG(false, "checkPlayFree()");
		
		App.Remote.showLoading(16053105);
		gw = new Gateway(16062402, searchPopupGatewayHandler);
		gw.makeRequestURL("&said=" + App.STB_ID);
		gw.start();
	}


	/**
	 * Loads the chart list shown when the panel opens; the reply case derives the page count from
	 * the list size.
	 */
	private void getHOT100Data() {
		
		LOG(false, "getHOT100Data()");
		
		showLoading();
		
		gw = new Gateway(REQUEST_SONG_LIST_CHART_POPUP, searchPopupGatewayHandler);
		
		gw.makeRequestURL("&said=" + App.STB_ID);
		gw.start();
	}
	
	private void getSearchData(){
		
		LOG(false, "getSearchData()");
		
		String word = getEditText();
		
		// An empty word gives a toast and sends no request.
		if(word.equals("")){
			QToast.show(mContext, "검색어를 입력해주세요.", true, 0);
		}
		else {
			
			// These single characters are answered locally with "no results" and never sent.
			if(word.equals(";") || word.equals("_") || word.equals("|") || word.equals("%")){
				QToast.show(mContext, "검색 결과가 없습니다.", true, 0);
			}
			else {
				showLoading();
				gw = new Gateway(REQUEST_KEYWORD_SEARCH_POPUP, searchPopupGatewayHandler);
				
				try {
					// UTF-8 is a charset every Java platform must support, so the empty catch is
					// not reached in practice. The search always starts with searchFlag T; the
					// reply reports the category actually used.
					gw.makeRequestURL("&said=" + App.STB_ID + "&searchCheck=SEARCH&searchFlag=T&searchKeyword="+ URLEncoder.encode(word, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
				}
				gw.start();
			}
		}
	}
	
	private void getTabData(){
		
		LOG(false, "getTabData()");
		showLoading();
		gw = new Gateway(REQUEST_TAB_SEARCH_POPUP, searchPopupGatewayHandler);
		
		try {
			
			// The keyword is reread from the field, so any edit made since the last search changes
			// this tab query.
			gw.makeRequestURL("&said=" + App.STB_ID + "&searchCheck=TAB&searchFlag="+mFlag+"&searchKeyword="+ URLEncoder.encode(getEditText(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
		}
		gw.start();
	}
	
	private void getTabDataMore(){
		
		LOG(false, "getTabDataMore()");
		
		showLoading();
		
		// index is the 1-based group of ten pages, so pages 11 to 20 ask for group 2 and pages 1
		// to 10 ask for group 1.
		int page = 0;
			
		// Gives the same value as the % 10 == 0 branch below. Example: page 21 gives 21 / 10 + 1 =
		// 3.
		if(mCurrentPage == 10){
			page = mCurrentPage / 10 ;
		}
		else {
			
			if(mCurrentPage % 10 == 0){
				page = mCurrentPage / 10 ;
			}
			else{
				page = mCurrentPage / 10 + 1 ;
			}
		}
			
		
		gw = new Gateway(REQUEST_TAB_SEARCH_MORE_POPUP, searchPopupGatewayHandler);
		
		try {
			
			gw.makeRequestURL("&said=" + App.STB_ID + "&searchCheck=TAB&searchFlag="+mFlag+"&searchKeyword="+ URLEncoder.encode(getEditText(), "UTF-8")+"&index=" + String.valueOf(page));
		} catch (UnsupportedEncodingException e) {
		}
		gw.start();
	}
	
	/*****************************************************************************
	 * 
	 * HANDLER 선언부
	 * 
	 *****************************************************************************/
	private void __________________HANDLER(){}
	
	/**
	 * Every reply carries its result code under the bundle key state; the fields read from gw are
	 * those of the last started Gateway.
	 */
	@SuppressLint("HandlerLeak") 
	final Handler searchPopupGatewayHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			Bundle receiveBundle = msg.getData();
			
			int state = 0;

			state = receiveBundle.getInt("state");

			switch (state) {
					
			// 네트워크 통신 실패 
			case SHOW_NOT_RESPONSE_MESSAGE:
				hideLoading();
				sendMessageToActivity(SHOW_NOT_RESPONSE_HOME_MESSAGE);
				break;
			
			//검색 - 인기순위 100 완료 
			case 2:
			
				// Chart reply: the page count is the ceiling of the list size over six. Example:
				// 100 songs give 16 full pages plus one, so 17.
				mArrSongData = gw.mArrSongList;
				mSongCount = mArrSongData.size();
				mCurrentPage = 1;
				
				if(mSongCount % 6 != 0) mTotalPage = mSongCount / 6 + 1;
				else mTotalPage = mSongCount / 6;
				
				
				LOG(false, "mSongCount : " + mSongCount);
				LOG(false, "mTotalPage : " + mTotalPage);
				
				initSongData();
				setSongData();
				hideLoading();
				break;
			
			//검색 - 검색 완료 
			case COMPLETE_KEYWORD_SEARCH_POPUP:
			
				// A keyword search with no hits leaves the previous list and cursor untouched.
				if(gw.mTotalCount == 0){

					hideLoading();
					QToast.show(mContext, "검색 결과가 없습니다.", true, 0);
				}
				else {

					mSearchOption = SearchPopup.this.mFlag;					
					clearSearchInputFocus();
					mETSearchWord.setFocusable(false);
					ipm.hideSoftInputFromWindow(mETSearchWord.getWindowToken(),0);
					
					mArrSongData = gw.mArrSongList;
					// The page count comes from the server's total rather than the list size,
					// because the list is refilled one group at a time.
					mSongCount = gw.mTotalCount;
					mCurrentPage = 1;
					
					if(mSongCount % 6 == 0) mTotalPage = mSongCount / 6;			
					else mTotalPage = mSongCount / 6 + 1;
					
					// The server picks the category; the cursor, mCategory and the active tab are
					// all set to match it, and the other category shows as P.
					mFlag = gw.mSearchResultCategory;
					
					if(mFlag.equals("T")) {
						mCategory = 0;
						mSearchOption = "T";
						x = 0;
					}
					else if(mFlag.equals("S")) {
						mCategory = 1;
						mSearchOption = "S";
						x = 1;
					}
					else {
						mCategory = 2;
						mSearchOption = "P";
						x = 2;
					}
					
					// Row 1 is set so that DOWN from the tab row enters the top of the list.
					y = 1;
					
					showSearchData();
					initSongData();
					setSongData();
					clearOptionFocus();
					// setOptionFocus refetches only for LEFT or RIGHT; with the numbering in the
					// comment above remote, 5 matches neither, so this only paints the tab.
					setOptionFocus(5);
					// Set after painting; from here focus sits on the result's tab.
					mFocusedOption = true;
					hideLoading();
				}
				break;
			
			//탭 선택 완료 
			case COMPLETE_TAB_SEARCH_POPUP:
			
				// No hits for this tab: the previous list stays, and the tab cursor is repainted.
				if(gw.mTotalCount == 0){
					
					hideLoading();
					QToast.show(mContext, "검색 결과가 없습니다.", true, 0);
					clearOptionFocus();
					setOptionFocus(5);
				}
				else {
				
					// The active tab follows the cursor column, while mFlag and mCategory follow
					// the category the server returned.
					if(x == 0) mSearchOption = "T";
					else if(x == 1) mSearchOption = "S";
					else mSearchOption = "P";

					mArrSongData = gw.mArrSongList;
					mSongCount = gw.mTotalCount;
					mCurrentPage = 1;
					
					if(mSongCount % 6 == 0) mTotalPage = mSongCount / 6;			
					else mTotalPage = mSongCount / 6 + 1;

					
					mFlag = gw.mSearchResultCategory;
					
					if(mFlag.equals("T")) mCategory = 0;
					else if(mFlag.equals("S")) mCategory = 1;
					else mCategory = 2;
					
					initSongData();
					setSongData();
					hideLoading();
				}
				break;
			
			//탭 - 10페이지 단위를 넘었을 때 추가 데이터 
			case COMPLETE_TAB_SEARCH_MORE_POPUP:
			
				if(gw.mTotalCount == 0){
					
					hideLoading();
					QToast.show(mContext, "검색 결과가 없습니다.", true, 0);
				}
				else {
				
					// Only the list is swapped; mCurrentPage was already moved by remote, and
					// mSongCount and mTotalPage stay from the first reply.
					mArrSongData = gw.mArrSongList;
					setSongData();
					hideLoading();
				}
				break;
			
			case 16062403:
				
				// Hides the loading that checkPlayFree showed through App.Remote.
				App.Remote.hideLoading();
				if(gw.mPlayFree) {
					
					App.Song = mArrSongData.get(Calc.getSearchPopupListArrayPosition(x, y, mCurrentPage));
					sendMessageToActivity(PLAY_NEW_SONG);
				} 
				
				else {
					
					QToast.show(mContext, "이용권이 없어 반주곡을 재생할 수 없습니다. (하루 2곡 무료)", true, 0);
				}
				
				break;
			
			case SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST:
				
				// Hides the loading shown through App.Remote, not this panel's own icon.
				App.Remote.hideLoading();
				sendMessageToActivity(SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST);
				break;
			
			}
		}
	};

	
	//loading animation
	@SuppressLint("HandlerLeak")
	final Handler animationHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			
			switch(msg.what){
			case CHANGE_IMG:
				
				// Cycles frames 0, 1, 2, so LOADING_IMG must hold at least three entries.
				if(mChangeCount >= 3){
					mChangeCount = 0;
				}
				
				mViewIcon.setBackgroundResource(LOADING_IMG[mChangeCount]);
				
				// Rescheduling before returning keeps the loop alive until removeMessages cancels
				// it.
				animationHandler.sendEmptyMessageDelayed(CHANGE_IMG, 200);
				
				mChangeCount++;
				break;
			}
		};
	};
	
	
	/*****************************************************************************
	 * 
	 * COMMON METHOD 선언부 
	 * 
	 *****************************************************************************/
	private void __________________COMMON() {}
	
	/**
	 * Every message is logged at error level under the tag SearchPopup; with the flag set,
	 * App.getLOGSTRING() is also called and its result ignored. Every call here passes false.
	 */
	public void LOG(boolean printDefaultLOG, String msg) {
		if(printDefaultLOG){
			App.getLOGSTRING();
		}
		Log.e("SearchPopup", msg);
	}

	public void sendMessage(Handler hTarget, int state) {

		Bundle bundle = new Bundle();
		bundle.putInt("state", state);
		Message msg = hTarget.obtainMessage();
		msg.setData(bundle);
		hTarget.sendMessage(msg);
	}
	
	/**
	 * Needs mPlayerHandler from setPlayerHandler; without it this call throws a
	 * NullPointerException.
	 */
	public void sendMessageToActivity(int state) {

		Bundle bundle = new Bundle();
		bundle.putInt("state", state);
		Message msg = mPlayerHandler.obtainMessage();
		msg.setData(bundle);
		mPlayerHandler.sendMessage(msg);
	}
	
	private int getOptionPosition() {
		
		// Maps the active option to a tab index: T is 0, S is 1, anything else, including P or the
		// empty string, is 2.
		return mSearchOption.equals("T") ? 0 : mSearchOption.equals("S") ? 1 : 2;
	}
}
