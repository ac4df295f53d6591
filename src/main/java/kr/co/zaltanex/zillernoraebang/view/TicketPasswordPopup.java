/*
 * Runs the purchase-password popup. The user keys in a four-digit password by remote, then moves
 * focus to OK or cancel. Focus lives in y (0 is the input row, 1 the buttons) and x (0 is OK, 1 is
 * cancel). On OK, checkVassPassword sends a check request. When that reply succeeds, the vass
 * handler calls purchaseVassProduct. When the purchase reply arrives, it reports to the gateway,
 * sets App.HaveTicket and App.User, and notifies the main handler. setMainHandler and
 * setSTBInformation must be called before enter.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.zaltanex.zillernoraebang.App;
import kr.co.zaltanex.zillernoraebang.R;
import kr.co.zaltanex.zillernoraebang.construct.CommonConst;
import kr.co.zaltanex.zillernoraebang.construct.NetworkConst;
import kr.co.zaltanex.zillernoraebang.construct.VassConst;
import kr.co.zaltanex.zillernoraebang.network.Gateway;
import kr.co.zaltanex.zillernoraebang.network.Vass;

@SuppressLint("HandlerLeak")
public class TicketPasswordPopup extends LinearLayout 
	implements CommonConst, VassConst, NetworkConst {
	
	Context					mContext;
	
	LinearLayout			mLayoutPopup;
	
	Handler					mMainHandler;
	
	Vass					vass;
	Gateway					gw;
	
	/**
	 * Button choice: 0 is OK, 1 is cancel. It only matters while y is 1.
	 */
	int x = 0;
	/**
	 * Row in focus: 0 is the password input, 1 is the button row. Digits are accepted only while
	 * it is 0.
	 */
	int y = 0;
	String mSTBID = "";
	String mMAC = "";
	/**
	 * Holds the digits typed so far. Its length sets how many asterisks are shown and triggers the
	 * jump to the buttons at four digits.
	 */
	String mPassword = "";
	
	/**
	 * These three codes appear as states in the vass handler. A SHOW_NOT_RESPONSE_MESSAGE reply is
	 * passed on to main as SHOW_NOT_RESPONSE_HOME_MESSAGE, while the unknown-host code is passed
	 * on unchanged.
	 */
	final static int 		SHOW_NOT_RESPONSE_MESSAGE = 16082901;
	final static int 		SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST = 17030901;
	final static int 		SHOW_NOT_RESPONSE_HOME_MESSAGE = 16083001;
	
//	++ HANDLER
	public TicketPasswordPopup(Context context) {
		super(context);
		mContext = context;
	}
	
	@SuppressLint("HandlerLeak")
	final Handler ticketPasswordPopupVassHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int state = msg.getData().getInt("state");
			
			switch (state) {
			case SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST:
				// For either no-response state, the loading indicator is hidden through App.Remote
				// before the main handler is told.
				App.Remote.hideLoading();
				sendNotResponseMessageUnknownHost();
				break;
			case SHOW_NOT_RESPONSE_MESSAGE:
				App.Remote.hideLoading();
				sendNotResponseMessage();
				break;
				
			case 16061331:
				// Only the exact string "Y" counts as success, and it leads to the purchase
				// request. Anything else sends a failure state to main with an empty note.
				if (vass.mResult.equals("Y")) { 
					purchaseVassProduct();
				}
				
				else { sendMessageToMain(16061333, ""); }
				
				break;
				
			case 16061306:
				// On a successful purchase, the gateway is told with code "0000", the ticket
				// fields in App are set, and then main is notified. On failure, vass.mReturnCode
				// goes to the gateway instead and main receives a different state.
				if (vass.mResult.equals("Y")) { 
					sendPurchaseResult("M", "0000");
					App.HaveTicket = true;
					App.User = "M";
					sendMessageToMain(16061328, "");
				}
				
				else {
					sendPurchaseResult("M", vass.mReturnCode); 
					sendMessageToMain(16061403, "");
				}
				
				break;
			case 16061308:
				if (vass.mResult.equals("Y")) { 
					sendPurchaseResult("D", "0000"); 
					App.HaveTicket = true;
					App.User = "D";
					// Unlike the other two products, the day ticket passes vass.mDayDuration as
					// the note, so main can show the duration.
					sendMessageToMain(16061328, vass.mDayDuration);
				}
				
				else {
					sendPurchaseResult("D", vass.mReturnCode); 
					sendMessageToMain(16061403, "");
				}
				
				break;
				
			case 16121306:
				if (vass.mResult.equals("Y")) { 
					sendPurchaseResult("P", "0000"); 
					App.HaveTicket = true;
					App.User = "P";
					sendMessageToMain(16061328, "");
				} 
				
				else {
					sendPurchaseResult("P", vass.mReturnCode); 
					sendMessageToMain(16061403, "");
				}
				
				break;
				
			default:
				break;
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	final Handler ticketPasswordPopupGatewayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int state = msg.getData().getInt("state");
			
			switch (state) {
			default:
				break;
			}
		}
	};
