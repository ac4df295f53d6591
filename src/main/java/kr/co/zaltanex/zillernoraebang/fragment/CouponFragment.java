/*
 * Shows the set-top box user's coupons (at most six rows) above a six-digit entry box, and reacts
 * to remote keys passed in from outside through enter, back, moveFocus and inputCouponNumber.
 * Focus state lives in shared App.Remote fields: mCouponFocus is 0 for the entry box or 1..6 for a
 * coupon row, and mCouponFocusDetail picks which of the two buttons in an expanded row is lit.
 * Each server call builds a Gateway whose reply comes back through couponGatewayHandler, which
 * stores the list and redraws it, or reports a result and reloads. Notices go to the main menu
 * handler as a state code plus a text, so setMainMenuHandler must run before any key that sends
 * one.
 */
package kr.co.zaltanex.zillernoraebang.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.zaltanex.zillernoraebang.App;
import kr.co.zaltanex.zillernoraebang.R;
import kr.co.zaltanex.zillernoraebang.construct.CommonConst;
import kr.co.zaltanex.zillernoraebang.construct.NetworkConst;
import kr.co.zaltanex.zillernoraebang.data.CouponData;
import kr.co.zaltanex.zillernoraebang.network.Gateway;

public class CouponFragment extends Fragment implements NetworkConst, CommonConst {
	
	// View Layout ID for control view focus
	int[] NO_LAYOUT = { R.id.layout_coupon_no_1, R.id.layout_coupon_no_2, R.id.layout_coupon_no_3,
						R.id.layout_coupon_no_4, R.id.layout_coupon_no_5, R.id.layout_coupon_no_6 };
	/**
	 * Each of these nine id arrays holds six entries indexed by coupon position i, which is
	 * mCouponFocus minus one, so the coupon list must stay at six or fewer for the loops in
	 * clearListFocus and setCouponData.
	 */
	int[] NO_TEXT = { R.id.text_coupon_no_1, R.id.text_coupon_no_2, R.id.text_coupon_no_3,
						R.id.text_coupon_no_4, R.id.text_coupon_no_5, R.id.text_coupon_no_6 };
	int[] NAME_LAYOUT = { R.id.layout_coupon_name_1, R.id.layout_coupon_name_2, R.id.layout_coupon_name_3,
						R.id.layout_coupon_name_4, R.id.layout_coupon_name_5, R.id.layout_coupon_name_6 };
	int[] NAME_TEXT = { R.id.text_coupon_name_1, R.id.text_coupon_name_2, R.id.text_coupon_name_3,
						R.id.text_coupon_name_4, R.id.text_coupon_name_5, R.id.text_coupon_name_6 };
	int[] USE_LAYOUT = { R.id.layout_coupon_use_1, R.id.layout_coupon_use_2, R.id.layout_coupon_use_3,
						R.id.layout_coupon_use_4, R.id.layout_coupon_use_5, R.id.layout_coupon_use_6 };
	int[] USE_TEXT = { R.id.text_coupon_use_1, R.id.text_coupon_use_2, R.id.text_coupon_use_3,
						R.id.text_coupon_use_4, R.id.text_coupon_use_5, R.id.text_coupon_use_6 };
	int[] LATER_LAYOUT = { R.id.layout_coupon_later_1, R.id.layout_coupon_later_2, R.id.layout_coupon_later_3,
						R.id.layout_coupon_later_4, R.id.layout_coupon_later_5, R.id.layout_coupon_later_6 };
	int[] LATER_TEXT = { R.id.text_coupon_later_1, R.id.text_coupon_later_2, R.id.text_coupon_later_3,
						R.id.text_coupon_later_4, R.id.text_coupon_later_5, R.id.text_coupon_later_6 };
	int[] INUSE_VIEW = { R.id.view_coupon_inuse_1, R.id.view_coupon_inuse_2, R.id.view_coupon_inuse_3,
						R.id.view_coupon_inuse_4, R.id.view_coupon_inuse_5, R.id.view_coupon_inuse_6 };
	
	// Holds a refrence to Fragment View
	View v =null;
	
