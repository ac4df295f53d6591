/*
 * Shows a paged list of notices and events, six rows per page, driven by remote-control keys, with
 * an optional large banner event and a detail popup. onCreateView starts a list request through
 * Gateway, and noticeEventGatewayHandler fills the rows when the result arrives. Key handlers
 * (moveFocus, enter, back) read and write the shared cursor state in App.Remote, such as x, y,
 * child, currentPage and totalPage, then repaint by clearing every highlight and applying the one
 * for the current position. Results from Gateway and ImageLoader come back on handlers that read
 * the latest request object's fields. Messages to the main handler carry their code in a Bundle
 * int named "state".
 */
package kr.co.zaltanex.zillernoraebang.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.zaltanex.zillernoraebang.App;
import kr.co.zaltanex.zillernoraebang.R;
import kr.co.zaltanex.zillernoraebang.construct.CommonConst;
import kr.co.zaltanex.zillernoraebang.construct.NetworkConst;
import kr.co.zaltanex.zillernoraebang.construct.NoticeEventViewConst;
import kr.co.zaltanex.zillernoraebang.data.NoticeEventData;
import kr.co.zaltanex.zillernoraebang.data.NoticeEventDetailData;
import kr.co.zaltanex.zillernoraebang.network.Gateway;
import kr.co.zaltanex.zillernoraebang.network.ImageLoader;
import kr.co.zaltanex.zillernoraebang.util.Calc;
import kr.co.zaltanex.zillernoraebang.util.QToast;
import kr.co.zaltanex.zillernoraebang.view.NoticeEventPopup;

public class NoticeEventFragment extends Fragment implements CommonConst, NetworkConst, NoticeEventViewConst {
	/**
	 * Root of the inflated layout; null until onCreateView, and every view lookup in this class
	 * goes through it.
	 */
	View v = null;
	
	/**
	 * Non-null only while a detail popup is attached; hideNoticeEventPopup sets it back to null.
	 */
	NoticeEventPopup noticeEventPopup = null;
	
	/**
	 * State codes the gateway handler matches, sent under the "state" key like every other message
	 * here.
	 */
	static final int SHOW_NOT_RESPONSE_MESSAGE = 16082901;
	static final int SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST = 17030901;
	static final int SHOW_NOT_RESPONSE_HOME_MESSAGE = 16083001;
	
	/**
	 * Supplied through setMainHandler; every sendMessage and sendNotResponse call dereferences it,
	 * so it must be set before keys or network results arrive.
	 */
	Handler mMainHandler;
	
	/**
	 * Replaced on each request; the gateway handler reads its result fields (banner text, list,
	 * detail), so the fields always come from the most recent request.
	 */
	Gateway gw = null;

	/**
	 * Flat list of all fetched items; pages index into it six at a time. Null until the first list
	 * result, which enter() checks.
	 */
	public ArrayList<NoticeEventData> mArrNoticeEvent = null;
	
	public boolean mBeginFocus = false;
	
	/**
	 * Kept so the image handler can read mBitMap from the loader that finished.
	 */
	ImageLoader imageLoader = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registers the remote-command handler before the view exists, so commands can arrive as
		// soon as the fragment is created.
		super.onCreate(savedInstanceState);

		LOG(false, "onCreate()");
		
		App.Remote.setNoticeEventMICHandler(noticeEventHandler);
		// Seven rows of vertical focus: rows 0 to 5 match the six list slots and row 6 (vertical -
		// 1) is the page-button row tested in setFocus and enter.
		App.Remote.vertical = 7;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LOG(false, "onCreateView()");
		
		 v = inflater.inflate(R.layout.fragment_notice_event, container, false);
		 
		 // The loading indicator is hidden only when the gateway handler receives a message.
		 App.Remote.showLoading(LOADING_CONTENT);
		 getNoticeEventListData();
		 
		 App.Remote.applyFont();
		 
