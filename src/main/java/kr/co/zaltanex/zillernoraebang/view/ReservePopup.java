/*
 * Shows the reserved song queue App.Reserve as a popup that pages four songs at a time and is
 * driven by remote keys. The host calls moveFocus with a direction and enter on OK. The state they
 * share is mCurrentPage and mTotalPage (1-based), position (row 0 to 3 on the page) and
 * mSongSelected with mSongSelectedFocus for the sing/cancel choice on the focused row. The first
 * enter opens the choice. The second enter either plays the song, removing it from the queue into
 * App.Song, or cancels it. Results go to the host handler as Bundles under the key "state", and a
 * missing ticket triggers a Gateway check that is answered in reservePopupGatewayHandler.
 */
package kr.co.zaltanex.zillernoraebang.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.zaltanex.zillernoraebang.App;
import kr.co.zaltanex.zillernoraebang.R;
import kr.co.zaltanex.zillernoraebang.construct.CommonConst;
import kr.co.zaltanex.zillernoraebang.construct.NetworkConst;
import kr.co.zaltanex.zillernoraebang.construct.ReserveListPopupViewConst;
import kr.co.zaltanex.zillernoraebang.network.Gateway;
import kr.co.zaltanex.zillernoraebang.util.QToast;

public class ReservePopup extends LinearLayout implements ReserveListPopupViewConst, CommonConst, NetworkConst {
	
	Context mContext;
	Handler mHandler;
	
	LinearLayout mLayoutPopup;
	
	int mCurrentPage = 1;
	int mTotalPage = 1;
	/**
	 * The row on the current page, 0 to 3. The queue index is (mCurrentPage-1)*4 + position.
	 */
	int position = 0;
	/**
	 * 1 means the sing button has focus and 2 means the cancel button. Only used while
	 * mSongSelected is true.
	 */
	int mSongSelectedFocus = 1;
	public boolean mSongSelected = false;
	
	static final int SHOW_NOT_RESPONSE_MESSAGE = 16082901;
	/** Unknown Host Error */
	static final int SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST = 17030901;
	/** Show Home */
	static final int SHOW_NOT_RESPONSE_HOME_MESSAGE = 16083001;
	
	/**
	 * Replaced on each checkPlayFree call. The handler reads mPlayFree from the latest instance.
	 */
	Gateway gw = null;
	
	/**
	 * 게이트웨이 응답 처리 <br>
	 * 1. 이용권 상태 확인
	 */
	@SuppressLint("HandlerLeak")
	final Handler reservePopupGatewayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			// Ends the loading indicator that checkPlayFree showed, whatever state comes back.
			App.Remote.hideLoading();
			