	// Holds a reference to the main menu handler
	Handler mMainMenuHandler = null;
	
	/**
	 * Replaced as a whole by the Gateway's list on each list reply; each entry's detail flag marks
	 * a row expanded to show its two buttons, and inuse marks a coupon already running.
	 */
	ArrayList<CouponData> mArrCoupon = new ArrayList<CouponData>();
	/**
	 * Holds only the most recent request; the response handler reads mArrCoupon and mReturnMsg
	 * from whatever Gateway this field points to when the reply arrives.
	 */
	Gateway gw = null;
	/**
	 * Typed digits, one per entry, kept to at most six by inputCouponNumber; mCouponInput is
	 * always their concatenation.
	 */
	ArrayList<String> mArrCouponInput = new ArrayList<String>();
	String mCouponInput	 = "";
	
	/**
	 * ==============================
	 * Constructor
	 * ==============================
	 */
	
	public CouponFragment(){
	}
	
	/**
	 * ==============================
	 * Override Method
	 * ==============================
	 */
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		LOG(false, "onCreate()");
		
		// couponHandler is registered here as the purchase MIC handler and again in onCreateView
		// as the coupon handler, so both routes can clear this screen's focus.
		App.Remote.setPurchaseMICHandler(couponHandler);
		
		App.Remote.applyFont();
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		LOG(false, "onCreateView()");
		
		// The view must exist before getCouponList's reply arrives, because makeCouponView and
		// every focus method look up widgets through v.
		v = inflater.inflate(R.layout.fragment_coupon, container, false);
		
		getCouponList();
		
		App.Remote.setCouponHandler(couponHandler);
		