//	-- HANDLER
	
	public void init() {
		LOG(false, "init()");
		
		LayoutInflater inflater = (LayoutInflater) 
		mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayoutPopup = (LinearLayout) inflater.inflate(R.layout.layout_ticket_popup_password, null);
		
		TextView textTitle = (TextView) mLayoutPopup.findViewById(R.id.text_password_title);
		// The title follows App.Remote.x as it is at init time. Values other than 2 and 3 keep the
		// layout's own title text.
		switch (App.Remote.x) {
		case 2: textTitle.setText("월정액 이용권 구매"); break;
		case 3: textTitle.setText("1일 이용권 구매"); break;
		}
	}
	
	private void __________________KEYDOWN() { };
//	++ KEYDOWN
	private void remote(int x) {
		LOG(false, "remote()");
		
		switch (x) {
		case 2: y = 1; break;
		case 3: if (y == 1) { this.x = 0; } break;
		case 4: if (y == 1) { this.x = 1; } break;
		case 1: this.x = 0; y = 0; mPassword = ""; setPasswordText(); break;
		}
	}
	
	public void enter() {
		LOG(false, "enter()");
		
		// enter does nothing while the input row is focused. On the button row, OK starts the
		// password check and cancel sends a cancel state to main.
		switch (y) {
		case 1:
			if (x == 0) { checkVassPassword(); }
			else { sendMessageToMain(16061326, ""); }
			break;
		}
	}
	
	public void inputPassword(int x) {
		LOG(false, "inputPassword()");
		
		// Key codes 7 through 16 append the digits 0 through 9 in order; for example, code 10
		// appends "3". Code 17 removes the last digit and leaves an empty password unchanged.
		if (y == 0) {
			switch (x) {
			case 7: addPasswordNumber("0"); break;
			case 8: addPasswordNumber("1"); break;
			case 9: addPasswordNumber("2"); break;
			case 10: addPasswordNumber("3"); break;
			case 11: addPasswordNumber("4"); break;
			case 12: addPasswordNumber("5"); break;
			case 13: addPasswordNumber("6"); break;
			case 14: addPasswordNumber("7"); break;
			case 15: addPasswordNumber("8"); break;
			case 16: addPasswordNumber("9"); break;
			case 17:
				if (mPassword.length() == 1) { mPassword = ""; }
				else if (mPassword.length() == 0) {}
				else { mPassword = mPassword.substring(0, mPassword.length()-1); }
				break;
			}
			
			// The masked text is refreshed after every key on the input row, including keys that
			// match no case.
			setPasswordText();
		}
	}
//	-- KEYDOWN
	
	private void __________________VIEW_FOCUS() { };
//	++ VIEW FOCUS 이동
	public void moveFocus(int x) {
		LOG(false, "moveFocus()");
		
		remote(x);
		clearThisFocus();
		setFocus();
	}
	