		 return v;
	}  
	

	////// VIEW FOCUS //////
	private void __________________VIEW_FOCUS(){}
	
	/**
	 * 리모콘 방향키 처리
	 * @param direction 방향
	 */
	public void moveFocus(int direction){
		LOG(false, "moveFocus()");

		// While the popup is open, UP and DOWN scroll it and any other direction is ignored;
		// otherwise every highlight is cleared and only the current one is redrawn.
		if(App.Remote.noticeEventPopup) {
			if(direction == UP){
				noticeEventPopup.scrollUp();
			}else if(direction == DOWN){
				noticeEventPopup.scrollDown();
			}
		} else {
			clearFocus();
			setFocus();
		}
	}
	
	/**
	 * 포커스 처리
	 */
	public void setFocus(){
		LOG(false, "setFocus()");

		// The large-event flag takes precedence; otherwise y equal to the last row (6 when
		// vertical is 7) selects the page buttons, and any other y a list row.
		if(App.Remote.largeEvent) {
			setLargeEventFocus();
		}else{
			if(App.Remote.y == (App.Remote.vertical - 1)) {
				setPageFocus();
			}else{
				setListFocus();
			}
		}
	}
	
	public void setLargeEventFocus() {
		LOG(false, "setLargeEventFocus()");
		
		LinearLayout layoutFocus = (LinearLayout)v.findViewById(R.id.layout_notice_event_large_event);
		layoutFocus.setBackgroundResource(R.color.red_1);
		
		TextView textFocus = (TextView)v.findViewById(R.id.text_notice_event_large_title);
		textFocus.setTextColor(Color.parseColor("#EFEEE7"));

		textFocus = (TextView)v.findViewById(R.id.text_notice_event_large_subscription);
		textFocus.setTextColor(Color.parseColor("#EFEEE7"));

		layoutFocus = (LinearLayout)v.findViewById(R.id.layout_notice_event_large_detail);
		layoutFocus.setBackgroundResource(R.color.white_2);
		
		textFocus = (TextView)v.findViewById(R.id.text_notice_event_large_detail);
		textFocus.setTextColor(Color.parseColor("#DB5C4D"));
	}
	
	private void setListFocus(){
		LOG(false, "setListFocus()");
		
		// App.Remote.y is used directly as the slot index, so it must be 0 to 5 here; y 6 is
		// routed to setPageFocus instead.
		LinearLayout layoutFocus = (LinearLayout)v.findViewById(VIEW_NOTICE_EVENT_LIST[App.Remote.y]);
		layoutFocus.setBackgroundColor(Color.parseColor("#DB5C4D"));
		
		LinearLayout layoutType = (LinearLayout)layoutFocus.findViewById(R.id.layout_item_notice_event_type);
		layoutType.setBackgroundResource(R.color.white_2);
		
		TextView textFocus = (TextView)layoutFocus.findViewById(R.id.text_item_notice_event_type);
		textFocus.setTextColor(Color.parseColor("#DB5C4D"));
		
		textFocus = (TextView)layoutFocus.findViewById(R.id.text_item_notice_event_title);
		textFocus.setTextColor(Color.parseColor("#EFEEE7"));
		
		textFocus = (TextView)layoutFocus.findViewById(R.id.text_item_notice_event_date);
		textFocus.setTextColor(Color.parseColor("#EFEEE7"));
	}
	
	/**
	 * 페이지 포커스 위치 설정
	 */
	private void setPageFocus(){
		LOG(false, "setPageFocus()");
		
		// Page buttons are indexed from x - 2, so x must run from 2 upward; x 2 selects element 0
		// of each page array.
		LinearLayout layoutFocus = (LinearLayout)v.findViewById(VIEW_NOTICE_EVENT_PAGE[App.Remote.x - 2]);
		layoutFocus.setBackgroundResource(R.color.red_1);
		
		v.findViewById(VIEW_NOTICE_EVENT_PAGE_ICON[App.Remote.x - 2]).setBackgroundResource(VIEW_NOTICE_EVENT_PAGE_ICON_OVER[App.Remote.x - 2]);
		
		TextView textFocus = (TextView)v.findViewById(VIEW_NOTICE_EVENT_PAGE_TEXT[App.Remote.x - 2]);
		// Only the focused button shows its label; clearPageFocus hides every label again.
		textFocus.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 포커스 초기화
	 */
	public void clearFocus(){
		LOG(false, "clearFocus()");
		
		// Guards calls made before onCreateView or after a remote command arrives with no layout
		// yet.
		if(v != null) {
			clearLargeEventFocus();
			clearListFocus();
			clearPageFocus();
		}
	}
	
	public void clearLargeEventFocus() {
		LOG(false, "clearLargeEventFocus()");
		
		LinearLayout layoutFocus = (LinearLayout)v.findViewById(R.id.layout_notice_event_large_event);
		layoutFocus.setBackgroundResource(R.color.white_2);
		
		TextView textFocus = (TextView)v.findViewById(R.id.text_notice_event_large_title);
		textFocus.setTextColor(Color.parseColor("#606060"));

		textFocus = (TextView)v.findViewById(R.id.text_notice_event_large_subscription);
		textFocus.setTextColor(Color.parseColor("#606060"));

		layoutFocus = (LinearLayout)v.findViewById(R.id.layout_notice_event_large_detail);
		layoutFocus.setBackgroundResource(R.color.black_1);
		
		textFocus = (TextView)v.findViewById(R.id.text_notice_event_large_detail);
		textFocus.setTextColor(Color.parseColor("#EFEEE7"));
	}
	
	private void clearListFocus(){
		LOG(false, "clearListFocus()");
		
		int count;
		
		// First resets every slot to unfocused colours, then repaints the type badge on the slots
		// the current page fills, because the focus colours overwrote the badge.
		for(count = 0; count < VIEW_NOTICE_EVENT_LIST.length; count++) {
			LinearLayout layoutFocus = (LinearLayout)v.findViewById(VIEW_NOTICE_EVENT_LIST[count]);
			layoutFocus.setBackgroundColor(Color.parseColor("#F7F7F3"));

			TextView textFocus = (TextView)layoutFocus.findViewById(R.id.text_item_notice_event_type);
			textFocus.setTextColor(Color.parseColor("#606060"));
			
			textFocus = (TextView)layoutFocus.findViewById(R.id.text_item_notice_event_title);
			textFocus.setTextColor(Color.parseColor("#396271"));
			
			textFocus = (TextView)layoutFocus.findViewById(R.id.text_item_notice_event_date);
			textFocus.setTextColor(Color.parseColor("#606060"));
		}
		
		count = App.Remote.currentPage;
		
		// Page 0 is treated as page 10, so the start index becomes 54.
		if(count == 0){
			count = 10;
		}
		
		// Start index into mArrNoticeEvent: page 3 gives (3 - 1) * 6 = 12.
		int index = (count - 1) * 6;
		int end;
		
		if(App.Remote.currentPage < App.Remote.totalPage){
			end = index + 6;
		}else{
			// The last page holds the remainder: with 20 items and page 4, (20 - 1) % 6 + 1 = 2,
			// so indices 18 and 19 are repainted; an exact multiple of six yields a full 6.
			end = index + (App.Remote.itemCount - 1) % 6 + 1;
		}
		
		count = 0;
		
		// i walks the item list while count walks the screen slots from 0, so slot 0 always shows
		// item index.
		for(int i = index; i < end; i++) {
			LinearLayout layoutFocus = (LinearLayout)v.findViewById(VIEW_NOTICE_EVENT_LIST[count]);
			LinearLayout layoutType = (LinearLayout)layoutFocus.findViewById(R.id.layout_item_notice_event_type);
			TextView textType = (TextView)layoutFocus.findViewById(R.id.text_item_notice_event_type);
			
			if(mArrNoticeEvent.get(i).isNotice){
				layoutType.setBackgroundResource(R.color.gray_3);
				textType.setTextColor(Color.parseColor("#606060"));
			}else{
				layoutType.setBackgroundResource(R.color.green_2);
				textType.setTextColor(Color.parseColor("#EFEEE7"));
			}
			
			count++;
		}
	}
	
	/**
	 * 페이지 포커스 초기화
	 */
	public void clearPageFocus(){
		LOG(false, "clearPageFocus()");
		
		// Resets every page button to the off icon and white background, whatever x is.
		for(int count = 0; count < VIEW_NOTICE_EVENT_PAGE.length; count++){
			LinearLayout layoutPage = (LinearLayout)v.findViewById(VIEW_NOTICE_EVENT_PAGE[count]);
			layoutPage.setBackgroundResource(R.color.white_2);
			
			v.findViewById(VIEW_NOTICE_EVENT_PAGE_ICON[count]).setBackgroundResource(VIEW_NOTICE_EVENT_PAGE_ICON_OFF[count]);
			
			TextView textFocus = (TextView)v.findViewById(VIEW_NOTICE_EVENT_PAGE_TEXT[count]);
			textFocus.setVisibility(View.GONE);
		}
	}
	
	
	////// VIEW VISIBILITY //////
	private void __________________VIEW_VISIBILITY(){}
	
	/**
	 * 공지/이벤트 팝업 보기
	 * @param data 공지/이벤트 상세 데이터 
	 */
	private void showNoticeEventPopup(NoticeEventDetailData data) {
		LOG(false, "showNoticeEventPopup()");
		
        // The popup is built and attached only once; a second call while it exists only sets the
        // flag and does not apply the new data.
        if(noticeEventPopup == null){
        	// Uses the application context and attaches the popup's layout on top of the activity
        	// content.
        	noticeEventPopup = new NoticeEventPopup(getActivity().getApplicationContext());
        	noticeEventPopup.init(data);
        	getActivity().addContentView(noticeEventPopup.getLayout(), noticeEventPopup.getParam());
        	
        	// Posts APPLY_FONT to the main handler after the popup views exist.
        	sendMessage(mMainHandler, APPLY_FONT);
        }
		
		App.Remote.noticeEventPopup = true;
	}
	
	/**
	 * 공지/이벤트 팝업 숨기기
	 */
	public void hideNoticeEventPopup(){
		LOG(false, "hideHotSubMenu()");
		
		// Detaches the layout from its parent and empties it, then drops the reference so the next
		// show builds a fresh popup.
		if(noticeEventPopup != null) {
			((ViewManager)noticeEventPopup.getLayout().getParent()).removeView(noticeEventPopup.getLayout());
			noticeEventPopup.getLayout().removeAllViews();
			noticeEventPopup = null;
		}
		
		App.Remote.noticeEventPopup = false;
	}
	
	/**
	 * 공지/이벤트 리스트 초기 설정
	 */
	private void initNoticeEventListData() {
		LOG(false, "initNoticeEventListData()");
		LOG(false, "total : " + String.valueOf(App.Remote.totalPage));
		
		TextView textPageInfoTotal = (TextView)v.findViewById(R.id.text_notice_event_page_info_total);
		// Written once per list result as "/ N"; setNoticeEventListData writes the current page as
		// "N " next to it.
		String total = "/ " + String.valueOf(App.Remote.totalPage);
		textPageInfoTotal.setText(total);
	}
	
	/**
	 * 공지/이벤트 데이터 설정
	 */
	private void setNoticeEventListData() {
		LOG(false, "setNoticeEventListData()");

		// All six slots are blanked first so a short last page leaves no text from the previous
		// page.
		removeNoticeEventListData();
		
		TextView textPageInfoCurrent = (TextView)v.findViewById(R.id.text_notice_event_page_info_current);
		String current = String.valueOf(App.Remote.currentPage) + " ";
		textPageInfoCurrent.setText(current);

		int count = App.Remote.currentPage;
		
		if(count == 0){
			count = 10;
		}
		
		// Same page-to-index arithmetic as clearListFocus: page 2 covers indices 6 to 11, and the
		// final page stops at itemCount.
		int index = (count - 1) * 6;
		int end;
		
		if(App.Remote.currentPage < App.Remote.totalPage){
			end = index + 6;
		}else{
			end = index + (App.Remote.itemCount - 1) % 6 + 1;
		}
		
		count = 0;
		
		for(int i = index; i < end; i++) {
			LinearLayout layoutFocus = (LinearLayout)v.findViewById(VIEW_NOTICE_EVENT_LIST[count]);
			layoutFocus.setBackgroundColor(Color.parseColor("#F7F7F3"));
			
			LinearLayout layoutType = (LinearLayout)layoutFocus.findViewById(R.id.layout_item_notice_event_type);
			TextView textType = (TextView)layoutFocus.findViewById(R.id.text_item_notice_event_type);
			
			if(mArrNoticeEvent.get(i).isNotice){
				layoutType.setBackgroundResource(R.color.gray_3);
				textType.setText("공지");
				textType.setTextColor(Color.parseColor("#606060"));
			}else{
				layoutType.setBackgroundResource(R.color.green_2);
				textType.setText("이벤트");
				textType.setTextColor(Color.parseColor("#EFEEE7"));
			}
			
			TextView textTitle = (TextView)layoutFocus.findViewById(R.id.text_item_notice_event_title);
			textTitle.setText(mArrNoticeEvent.get(i).title);
			
			TextView textDate = (TextView)layoutFocus.findViewById(R.id.text_item_notice_event_date);
			textDate.setText(mArrNoticeEvent.get(i).date);
			
			count++;
		}
		
		// Filling the rows reset their backgrounds, so the list highlight is drawn again when
		// focus is on a list row; the page row keeps its own highlight.
		if(App.Remote.child == CHILD_NOTICE_EVENT_LIST) {
			if(App.Remote.y != (App.Remote.vertical - 1)){
				setListFocus();
			}
		}
	}
	
	private void removeNoticeEventListData() {
		LOG(false, "removeNoticeEventListData()");
		
		// Fixed at six slots, the page size used in all the index arithmetic.
		for(int count = 0; count < 6; count++) {
			LinearLayout layoutFocus = (LinearLayout)v.findViewById(VIEW_NOTICE_EVENT_LIST[count]);

			((LinearLayout)layoutFocus.findViewById(R.id.layout_item_notice_event_type)).setBackgroundResource(R.color.white_2);

			((TextView)layoutFocus.findViewById(R.id.text_item_notice_event_type)).setText("");
			((TextView)layoutFocus.findViewById(R.id.text_item_notice_event_title)).setText("");
			((TextView)layoutFocus.findViewById(R.id.text_item_notice_event_date)).setText("");
		}
	}
	
	/**
	 * 빅 이벤트 영역 보이기
	 */
	private void showLargeEvent(String title, String sub, String url) {
		LOG(false, "showLargeEvent()");
		
		LinearLayout layoutLargeEvent = (LinearLayout)v.findViewById(R.id.layout_notice_event_large_event);
		layoutLargeEvent.setVisibility(View.VISIBLE);

		TextView textTitle = (TextView)v.findViewById(R.id.text_notice_event_large_title);
		TextView textSub = (TextView)v.findViewById(R.id.text_notice_event_large_subscription);
		textTitle.setText(title);
		textSub.setText(sub);

		// The banner bitmap arrives later on noticeEventImageHandler, which calls setBannerImage.
		loadImageFromWeb(url, REQUEST_LOAD_NOTICE_EVENT_BANNER);
	}
	
	/**
	 * 빅 이벤트 영역 숨기기 
	 */
	private void hideLargeEvent() {
		LOG(false, "hideLargeEvent()");

		LinearLayout layoutLargeEvent = (LinearLayout)v.findViewById(R.id.layout_notice_event_large_event);
		layoutLargeEvent.setVisibility(View.GONE);
	}
	
	private void setBannerImage(Bitmap b) {
		ImageView imageBanner = (ImageView)v.findViewById(R.id.image_notice_event_large);
		imageBanner.setImageBitmap(b);
	}
	
	/**
	 * 공지/이벤트 리스트의 페이지 변환
	 */
	private void changePage() {
		LOG(false, "changePage");
		
		// x selects the page button: 2 jumps to page 1, 3 goes back one, 4 goes forward one, 5
		// jumps to the last page; at the first or last page a toast is shown and nothing changes.
		switch(App.Remote.x) {
		case 2 :
			if(App.Remote.currentPage == 1){//첫페이지
				QToast.show(getActivity().getApplicationContext(), "첫번째 페이지입니다.", true, 0);
			}else{
				// From page 11 or higher, page 1 lies in a different block of ten, so this takes
				// the getNoticeEventListDataMore path instead of repainting locally.
				if(App.Remote.currentPage >= 11){
					App.Remote.currentPage = 1;
					getNoticeEventListDataMore();
				}else{
					App.Remote.currentPage = 1;
					setNoticeEventListData();
				}
			}
			break;
		case 3 :
			if(App.Remote.currentPage == 1){//첫페이지
				QToast.show(getActivity().getApplicationContext(), "첫번째 페이지입니다.", true, 0);
			}else{
				// Decremented first, so isPrePageSet sees the new page: moving from 11 to 10 gives
				// 10 % 10 == 0.
				--App.Remote.currentPage;
				
				if(isPrePageSet()){
					getNoticeEventListDataMore();//10개 pre
				}else{
					setNoticeEventListData();//pre
				}
			}
			break;
		case 4 :
			if(App.Remote.currentPage == App.Remote.totalPage){//마지막페이지
				QToast.show(getActivity().getApplicationContext(), "마지막 페이지입니다.", true, 0);
			}else{
				// Incremented first, so isNextPageSet sees the new page: moving from 10 to 11
				// gives 11 % 10 == 1.
				++App.Remote.currentPage;
				
				if(isNextPageSet()){
					getNoticeEventListDataMore();//10개 next
				}else{
					setNoticeEventListData();//next
				}
			}
			break;
		case 5 :
			if(App.Remote.currentPage == App.Remote.totalPage){//마지막페이지
				QToast.show(getActivity().getApplicationContext(), "마지막 페이지입니다.", true, 0);
			}else{
				if(App.Remote.totalPage >= 11){
					// With 23 pages and current page 5, 23 - 5 = 18 >= 23 % 10 = 3, so the jump
					// crosses blocks and goes to getNoticeEventListDataMore; from page 21, 2 >= 3
					// is false and the page is repainted locally.
					if((App.Remote.totalPage - App.Remote.currentPage) >= (App.Remote.totalPage % 10)){
						App.Remote.currentPage = App.Remote.totalPage;
						getNoticeEventListDataMore();
					}else{
						App.Remote.currentPage = App.Remote.totalPage;
						setNoticeEventListData();
					}
				}else{
					App.Remote.currentPage = App.Remote.totalPage;
					setNoticeEventListData();
				}
			}
			break;
		}
	}
	
	////// KEY DOWN //////
	private void __________________KEYDOWN(){}
	
	/**
	 * 엔터 키 처리
	 */
	public void enter() {
		LOG(false, "enter()");
		
		// Outside the menu levels, enter either changes page (page row), opens the detail for the
		// focused row, or closes the open popup.
		if(App.Remote.child != CHILD_MAIN_MENU && App.Remote.child != CHILD_SUB_MENU){//메뉴 단계가 아니면
			if(mArrNoticeEvent != null){
				if(App.Remote.y == (App.Remote.vertical - 1)){//페이지 영역
					changePage();
				}else{
					if(!App.Remote.noticeEventPopup){
						// Calc converts the focused row y into a position in mArrNoticeEvent, and
						// that item's keyNo is sent as the detail request's seq.
						getNoticeEventDetailData(mArrNoticeEvent.get(Calc.getNoticeEventListArrayPosition(App.Remote.y)).keyNo);
					}else{
						hideNoticeEventPopup();
					}
				}
			}
		}else{//메뉴 단계인 경우
			// At menu level, enter is forwarded to the main handler as ENTER_LIKE_RIGHT.
			sendMessage(mMainHandler, ENTER_LIKE_RIGHT);
		}
	}
	
	/**
	 * 백버튼 키 처리
	 */
	public void back(){
		LOG(false, "back");
		
		// An open popup is closed first; only without one does back move up a level.
		if(App.Remote.noticeEventPopup){
			hideNoticeEventPopup();
		}else{
			switch(App.Remote.child) {
			// Child 1 returns to the main menu with x 0 and y restored to the saved menu row;
			// child 204 returns to the sub menu at x 1 and the saved submenu row.
			case 1 :
				App.Remote.child = CHILD_MAIN_MENU;
				App.Remote.x = 0;
				App.Remote.y = App.Remote.menu;
				
		    	sendMessage(mMainHandler, SHOW_SUBMENU_SHADOW);
				break;
			case 204 :
				App.Remote.child = CHILD_SUB_MENU;
				App.Remote.x = 1;
				App.Remote.y = App.Remote.submenu;
				
				// Clears this list's highlights before the main handler is asked to set focus at
				// the new level.
				clearFocus();

		    	sendMessage(mMainHandler, SET_FOCUS);
				break;
			}
		}
	}

	
	////// HANDLER //////
	private void __________________HANDLER(){}
	
	public void setMainHandler(Handler h) {
		mMainHandler = h;
	}
	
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
	
	/**
	 * Every message here carries its code in a Bundle int "state", not in Message.what; the
	 * receiving handlers switch on that key.
	 */
	public void sendMessage(Handler hTarget, int state) {
    	Bundle b = new Bundle();
    	b.putInt("state", state);
    	Message msg = hTarget.obtainMessage();
    	msg.setData(b);
    	hTarget.sendMessage(msg);
	}
	

	////// NETWORK //////
	private void __________________NETWORK(){}
	
	/**
	 * 리모콘 요청에 따른 리스트 갱신 및 포커스 초기화
	 */
	@SuppressLint("HandlerLeak")
	final Handler noticeEventHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Posted by App.Remote after registration in onCreate: MOVE_PAGE repaints the current
			// page, and state 2 clears all highlights.
			switch(msg.getData().getInt("state")){
			case MOVE_PAGE : 
				setNoticeEventListData();
				break;
				
			case 2 : 
				clearFocus();
				
				break;
			}
		}
	};
	
	/**
	 * 공지/이벤트 조회 결과 처리
	 */
	@SuppressLint("HandlerLeak")
	final Handler noticeEventGatewayHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Hides the loading indicator on any result before dispatching on the state.
			App.Remote.hideLoading();
			
			switch(msg.getData().getInt("state")){
			case COMPLETE_NOTICE_EVENT_LIST :
				if(App.Remote.largeEventExist) {
					// Banner text and image URL are read from the same Gateway that returned the
					// list.
					showLargeEvent(gw.mBannerTitle, gw.mBannerSub, gw.mBannerImageURL);
				}else{
					hideLargeEvent();
				}

				mArrNoticeEvent = gw.mArrNoticeEvent;
				App.Remote.itemCount = gw.mTotalCount;
				App.Remote.currentPage = 1;
				
				// Page count is itemCount / 6 rounded up: 13 items give 13 / 6 + 1 = 3 pages, 12
				// items give 2. The page resets to 1 on every list result.
				if(App.Remote.itemCount % 6 == 0){
					App.Remote.totalPage = App.Remote.itemCount / 6;
				}else{
					App.Remote.totalPage = App.Remote.itemCount / 6 + 1;
				}

				// The total label must be set before the rows; both read the totalPage just
				// computed.
				initNoticeEventListData();
				setNoticeEventListData();
				break;
				
			case COMPLETE_NOTICE_EVENT_DETAIL :
				LOG(false, "noticeEventGatewayHandler...COMPLETE_NOTICE_EVENT_DETAIL");
				
				// The detail is read from gw, which is the Gateway started by
				// getNoticeEventDetailData.
				NoticeEventDetailData detail = gw.detail;
				showNoticeEventPopup(detail);
				break;
				
			case SHOW_NOT_RESPONSE_MESSAGE :
				App.Remote.hideLoading();
				sendNotResponseMessage();
				break;

			case SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST :
				App.Remote.hideLoading();
				sendNotResponseMessageUnknownHost();
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	final Handler noticeEventImageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.getData().getInt("state")){
			case COMPLETE_LOAD_NOTICE_EVENT_BANNER : 
				// Reads the bitmap from the loader held in imageLoader.
				setBannerImage(imageLoader.mBitMap);
				
				break;
			}
		}
	};
	
	private void getNoticeEventListData(){
		LOG(false, "getNoticeEventListData");
		
		App.Remote.showLoading(LOADING_SUB);

		// Request index for a block of ten pages: currentPage 1 to 9 gives 1, and 15 gives 2.
		int page = (App.Remote.currentPage / 10) + 1;
		// The Gateway reports back through noticeEventGatewayHandler, and start() runs the
		// request.
		gw = new Gateway(REQUEST_NOTICE_EVENT_LIST, noticeEventGatewayHandler);
		gw.makeRequestURL("&said=" + App.STB_ID + "&index=" + String.valueOf(page));
		
		gw.start();
	}
	
	private void getNoticeEventListDataMore(){
		LOG(false, "getNoticeEventListDataMore");
	}

	private void getNoticeEventDetailData(String target){
		LOG(false, "getNoticeEventDetailData");
		
		App.Remote.showLoading(LOADING_SUB);
		
		gw = new Gateway(REQUEST_NOTICE_EVENT_DETAIL, noticeEventGatewayHandler);
		// target is the list item's keyNo, sent as seq together with the device ID.
		gw.makeRequestURL("&said=" + App.STB_ID + "&seq=" + target);
		
		gw.start();
	}
	
	/**
	 * 이미지 로드
	 */
	private void loadImageFromWeb(String url, int target){
		LOG(false, "loadImageFromWeb()");
		LOG(false, "url : " + url);
		
		// A new loader is made per call and stored, so the image handler reads the bitmap from the
		// latest one.
		imageLoader = new ImageLoader(noticeEventImageHandler);
		imageLoader.setURL(url, target);
		imageLoader.start();
	}
	
	
	////// COMMON //////
	private void __________________COMMON(){}
	
	/**
	 * 콘솔 로그
	 * @param printDefaultLOG 옵션 제목 기록 여부 
	 * @param msg 메시지
	 */
	public void LOG(boolean printDefaultLOG, String msg){
		// When the flag is set, App.getLOGSTRING() is called and its result is not used; every
		// message is logged at error level under this class's tag.
		if(printDefaultLOG)
			App.getLOGSTRING();
		
		Log.e("NoticeEventFragment", msg);
	}
	
	/**
	 * 다음 페이지가 새 페이지 묶음의 시작인지 확인
	 * @return 다음 페이지 묶음 여부 
	 */
	private boolean isNextPageSet(){
		// True only when there are more than ten pages and the page has just entered a new block
		// of ten: 11, 21 and so on.
		return App.Remote.totalPage > 10 && App.Remote.currentPage % 10 == 1; 
	}
	
	/**
	 * 이전 페이지가 이전 페이지 묶음의 끝인지 확인
	 * @return 이전 페이지 묶음 여부 
	 */
	private boolean isPrePageSet(){
		// True only when there are more than ten pages and the page is the last of a block: 10, 20
		// and so on.
		return App.Remote.totalPage > 10 && App.Remote.currentPage % 10 == 0; 
	}
}