		return v;
	}
	
	/**
	 * ==============================
	 * KEYDOWN
	 * ==============================
	 */
	
	private void __________________KEYDOWN() {}
	
	/**
	 * When App.Remote.child is 0 or 1 the key is only forwarded to the main menu as 16060803;
	 * otherwise the current focus decides between registering, expanding, using or collapsing.
	 */
	public void enter(){
		LOG(false, "enter");
		
		if(App.Remote.child == 0 || App.Remote.child == 1){
			sendMessage(mMainMenuHandler, 16060803, "");
		}else{
			// Entry box checks run in order: six coupons held, then empty input, then fewer than
			// six digits. Since input is capped at six, only exactly six digits, e.g. "123456",
			// reaches registCoupon; "123" gets the not-valid notice.
			if(App.Remote.mCouponFocus == 0){
				if(mArrCoupon.size() >= 6){
					sendMessage(mMainMenuHandler, 18022301, "더 이상 등록할 수 없습니다.\r\n기존 쿠폰을 먼저 사용해주세요.");
				}else{
					if(mCouponInput.length() == 0){
						sendMessage(mMainMenuHandler, 18022301, "쿠폰 번호를 입력해주세요.");
					}else if(mCouponInput.length() < 6){
						sendMessage(mMainMenuHandler, 18022301, "번호가 올바르지 않습니다.\r\n확인 후 다시 입력해주세요.");
					}else{
						registCoupon();
					}
				}
			}else{
				// Rows already in use ignore enter. A first press expands the row with the use
				// button lit; a second press uses the coupon if detail focus is 1 and no ticket is
				// active, or collapses the row if detail focus is 2.
				if(mArrCoupon.get(App.Remote.mCouponFocus - 1).inuse != true){
					if(mArrCoupon.get(App.Remote.mCouponFocus - 1).detail != true){
						mArrCoupon.get(App.Remote.mCouponFocus - 1).detail = true;
						App.Remote.mCouponFocusDetail = 1;
						moveFocus(5);
					}else{
						if(App.Remote.mCouponFocusDetail == 1){
							// With an active ticket the row is collapsed first, then the main menu
							// shows the notice that a ticket is already in use.
							if(App.HaveTicket == true){
								if(App.Remote.mCouponFocus != 0){
									if (mArrCoupon.get(App.Remote.mCouponFocus - 1).detail == true) {
										mArrCoupon.get(App.Remote.mCouponFocus - 1).detail = false;
										moveFocus(5);
									}
								}
								sendMessage(mMainMenuHandler, 18022301, "사용 중인 이용권이 있습니다.\r\n이용권 기간 종료 후 이용해주세요.");
							}else{
								useCoupon();
							}
						}else{
							mArrCoupon.get(App.Remote.mCouponFocus - 1).detail = false;
							moveFocus(5);
						}
					}
				}
			}
		}
	}
	
	public void back(){
		LOG(false, "back");
		
		// Back collapses an expanded row before anything else; only when nothing is expanded and
		// child is 18020901 does it hand control back to the main menu, restoring x to 1 and y to
		// the saved submenu.
		if(App.Remote.mCouponFocus != 0 && mArrCoupon.get(App.Remote.mCouponFocus - 1).detail == true){
			mArrCoupon.get(App.Remote.mCouponFocus - 1).detail = false;
			moveFocus(5);
		}else{
			switch(App.Remote.child){
			case 18020901:
				App.Remote.child = 1;
				App.Remote.x = 1;
				App.Remote.y = App.Remote.submenu;
				clearFocus();
				sendMessage(mMainMenuHandler, 16061506, "");
				break;
			}
		}
	}
	
	/**
	 * ==============================
	 * View Focus
	 * ==============================
	 */
	
	private void __________________VIEW_FOCUS() {}
	
	/**
	 * Only acts on the current focus and never changes mCouponFocus itself. Direction 1 or 2
	 * collapses every row, 3 or 4 toggles the detail focus between 1 and 2 while the focused row
	 * is expanded, and other values such as 5 just redraw.
	 */
	public void moveFocus(int direction){
		LOG(false, "moveFocus()");
		
		if(direction == 1 || direction == 2){
			for(int i = 0; i < mArrCoupon.size(); i++){
				mArrCoupon.get(i).detail = false;
			}
		}
		
		if(mArrCoupon.size() != 0 && App.Remote.mCouponFocus > 0){
			if (mArrCoupon.get(App.Remote.mCouponFocus - 1).detail == true && (direction == 3
					|| direction == 4)) {
				if (App.Remote.mCouponFocusDetail == 1) {
					App.Remote.mCouponFocusDetail = 2;
				} else {
					App.Remote.mCouponFocusDetail = 1;
				}
			}
		}
		
		// Clear then set: clearFocus resets every row and empties the entry box, and setFocus then
		// paints only the focused item, so any redraw drops digits already typed.
		clearFocus();
		setFocus();
	}
	
	public void setFocus(){
		LOG(false, "setFocus()");
		
		if(App.Remote.mCouponFocus == 0){
			setInputFocus();
		}else{
			setListFocus();
		}
	}
	
	public void setInputFocus(){
		LOG(false, "setInputFocus()");
		
		App.Remote.couponInputFocus = true;
		
		LinearLayout bg = (LinearLayout) v.findViewById(R.id.layout_coupon_input_bg);
		bg.setBackgroundResource(R.drawable.couponbox_on);
		
		View btnEntr = (View) v.findViewById(R.id.view_coupon_enter);
		btnEntr.setBackgroundResource(R.drawable.coupon_btnon);
		
		TextView subText_1 = (TextView) v.findViewById(R.id.text_coupon_input_sub_1);
		subText_1.setTextColor(Color.parseColor("#FFFFFF"));
		TextView subText_2 = (TextView) v.findViewById(R.id.text_coupon_input_sub_2);
		subText_2.setTextColor(Color.parseColor("#FFFFFF"));
	}
	
	public void setListFocus(){
		LOG(false, "setListFocus()");
		
		// Precondition: mCouponFocus is between 1 and the list size. A collapsed row gets all four
		// cells highlighted; an expanded row shows both buttons with the one matching detail focus
		// lit (1 for use, 2 for later).
		LinearLayout layoutNo =	(LinearLayout) v.findViewById(NO_LAYOUT[App.Remote.mCouponFocus - 1]);
		LinearLayout layoutName = (LinearLayout) v.findViewById(NAME_LAYOUT[App.Remote.mCouponFocus - 1]);
		
		TextView textNo = (TextView) v.findViewById(NO_TEXT[App.Remote.mCouponFocus - 1]);
		textNo.setTextColor(Color.parseColor("#FFFFFF"));
		TextView textName = (TextView) v.findViewById(NAME_TEXT[App.Remote.mCouponFocus - 1]);
		textName.setTextColor(Color.parseColor("#FFFFFF"));
		
		if(mArrCoupon.get(App.Remote.mCouponFocus - 1).detail == false){
			layoutNo.setBackgroundColor(Color.parseColor("#DB5C4D"));
			layoutName.setBackgroundColor(Color.parseColor("#DB5C4D"));
			
			LinearLayout layoutUse = (LinearLayout) v.findViewById(USE_LAYOUT[App.Remote.mCouponFocus - 1]);
			layoutUse.setBackgroundColor(Color.parseColor("#DB5C4D"));
			
			LinearLayout layoutLater = (LinearLayout) v.findViewById(LATER_LAYOUT[App.Remote.mCouponFocus - 1]);
			layoutLater.setBackgroundColor(Color.parseColor("#DB5C4D"));
		}else{
			layoutNo.setBackgroundColor(Color.parseColor("#396271"));
			layoutName.setBackgroundColor(Color.parseColor("#396271"));
			
			if(App.Remote.mCouponFocusDetail == 1){
				LinearLayout layoutUse = (LinearLayout) v.findViewById(USE_LAYOUT[App.Remote.mCouponFocus - 1]);
				layoutUse.setBackgroundColor(Color.parseColor("#DB5C4D"));
				TextView textUse = (TextView) v.findViewById(USE_TEXT[App.Remote.mCouponFocus - 1]);
				textUse.setVisibility(View.VISIBLE);
				textUse.setTextColor(Color.parseColor("#FFFFFF"));
				
				LinearLayout layoutLater = (LinearLayout) v.findViewById(LATER_LAYOUT[App.Remote.mCouponFocus - 1]);
				layoutLater.setBackgroundColor(Color.parseColor("#FFFFFF"));
				TextView textLater = (TextView) v.findViewById(LATER_TEXT[App.Remote.mCouponFocus - 1]);
				textLater.setVisibility(View.VISIBLE);
				textLater.setTextColor(Color.parseColor("#606060"));
			}else{
				LinearLayout layoutUse = (LinearLayout) v.findViewById(USE_LAYOUT[App.Remote.mCouponFocus - 1]);
				layoutUse.setBackgroundColor(Color.parseColor("#FFFFFF"));
				TextView textUse = (TextView) v.findViewById(USE_TEXT[App.Remote.mCouponFocus - 1]);
				textUse.setVisibility(View.VISIBLE);
				textUse.setTextColor(Color.parseColor("#606060"));
				
				LinearLayout layoutLater = (LinearLayout) v.findViewById(LATER_LAYOUT[App.Remote.mCouponFocus - 1]);
				layoutLater.setBackgroundColor(Color.parseColor("#DB5C4D"));
				TextView textLater = (TextView) v.findViewById(LATER_TEXT[App.Remote.mCouponFocus - 1]);
				textLater.setVisibility(View.VISIBLE);
				textLater.setTextColor(Color.parseColor("#FFFFFF"));
			}
		}
	}
	
	public void clearFocus(){
		LOG(false, "clearFocus()");
		
		// Marks the entry box as unfocused in shared state; setInputFocus sets it back only when
		// focus returns to index 0.
		App.Remote.couponInputFocus = false;
		
		clearInputBoxFocus();
		
		clearInputFocus();
		
		clearListFocus();
	}
	
	/**
	 * Discards both the digit list and the joined string, then puts the placeholder prompt back in
	 * the box.
	 */
	public void clearInputBoxFocus(){
		mArrCouponInput.clear();
		mCouponInput = "";
		TextView coupon = (TextView) v.findViewById(R.id.text_coupon_input);
		coupon.setText("쿠폰 번호를 입력하세요.");
	}
	
	public void clearInputFocus(){
		LOG(false, "clearInputFocus()");
		LinearLayout bg = (LinearLayout) v.findViewById(R.id.layout_coupon_input_bg);
		bg.setBackgroundResource(R.drawable.couponbox_off);
		
		View btnEntr = (View) v.findViewById(R.id.view_coupon_enter);
		btnEntr.setBackgroundResource(R.drawable.coupon_btnoff);
		
		TextView subText_1 = (TextView) v.findViewById(R.id.text_coupon_input_sub_1);
		subText_1.setTextColor(Color.parseColor("#606060"));
		TextView subText_2 = (TextView) v.findViewById(R.id.text_coupon_input_sub_2);
		subText_2.setTextColor(Color.parseColor("#008b9d"));
	}
	
	/**
	 * Loops only over coupons that exist, so rows past the list size keep whatever the layout
	 * gives them. In-use rows go grey with the in-use marker shown.
	 */
	public void clearListFocus(){
		LOG(false, "clearListFocus()");
		
		for(int i = 0; i < mArrCoupon.size(); i++){
			LinearLayout layoutNo =	(LinearLayout) v.findViewById(NO_LAYOUT[i]);
			TextView textNo = (TextView) v.findViewById(NO_TEXT[i]);
			LinearLayout layoutName = (LinearLayout) v.findViewById(NAME_LAYOUT[i]);
			TextView textName = (TextView) v.findViewById(NAME_TEXT[i]);
			View viewInUse = (View) v.findViewById(INUSE_VIEW[i]);
			LinearLayout layoutUse = (LinearLayout) v.findViewById(USE_LAYOUT[i]);
			LinearLayout layoutLater = (LinearLayout) v.findViewById(LATER_LAYOUT[i]);
			
			if (mArrCoupon.get(i).inuse == true) {
				layoutNo.setBackgroundColor(Color.parseColor("#606060"));
				textNo.setTextColor(Color.parseColor("#FFFFFF"));
				layoutName.setBackgroundColor(Color.parseColor("#606060"));
				textName.setTextColor(Color.parseColor("#FFFFFF"));
				viewInUse.setVisibility(View.VISIBLE);
				layoutUse.setBackgroundColor(Color.parseColor("#606060"));
				layoutLater.setBackgroundColor(Color.parseColor("#606060"));
			} else {
				layoutNo.setBackgroundColor(Color.parseColor("#F2F3ED"));
				textNo.setTextColor(Color.parseColor("#606060"));
				layoutName.setBackgroundColor(Color.parseColor("#F2F3ED"));
				textName.setTextColor(Color.parseColor("#606060"));
				viewInUse.setVisibility(View.GONE);
				
				// Expanded rows skip this reset so their buttons stay visible; setListFocus
				// repaints them for the focused row.
				if(mArrCoupon.get(i).detail == false){
					layoutUse.setBackgroundColor(Color.parseColor("#F2F3ED"));
					TextView textUse = (TextView) v.findViewById(USE_TEXT[i]);
					textUse.setVisibility(View.GONE);
					layoutLater.setBackgroundColor(Color.parseColor("#F2F3ED"));
					TextView textLater = (TextView) v.findViewById(LATER_TEXT[i]);
					textLater.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * ==============================
	 * View Visibility
	 * ==============================
	 */

	private void __________________VIEW_VISIVILITY() {}
	
	/**
	 * Chooses between the empty and filled layouts from App.Remote.mTotalCouponCount, not from the
	 * list size.
	 */
	public void makeCouponView(){
		LOG(false, "makeCouponView()");
		
		LinearLayout none = (LinearLayout) v.findViewById(R.id.coupon_none);
		LinearLayout exist = (LinearLayout) v.findViewById(R.id.coupon_exist);
		
		if(App.Remote.mTotalCouponCount == 0){
			none.setVisibility(View.VISIBLE);
			exist.setVisibility(View.GONE);
			
			// Focus is forced back to the entry box only if it was on a row; with focus already 0
			// no redraw happens here.
			if(App.Remote.mCouponFocus != 0){
				App.Remote.mCouponFocus = 0;
				moveFocus(5);
			}
		}else{
			none.setVisibility(View.GONE);
			exist.setVisibility(View.VISIBLE);
			
			setCouponData();			
			// Pulls focus back a single step when the count shrank, e.g. focus 3 with a count now
			// 2 becomes 2, then redraws.
			if(App.Remote.mCouponFocus > App.Remote.mTotalCouponCount){
				App.Remote.mCouponFocus--;
				moveFocus(5);
			}			
		}
	}
	
	public void setCouponData(){
		LOG(false, "setCouponData()");
		
		for(int i = 0; i < mArrCoupon.size(); i++){
			TextView no = (TextView) v.findViewById(NO_TEXT[i]);
			no.setText(mArrCoupon.get(i).no);
			
			TextView name = (TextView) v.findViewById(NAME_TEXT[i]);
			// The name field holds a day count, shown with a day-use suffix, e.g. "30" becomes
			// "30일 이용쿠폰"; useCoupon sends the same value as iDay.
			name.setText(mArrCoupon.get(i).name + "일 이용쿠폰");
		}
	}
	
	public void inputCouponNumber(int keyCode){
		LOG(false, "inputCouponNumber()");
		
		// Any key code outside 7..16 leaves key empty, and that empty entry is still added and
		// takes one of the six slots.
		String key = "";
		
		// Android key codes 7..16 are the digits 0..9
		switch (keyCode) {
	    	case 7: key = "0"; break;
	    	case 8: key = "1"; break;
	    	case 9: key = "2"; break;
	    	case 10: key = "3"; break;
	    	case 11: key = "4"; break;
	    	case 12: key = "5"; break;
	    	case 13: key = "6"; break;
	    	case 14: key = "7"; break;
	    	case 15: key = "8"; break;
	    	case 16: key = "9"; break;
		}
		
		// Keeps a rolling window of six: typing 7 after "123456" drops the oldest digit and gives
		// "234567".
		if(mArrCouponInput.size() >= 6){
			mArrCouponInput.remove(0);
		}
		
		mArrCouponInput.add(key);
		mCouponInput = "";
		for(int i = 0; i < mArrCouponInput.size(); i++){
			mCouponInput += mArrCouponInput.get(i);
		}
		
		TextView input = (TextView) v.findViewById(R.id.text_coupon_input);
		input.setText(mCouponInput);
	}
	
	/**
	 * ==============================
	 * Network
	 * ==============================
	 */
	
	private void __________________NETWORK() {}
	
	// Get this user's coupon list
	private void getCouponList(){
		LOG(false, "getCouponList");
		
		// The reply arrives on couponGatewayHandler as a state code; the list reply is the one
		// that copies gw.mArrCoupon into this fragment.
		gw = new Gateway(18022203, couponGatewayHandler);
		gw.makeRequestURL("&said=" + App.STB_ID);
		gw.start();
	}
	
	// Regist new coupon
	private void registCoupon(){
		LOG(false, "registCoupon");
		
		gw = new Gateway(18022205, couponGatewayHandler);
		String url = "&said=" + App.STB_ID;
		// Sends the full six-character string built by inputCouponNumber; enter only calls this
		// after checking that length.
		url += "&couponNo=" + mCouponInput;
		
		gw.makeRequestURL(url);
		gw.start();
	}
	
	// Use coupon
	private void useCoupon(){
		LOG(false, "useCoupon");
		
		gw = new Gateway(18022207, couponGatewayHandler);
		String url = "&said=" + App.STB_ID;
		// Both values come from the focused row, so mCouponFocus must still point at that coupon
		// when this runs.
		url += "&couponNo=" + mArrCoupon.get(App.Remote.mCouponFocus - 1).no;
		url += "&iDay=" + mArrCoupon.get(App.Remote.mCouponFocus - 1).name;
		
		gw.makeRequestURL(url);
		gw.start();
	}
	
	// Check coupon state; the response reloads the coupon list
	private void checkCouponState(){
		LOG(false, "checkCouponState()");
		
		// Its reply comes back as state 18022202, which the handler answers by fetching the list
		// again.
		gw = new Gateway(18022201, couponGatewayHandler);
		gw.makeRequestURL("&said=" + App.STB_ID);
		gw.start();
	}
	
	/**
	 * ==============================
	 * Handler
	 * ==============================
	 */
	
	private void __________________HANDLER() {}
	
	// Receives the main menu handler for later messages
	public void setMainMenuHandler(Handler h){
		LOG(false, "setMainHandler");
		
		mMainMenuHandler = h;
	}
	
	/**
	 * Receives every coupon-related Gateway reply. List replies redraw the list, while register
	 * and use replies collapse any expanded row, pass the server text to the main menu, and then
	 * reload.
	 */
	@SuppressLint("HandlerLeak")
	// Every network response for coupon requests goes through here
	final Handler couponGatewayHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.getData().getInt("state")) {
			case 18022202:
				getCouponList();
				break;
			case 18022204:
				LOG(false, "couponGatewayHandler...COMPLETE_COUPON_LIST");
				mArrCoupon = gw.mArrCoupon;
				makeCouponView();
				break;
			case 18022206:
				LOG(false, "couponGatewayHandler...COMPLETE_COUPON_REGIST");
				if (App.Remote.mCouponFocus != 0) {
					if (mArrCoupon.get(App.Remote.mCouponFocus - 1).detail == true) {
						mArrCoupon.get(App.Remote.mCouponFocus - 1).detail = false;
						moveFocus(5);
					}
				}
				// The entry box is emptied only when the server text differs from the
				// issued-coupon text, so a successful registration leaves the digits in place
				// until the next redraw.
				if(!gw.mReturnMsg.equals("쿠폰이 발급되었습니다.")){
					clearInputBoxFocus();
				}
				sendMessage_(mMainMenuHandler, 18022301, gw.mReturnMsg);
				getCouponList();
				break;
			case 18022208:
				LOG(false, "couponGatewayHandler...COMPLETE_COUPON_USE");
				// After a use, focus moves to the entry box before the reload, because the used
				// coupon's row changes once the fresh list arrives.
				if (App.Remote.mCouponFocus != 0) {
					if (mArrCoupon.get(App.Remote.mCouponFocus - 1).detail == true) {
						mArrCoupon.get(App.Remote.mCouponFocus - 1).detail = false;
						App.Remote.mCouponFocus = 0;
						moveFocus(5);
					}
				}
				sendMessage_(mMainMenuHandler, 18022301, gw.mReturnMsg);
				// Reloads through a state check whose reply triggers getCouponList, rather than
				// fetching the list directly.
				checkCouponState();
				break;
			}
		}

	};
	
	/**
	 * Any outside code holding this handler can send state 3002 to wipe all focus highlights and
	 * the typed digits on this screen.
	 */
	@SuppressLint("HandlerLeak")
	final Handler couponHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.getData().getInt("state")){
			case 3002:
				clearFocus();
				break;
			}
		}
		
	};

	/**
	 * Packs the state code and text into the message Bundle under "state" and "reserve". hTarget
	 * must not be null, since obtainMessage is called on it directly.
	 */
	public void sendMessage_(Handler hTarget, int state, String reserve) {
		Bundle b = new Bundle();
		b.putInt("state", state);
		b.putString("reserve", reserve);

		Message msg = hTarget.obtainMessage();
		msg.setData(b);
		hTarget.sendMessage(msg);
	}
	
	public void sendMessage(Handler hTarget, int state, String reserve) {
		Bundle b = new Bundle();
		b.putInt("state", state);
		b.putString("reserve", reserve);

		Message msg = hTarget.obtainMessage();
		msg.setData(b);
		hTarget.sendMessage(msg);
	}
	
	/**
	 * ==============================
	 * Common
	 * ==============================
	 */
	
	private void __________________COMMON() {}
	
	// Used to print Log
	public void LOG(boolean printDefaultLOG, String msg) {
		if(printDefaultLOG){
			App.getLOGSTRING();
		}
		
		Log.e("CouponFragment", msg);
	}
	
}