//	++ setVIEW
	private void setFocus() {
		LOG(false, "setFocus()");
		
		// For y 1, x decides whether OK or cancel is highlighted.
		switch (y) {
		case 0: setInputFocus(); break;
		case 1: if (x == 0) { setOKBtnFocus(); } else { setCancelBtnFocus(); }
		}
	}
	
	private void setInputFocus() {
		LOG(false, "setInputFocus()");
		
		LinearLayout layoutInput = (LinearLayout) mLayoutPopup.findViewById(R.id.layout_password_input);
		layoutInput.setBackgroundResource(R.drawable.pop_bg_textarea_on);
		
		TextView textInput = (TextView) mLayoutPopup.findViewById(R.id.text_password_input);
		textInput.setTextColor(Color.parseColor("#EFEEE7"));
	}
	
	private void setOKBtnFocus() {
		LOG(false, "setBtnFocus()");
		
		LinearLayout layoutPasswordClose = (LinearLayout) mLayoutPopup.findViewById(R.id.layout_password_ok);
		layoutPasswordClose.setBackgroundColor(Color.parseColor("#DB5C4D"));
		View viewClose = mLayoutPopup.findViewById(R.id.view_password_ok);
		viewClose.setVisibility(VISIBLE);
		TextView textClose = (TextView) mLayoutPopup.findViewById(R.id.text_password_ok);
		textClose.setTextColor(Color.parseColor("#EFEEE7"));
	}
	private void setCancelBtnFocus() {
		LOG(false, "setBtnFocus()");
		
		LinearLayout layoutPasswordClose = (LinearLayout) mLayoutPopup.findViewById(R.id.layout_password_cancel);
		layoutPasswordClose.setBackgroundColor(Color.parseColor("#DB5C4D"));
		View viewClose = mLayoutPopup.findViewById(R.id.view_password_cancel);
		viewClose.setVisibility(VISIBLE);
		TextView textClose = (TextView) mLayoutPopup.findViewById(R.id.text_password_cancel);
		textClose.setTextColor(Color.parseColor("#EFEEE7"));
	}
//	++ clearVIEW
	private void clearThisFocus() {
		LOG(false, "clearFocus()");
		
		// All three elements are reset so that only the one chosen by setFocus ends up
		// highlighted.
		clearInputFocus();
		clearOKBtnFocus();
		clearCancelBtnFocus();
	}
	
	private void clearInputFocus() {
		LOG(false, "clearInputFocus()");
		
		LinearLayout layoutInput = (LinearLayout) mLayoutPopup.findViewById(R.id.layout_password_input);
		layoutInput.setBackgroundResource(R.drawable.pop_bg_textarea);
		
		TextView textInput = (TextView) mLayoutPopup.findViewById(R.id.text_password_input);
		textInput.setTextColor(Color.parseColor("#396271"));
	}
	
	private void clearOKBtnFocus() {
		LOG(false, "clearOKBtnFocus()");
		
		LinearLayout layoutPasswordClose = (LinearLayout) mLayoutPopup.findViewById(R.id.layout_password_ok);
		layoutPasswordClose.setBackgroundColor(Color.parseColor("#D8D7CF"));
		View viewClose = mLayoutPopup.findViewById(R.id.view_password_ok);
		viewClose.setVisibility(GONE);
		TextView textClose = (TextView) mLayoutPopup.findViewById(R.id.text_password_ok);
		textClose.setTextColor(Color.parseColor("#000000"));
	}
	
	private void clearCancelBtnFocus() {
		LOG(false, "clearCancelBtnFocus()");
		
		LinearLayout layoutPasswordClose = (LinearLayout) mLayoutPopup.findViewById(R.id.layout_password_cancel);
		layoutPasswordClose.setBackgroundColor(Color.parseColor("#D8D7CF"));
		View viewClose = mLayoutPopup.findViewById(R.id.view_password_cancel);
		viewClose.setVisibility(GONE);
		TextView textClose = (TextView) mLayoutPopup.findViewById(R.id.text_password_cancel);
		textClose.setTextColor(Color.parseColor("#000000"));
	}
//	-- VIEW FOCUS 이동
	
	private void __________________VIEW_VISIBILITY() { };
//	++ VIEW VISIBILITY
	private void setPasswordText() {
		LOG(false, "setPasswordText()");
		
		String pw = "";
		// Builds one asterisk per typed digit, so "12" is shown as "**" and the digits never
		// appear on screen.
		for (int i = 0; i < mPassword.length(); i++) { pw += "*"; }
		
		TextView text = (TextView) mLayoutPopup.findViewById(R.id.text_password_input);
		text.setText(pw);
	}