			int state = msg.getData().getInt("state");
			switch (state) {
				/**
				 * 이용권 체크<br>
				 */
				case 16062403 :
					// Follows the ticket path in enter. The song is read before it is removed,
					// because remove shifts later entries down one index.
					if (gw.mPlayFree) {
						App.Song = App.Reserve.get(getCurrentArrayPosition());
						App.Reserve.remove(getCurrentArrayPosition());
						sendMessageToActivity(SET_NEXT_SONG_INFO);
						sendMessageToActivity(PLAY_NEW_SONG_N);
					} else {
						
						// Without free play the queue and focus stay unchanged, and only the toast
						// is shown.
						QToast.show(mContext, "이용권이 없어 반주곡을 재생할 수 없습니다. (하루 2곡 무료)", true, 0);
					}
					break;
					
				case SHOW_NOT_RESPONSE_MESSAGE:
					App.Remote.hideLoading();
					sendMessageToActivity(SHOW_NOT_RESPONSE_HOME_MESSAGE);
					break;
					
				case SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST:
					App.Remote.hideLoading();
					sendMessageToActivity(SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST);
					break;
			}
		}
	};
	
	
	public ReservePopup(Context context){
		super(context);
		
		mContext = context;
	}
	
	public void init(int target) {
		mLayoutPopup = (LinearLayout) ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_reserve_popup, null);
		
		// Over the main activity the popup gets a translucent dark backdrop. Over any other target
		// it is fully transparent.
		if(target == ACTIVITY_MAIN){
			mLayoutPopup.setBackgroundColor(Color.parseColor("#AA000000"));
		}else{
			mLayoutPopup.setBackgroundColor(Color.TRANSPARENT);
		}
		
		// Rounds size/4 up: 9 songs give 3 pages, 8 give 2, and an empty queue gives 0.
		if(App.Reserve.size()%4!=0)
			mTotalPage = (App.Reserve.size()/4)+1;
		else
			mTotalPage = App.Reserve.size()/4;
		
		setReserveData();
		
		// position starts at 0, so the first paint highlights the first row of page 1.
		moveFocus(NONE); // Start NO.1 Song
	}
	
	/** KEYDOWN CONTROLLER */
	private void __________________KEYDOWN() {}
	
	/**
	 * Changes only page and row state, and redraws row text when needed. Painting the highlight is
	 * left to moveFocus, which calls this first.
	 */
	private void remote(int direction){
		LOG(false, "remote()");
		switch(direction){
		case UP:
			if(mSongSelected) hideSongSelected();
			
			position--;
			
			// UP from row 0 wraps back. On page 1 it goes to the last row of the last page, and on
			// other pages to row 3 of the previous, full page. Example: 6 songs, page 1 row 0
			// moves to page 2 row 6%4-1 = 1.
			if(position < 0){

				if(mCurrentPage == 1){
					mCurrentPage = mTotalPage;
					position = getLastPosition();
				}else{
					mCurrentPage--;
					position = 3;
				}
				setReserveData();
			}
			
			break;
		case DOWN:
			if(mSongSelected) hideSongSelected();
			
			// DOWN on the last song wraps to page 1 row 0. Otherwise row 3 rolls over to row 0 of
			// the next page.
			if(mCurrentPage == mTotalPage && position == getLastPosition()){
				mCurrentPage = 1;
				position = 0;
				setReserveData();
			}else{
				position++;
				
				if(position == 4){
					mCurrentPage++;
					position = 0;
				}
				setReserveData();
			}	
			break;
		case LEFT: // 이전 페이지
			// While the sing/cancel choice is open, LEFT and RIGHT switch between the two buttons
			// instead of paging.
			if(mSongSelected){
				
				if(mSongSelectedFocus == 1)
					mSongSelectedFocus = 2;
				else
					mSongSelectedFocus = 1;
				
			}else{
				if(mCurrentPage != 1){
					mCurrentPage--;
					setReserveData();
				}else{
					// Wrapping from page 1 to the last page clamps the row, since that page may be
					// shorter. Example: 5 songs, row 2 becomes row 0 on page 2. Going back one
					// page needs no clamp, because earlier pages are full.
					mCurrentPage = mTotalPage;
					
					if(mCurrentPage == mTotalPage && position  >= getLastPosition()){
						position = getLastPosition();
					}
					setReserveData();
					
				}
			}
			
			break;
		case RIGHT: // 다음 페이지 
			if(mSongSelected){
				
				if(mSongSelectedFocus == 1)
					mSongSelectedFocus = 2;
				else
					mSongSelectedFocus = 1;
				
			}else{
			if(mCurrentPage < mTotalPage){
				mCurrentPage++;
				
				// Moving forward onto the last page clamps the row the same way. Wrapping to page
				// 1 keeps the row, because page 1 is full whenever there is more than one page.
				if(mCurrentPage == mTotalPage && position  >= getLastPosition()){
					position = getLastPosition();
				}
				setReserveData();
			}else{
				mCurrentPage = 1;
				setReserveData();
			}
			}
			
			
			break;
		default:
			break;
		}
	}
	
	public void enter(){
		LOG(false, "enter()");
		
		// The first press only opens the choice on the focused row, with sing preselected.
		if(mSongSelected == false){ // Song Reserve Select
			showSongSelected(); 
			setSongSelectedFocus();
		}else{
			// The choice is closed before acting, so mSongSelected is false again after either
			// action.
			hideSongSelected();
			
			switch(mSongSelectedFocus){
			case 1: // Sing
				// Without a ticket the play is deferred to the Gateway reply and may not happen at
				// all.
				if(App.HaveTicket){
					App.Song = App.Reserve.get(getCurrentArrayPosition());
					App.Reserve.remove(getCurrentArrayPosition());
					sendMessage(mHandler, SET_NEXT_SONG_INFO);
					sendMessage(mHandler, PLAY_NEW_SONG_N);
				}else{
					checkPlayFree();
				}
				
				break;
			case 2: // Cancle Reserve
				// Cancelling still sends SET_NEXT_SONG_INFO so the host can refresh the next-song
				// display. An empty queue hides the whole popup and skips the redraw.
				App.Reserve.remove(getCurrentArrayPosition());
				sendMessage(mHandler, SET_NEXT_SONG_INFO);

				LOG(false, "[1] " + String.valueOf(App.Reserve.size()));
				if(App.Reserve.size() == 0){
				LOG(false, "[2]");
					sendMessage(mHandler, HIDE_RESERVE_POPUP);
				}else{
					
					// After a cancel, position is clamped to the last page's slots when that page
					// is shown, and the page count recomputed. For example, with 5 songs, focus at
					// page 2 slot 0 and that song cancelled, 4 remain and getLastPosition() is 3,
					// so focus moves to page 1 slot 3 and both page counters drop by one.
					if(mCurrentPage == 1){
						// On page 1 the row is clamped only when all songs fit on one page.
						// Example: 3 songs left with row 3 focused gives getLastPosition() 2, so
						// the row becomes 2.
						if(position > getLastPosition() && App.Reserve.size() <= 4){
							position = getLastPosition();
						}
						if(App.Reserve.size()%4!=0)
							mTotalPage = (App.Reserve.size()/4)+1;
						else
							mTotalPage = App.Reserve.size()/4;
						
					}else{
						
						if(mCurrentPage == mTotalPage){
				LOG(false, "[3] " + String.valueOf(getLastPosition()));
							
							if(position > getLastPosition()){
								
				LOG(false, "[4]");
								position = getLastPosition();
				
							}
							// Here a last row of 3 means the count is now a multiple of 4. The
							// removed song was alone on the last page, which no longer exists.
							if(getLastPosition() == 3){
								
				LOG(false, "[5]");
								position = 3;
								mCurrentPage--;
								mTotalPage--;
							}
						}else{
							// On a middle page the row still holds a song, so only the page count
							// needs refreshing.
							if(App.Reserve.size()%4!=0)
								mTotalPage = (App.Reserve.size()/4)+1;
							else
								mTotalPage = App.Reserve.size()/4;
						
						}
					}

					
					// The page text is redrawn after the state changes. moveFocus(NONE) then
					// repaints the highlight at the adjusted row.
					setReserveData();
					moveFocus(NONE);
				}
				
				break;
			}
		}
	}
	
	/** VIEW FOCUS */
	private void __________________VIEW_FOCUS() {}
	
	/**
	 * The order is fixed: remote updates the state, clearThisFocus resets every row, then setFocus
	 * paints the new row.
	 */
	public void moveFocus(int direction){
		LOG(false, "moveFocus()");
		
		remote(direction);
		
		clearThisFocus();
		setFocus();
	}

	private void setFocus(){
		LOG(false, "setFocus()");
		// While the choice is open, the focused row shows the button highlight instead of the
		// plain selected colour.
		if(mSongSelected){
			setSongSelectedFocus();
		}else{
			// VIEW_SESERVE_POPUP_LIST_ITEM maps each row number 0 to 3 to its view id.
			FrameLayout layoutSong = (FrameLayout)mLayoutPopup.findViewById(VIEW_SESERVE_POPUP_LIST_ITEM[position]);
			layoutSong.setBackgroundColor(Color.parseColor("#DB5C4D")); // LAYOUT SELECT
	
			TextView textTitle = (TextView)layoutSong.findViewById(R.id.text_item_reserve_popup_song_title);
			TextView textSinger = (TextView)layoutSong.findViewById(R.id.text_item_reserve_popup_song_singer);
			TextView textNum = (TextView)layoutSong.findViewById(R.id.text_item_reserve_popup_song_num);
	
			textTitle.setTextColor(Color.parseColor("#EFEEE7"));
			textSinger.setTextColor(Color.parseColor("#EFEEE7"));
			textNum.setTextColor(Color.parseColor("#EFEEE7"));
		}
	}
	
	private void setSongSelectedFocus(){
		LOG(false, "setSongSelectedFocus()");
		FrameLayout layoutFocus = (FrameLayout)mLayoutPopup.findViewById(VIEW_SESERVE_POPUP_LIST_ITEM[position]);
		layoutFocus.setBackgroundColor(Color.parseColor("#396271")); // LAYOUT BG
		
		LinearLayout layoutSing = (LinearLayout)layoutFocus.findViewById(R.id.layout_item_reserve_popup_sing);
		TextView textSing = (TextView)layoutFocus.findViewById(R.id.text_item_reserve_popup_sing);
		LinearLayout layoutReserve = (LinearLayout)layoutFocus.findViewById(R.id.layout_item_reserve_popup_reserve);
		TextView textReserve = (TextView)layoutFocus.findViewById(R.id.text_item_reserve_popup_reserve);

		// The chosen button gets the red background, an "on" icon and light text. The other button
		// gets white, an "off" icon and grey text.
		switch(mSongSelectedFocus){
		case 1:
			layoutSing.setBackgroundResource(R.color.red_1);
			layoutFocus.findViewById(R.id.view_item_reserve_popup_sing_icon).setBackgroundResource(R.drawable.btn_selectsong_on);
			textSing.setTextColor(Color.parseColor("#EFEEE7"));
			
			layoutReserve.setBackgroundResource(R.color.white_1);
			layoutFocus.findViewById(R.id.view_item_reserve_popup_reserve_icon).setBackgroundResource(R.drawable.btn_selectcancel_off);
			textReserve.setTextColor(Color.parseColor("#606060"));
			
			break;
		case 2:
			layoutSing.setBackgroundResource(R.color.white_1);
			layoutFocus.findViewById(R.id.view_item_reserve_popup_sing_icon).setBackgroundResource(R.drawable.btn_selectsong_off);
			textSing.setTextColor(Color.parseColor("#606060"));
			
			layoutReserve.setBackgroundResource(R.color.red_1);
			layoutFocus.findViewById(R.id.view_item_reserve_popup_reserve_icon).setBackgroundResource(R.drawable.btn_selectcancel_on);
			textReserve.setTextColor(Color.parseColor("#EFEEE7"));
			break;
		}
	}
	
	private void clearThisFocus(){
		LOG(false, "clearThisFocus()");
		// This is skipped while the choice is open, so the focused row keeps its choice
		// background.
		if(mSongSelected == false){
			for(int viewCount = 0 ; viewCount < 4 ; viewCount++){
				LOG(false, "clear");
				FrameLayout layoutSong = (FrameLayout)mLayoutPopup.findViewById(VIEW_SESERVE_POPUP_LIST_ITEM[viewCount]);
				layoutSong.setBackgroundColor(Color.parseColor("#F7F7F3")); // LAYOUT UNSELECT
				
				TextView textTitle = (TextView)layoutSong.findViewById(R.id.text_item_reserve_popup_song_title);
				TextView textSinger = (TextView)layoutSong.findViewById(R.id.text_item_reserve_popup_song_singer);
				TextView textNum = (TextView)layoutSong.findViewById(R.id.text_item_reserve_popup_song_num);
				
				textTitle.setTextColor(Color.parseColor("#396271"));
				textSinger.setTextColor(Color.parseColor("#484848"));
				textNum.setTextColor(Color.parseColor("#606060"));
			}
		}
	}
	
	/** VIEW VISIBILITY */
	private void __________________VIEW_VISIBILITY() {}
	
	private void setReserveData(){
		LOG(false, "setReserveData()");
		TextView textPageTotal = (TextView)mLayoutPopup.findViewById(R.id.text_reserve_page_total);
		// The page counter reads "current / total", split across two text views.
		String total = "/ " + String.valueOf(mTotalPage);
		textPageTotal.setText(total);
		
		TextView textPageCurrent = (TextView)mLayoutPopup.findViewById(R.id.text_reserve_page_current);
		String current = String.valueOf(mCurrentPage) + " ";
		textPageCurrent.setText(current);
		
		// 이전 표시 내용 초기화
		removeReserveData();
		
		// Only the last page may be partial. Example: 6 songs on page 2 give start 4 and end 6, so
		// rows 0 and 1 are filled and rows 2 and 3 stay blank from removeReserveData.
		int start = (mCurrentPage-1)*4;
		int end = 0;
		
		if(mCurrentPage == mTotalPage){
			if(App.Reserve.size()%4==0)
				end = start + 4;
			else
				end = start + App.Reserve.size()%4;
		}else{
			end = start + 4;
		}
		
		int viewCount = 0;
		for(int dataCount = start ; dataCount < end ; dataCount++){
			LOG(false, "dataCount : " + String.valueOf(dataCount) + " _ end : " + String.valueOf(end));
			FrameLayout layoutSong = (FrameLayout)mLayoutPopup.findViewById(VIEW_SESERVE_POPUP_LIST_ITEM[viewCount]);
			
			TextView textTitle = (TextView)layoutSong.findViewById(R.id.text_item_reserve_popup_song_title);
			TextView textSinger = (TextView)layoutSong.findViewById(R.id.text_item_reserve_popup_song_singer);
			TextView textNum = (TextView)layoutSong.findViewById(R.id.text_item_reserve_popup_song_num);
			
			String fullTitle = App.Reserve.get(dataCount).title;
			String title;
			
			// Titles longer than 17 characters keep the first 17 followed by "...".
			if(fullTitle.length() > 17){
				title = fullTitle.substring(0, 17) + "...";
			} else {
				title = fullTitle;
			}
			
			textTitle.setText(title);
			textSinger.setText(App.Reserve.get(dataCount).singer);
			textNum.setText(App.Reserve.get(dataCount).num);
			
			viewCount++;
		}
	}
	
	/**
	 * Clears only the text. Row colours are handled by the focus methods.
	 */
	private void removeReserveData(){
		LOG(false, "removeReserveData()");
		for(int viewCount = 0 ; viewCount < 4 ; viewCount++){
			FrameLayout layoutSong = (FrameLayout)mLayoutPopup.findViewById(VIEW_SESERVE_POPUP_LIST_ITEM[viewCount]);
			TextView textTitle = (TextView)layoutSong.findViewById(R.id.text_item_reserve_popup_song_title);
			TextView textSinger = (TextView)layoutSong.findViewById(R.id.text_item_reserve_popup_song_singer);
			TextView textNum = (TextView)layoutSong.findViewById(R.id.text_item_reserve_popup_song_num);
			
			textTitle.setText("");
			textSinger.setText("");
			textNum.setText("");
		}
	}
	
	private void showSongSelected(){
		LOG(false, "showSongSelected()");
		
		// Each opening of the choice starts on the sing button.
		mSongSelectedFocus = 1;
		mSongSelected = true;
		
		FrameLayout layoutFocus = (FrameLayout)mLayoutPopup.findViewById(VIEW_SESERVE_POPUP_LIST_ITEM[position]);
		layoutFocus.setBackgroundColor(Color.parseColor("#396271")); // LAYOUT BG
		
		LinearLayout layoutSing = (LinearLayout)layoutFocus.findViewById(R.id.layout_item_reserve_popup_sing);
		layoutSing.setVisibility(View.VISIBLE);
		LinearLayout layoutReserve = (LinearLayout)layoutFocus.findViewById(R.id.layout_item_reserve_popup_reserve);
		layoutReserve.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Restores the selected-row background and hides both buttons. It is public so the host can
	 * close the choice from outside.
	 */
	public void hideSongSelected(){
		LOG(false, "hideSongSelected()");
		
		mSongSelected = false;
		
		FrameLayout layoutFocus = (FrameLayout)mLayoutPopup.findViewById(VIEW_SESERVE_POPUP_LIST_ITEM[position]);
		layoutFocus.setBackgroundColor(Color.parseColor("#DB5C4D")); // LAYOUT SELECT
		
		LinearLayout layoutSing = (LinearLayout)layoutFocus.findViewById(R.id.layout_item_reserve_popup_sing);
		layoutSing.setVisibility(View.GONE);
		LinearLayout layoutReserve = (LinearLayout)layoutFocus.findViewById(R.id.layout_item_reserve_popup_reserve);
		layoutReserve.setVisibility(View.GONE);
	}

	/** INFO */
	private void __________________INFO() {}
	
	public LinearLayout getLayout(){
		return mLayoutPopup;
	}
	
	public LinearLayout.LayoutParams getParam(){
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return lp;
	}
	
	/** NETWORK */
	private void __________________NETWORK() {}
	
	/**
	 * 잔여 반주곡이 있는가를 확인
	 */
	private void checkPlayFree() {
		LOG(false, "checkPlayFree()");
		
		// The indicator stays up until reservePopupGatewayHandler runs and hides it.
		App.Remote.showLoading(16053105);
		
		// 무료곡이 있는 지 없는지
		gw = new Gateway(16062402, reservePopupGatewayHandler);
		// The set-top box ID is sent as the said parameter of the request.
		gw.makeRequestURL("&said=" + App.STB_ID);
		gw.start();
	}
	
	/** HANDLER */
	private void __________________HANDLER() {}
	
	/**
	 * This must be set before enter, or before any Gateway reply arrives, because every message
	 * goes to mHandler.
	 */
	public void setHandler(Handler h){mHandler = h;}
	
	/**
	 * Uses the same Bundle format, an int under "state", that reservePopupGatewayHandler and the
	 * host read.
	 */
	public void sendMessage(Handler hTarget, int state) {
		Bundle b = new Bundle();
		b.putInt("state", state);

		Message msg = hTarget.obtainMessage();
		msg.setData(b);

		hTarget.sendMessage(msg);
	}
	
	public void sendMessageToActivity(int state){
		Bundle b = new Bundle();
		b.putInt("state", state);
		Message msg = mHandler.obtainMessage();
		msg.setData(b);
		mHandler.sendMessage(msg);
	}
	
	/** COMMON */
	private void __________________COMMON() {}
	
	public void LOG(boolean printDefaultLOG, String msg){
		if(printDefaultLOG) App.getLOGSTRING();
		Log.e("ReservePopup", msg);
	}
	
	/**
	 * Returns the row of the last song on the last page. Example: 6 songs give 1 and 8 songs give
	 * 3, and an empty queue also gives 3.
	 */
	private int getLastPosition(){
		int lastPosition = (App.Reserve.size()%4)==0 ? 4 : App.Reserve.size()%4;
		LOG(false, "getLastPosition() : " + String.valueOf(lastPosition-1));
		return lastPosition-1;
	}
	
	/**
	 * Example: page 3, row 2 gives queue index 2 + 8 = 10.
	 */
	private int getCurrentArrayPosition(){
		int page = (mCurrentPage - 1 ) * 4;
		return position + page;
	}
}