//	-- VIEW VISIBILITY
	
	private void __________________HANDLER() { };
	
	private void __________________NETWORK() { };
	private void checkVassPassword() {
		LOG(false, "checkVassPassword()");
		
		// Starts the first request of the chain. Its reply goes to ticketPasswordPopupVassHandler,
		// which decides whether to buy. mSTBID must already be set through setSTBInformation.
		vass = new Vass(16061329, ticketPasswordPopupVassHandler);
		vass.makeRequestURL("http://billing.example:8080/service/serviceAction.hm?m=checkPurchasePw&purchase_passwd=" + mPassword + "&stb_id=" + mSTBID);
		vass.start();
	}
	
	private void purchaseVassProduct() {
		LOG(false, "purchaseVassProduct()");
		
		// This is the same App.Remote.x that chose the title. A value of 2 selects one product
		// request, while 3 and every other value send the same second request.
		if (App.Remote.x == 2) {
			vass = new Vass(16061305, ticketPasswordPopupVassHandler);
			vass.makeRequestURL("http://billing.example:8080/service/serviceAction.hm?m=purchasePpxProduct&stb_id=" + mSTBID + "&id_product=6438928&mac_address=" + mMAC);
		}
		else if (App.Remote.x == 3) {
			vass = new Vass(16061307, ticketPasswordPopupVassHandler);
			vass.makeRequestURL("http://billing.example:8080/service/serviceAction.hm?m=purchasePpvProduct&stb_id=" + mSTBID + "&id_product=2837474&mac_address=" + mMAC);
		}
		else {
			vass = new Vass(16061307, ticketPasswordPopupVassHandler);
			vass.makeRequestURL("http://billing.example:8080/service/serviceAction.hm?m=purchasePpvProduct&stb_id=" + mSTBID + "&id_product=2837474&mac_address=" + mMAC);
		}
		
		vass.start();
	}
	
	private void sendPurchaseResult(String flag, String result) {
		LOG(false, "sendPurchaseResult()");
		
		// Sends the product flag and either "0000" or the returned code, together with mSTBID, to
		// the gateway. Its reply handler acts on no state.
		gw = new Gateway(16061404, ticketPasswordPopupGatewayHandler);
		gw.makeRequestURL("&said=" + mSTBID + "&flag=" + flag + "&result=" + result);
		gw.start();
	}
	
	private void __________________COMMON() { };
	
	public void LOG(boolean printDefaultLog, String msg) {
		if (printDefaultLog) { App.getLOGSTRING(); }
		Log.e("TicketPasswordPopup", msg);
	}
	
	public LinearLayout getLayout() {
		return mLayoutPopup;
	}
	
	public LinearLayout.LayoutParams getParam() {
		LinearLayout.LayoutParams lp_wf_wf = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		return lp_wf_wf;
	}
	
	/**
	 * Stores the identifiers used in every request. Both default to empty strings until this is
	 * called.
	 */
	public void setSTBInformation(String stbid, String mac) {
		LOG(false, "setSTBInformation()");
		
		mSTBID = stbid;
		mMAC = mac;
	}
	
	/**
	 * When the fourth digit arrives, focus jumps to the button row on its own, with whatever x
	 * holds. That is 0 after construction or after a reset by key code 1.
	 */
	private void addPasswordNumber(String n) {
		mPassword += n;
		
		if (mPassword.length() == 4) {
			y = 1;
			clearThisFocus();
			setFocus();
		}
	}
	
	public void setMainHandler(Handler handler) {
		mMainHandler = handler;
	}
	
	/**
	 * Main receives the state under "state" and a note under "note". The note is empty except for
	 * the day-ticket duration.
	 */
	public void sendMessageToMain(int state, String note) {
		Bundle bundle = new Bundle();
		bundle.putInt("state", state);
		bundle.putString("note", note);
		
		Message msg = mMainHandler.obtainMessage();
		msg.setData(bundle);
		mMainHandler.sendMessage(msg);
	}
	
	/**
	 * Sends SHOW_NOT_RESPONSE_HOME_MESSAGE with no note. The handler calls this on receiving
	 * SHOW_NOT_RESPONSE_MESSAGE, so main sees a different code from the one received.
	 */
	public void sendNotResponseMessage() {
		Bundle bundle = new Bundle();
		bundle.putInt("state", SHOW_NOT_RESPONSE_HOME_MESSAGE);
		
		Message msg = mMainHandler.obtainMessage();
		msg.setData(bundle);
		mMainHandler.sendMessage(msg);
	}
	
	/**
	 * Passes the unknown-host state to main unchanged, without a note.
	 */
	public void sendNotResponseMessageUnknownHost() {
		Bundle bundle = new Bundle();
		bundle.putInt("state", SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST);
		
		Message msg = mMainHandler.obtainMessage();
		msg.setData(bundle);
		mMainHandler.sendMessage(msg);
	}
}
