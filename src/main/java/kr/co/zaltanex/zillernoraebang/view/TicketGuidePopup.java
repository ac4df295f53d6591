/*
 * Shows a guide popup for the day ticket with OK and cancel buttons that are driven by remote
 * keys. init inflates the layout and writes the product name and App.DayTicketPrice. moveFocus
 * toggles the selected button in x and repaints both buttons. enter reports the choice to the
 * handler given through setMainHandler. setMainHandler must be called before enter, because
 * sendMessage uses mMainHandler directly.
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

@SuppressLint("HandlerLeak")
public class TicketGuidePopup extends LinearLayout implements CommonConst {
	
	Context				mContext;
	
	LinearLayout		mLayoutPopup;
	
	Handler				mMainHandler;
	
	/**
	 * Selected button: 0 for OK, 1 for cancel. It starts at 0, but no button is painted as focused
	 * until the first moveFocus call.
	 */
	int x = 0;
	
//	++ HANDLER
	final Handler ticketGuidePopupVassHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
		}
	};
//	-- HANDLER
	
	public TicketGuidePopup(Context context) {
		super(context);
		mContext = context;
	}
	
	public void init() {
		LOG(false, "init()");
		
		LayoutInflater inflater = (LayoutInflater) 
		mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayoutPopup = (LinearLayout) inflater.inflate(R.layout.layout_ticket_popup_guide, null);
		
		TextView textProductName = (TextView) mLayoutPopup.findViewById(R.id.text_ticket_popup_guide_name);
		textProductName.setText("1일 이용권");
		
		TextView textPrice = (TextView) mLayoutPopup.findViewById(R.id.text_ticket_popup_guide_price);
		// The price is read from App.DayTicketPrice once at init, so a later change to that field
		// does not update the shown text.
		textPrice.setText(App.DayTicketPrice+"원");
	}
	
	private void __________________KEYDOWN() { };
//	++ KEYDOWN
	private void remote(int x) {
		LOG(false, "remote()");
		switch (x) {
		case 4: case 3:
			if (this.x == 0) { this.x = 1; }
			else { this.x = 0; }
			break;
		}
	}
	
	/**
	 * Sends one of two state codes to the main handler, chosen by x. The receiver decides what
	 * happens next.
	 */
	public void enter() {
		LOG(false, "enter()");
		switch (this.x) {
		case 0: sendMessage(16061323); break;
		case 1: sendMessage(16061324); break;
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
		setBtnFocus();
	}
	
	private void setBtnFocus() {
		LOG(false, "setBtnFocus()");
		
		switch (this.x) {
		case 0:
			LinearLayout layoutOK = (LinearLayout) mLayoutPopup.findViewById(R.id.layout_guide_ok);
			layoutOK.setBackgroundColor(Color.parseColor("#DB5C4D"));
			View viewOK = mLayoutPopup.findViewById(R.id.view_guide_ok);
			viewOK.setVisibility(VISIBLE);
			TextView textOK = (TextView) mLayoutPopup.findViewById(R.id.text_guide_ok);
			textOK.setTextColor(Color.parseColor("#EFEEE7"));
			break;
		case 1:
			LinearLayout layoutCancel = (LinearLayout) mLayoutPopup.findViewById(R.id.layout_guide_cancel);
			layoutCancel.setBackgroundColor(Color.parseColor("#DB5C4D"));
			View viewCancel = mLayoutPopup.findViewById(R.id.view_guide_cancel);
			viewCancel.setVisibility(VISIBLE);
			TextView textCancel = (TextView) mLayoutPopup.findViewById(R.id.text_guide_cancel);
			textCancel.setTextColor(Color.parseColor("#EFEEE7"));
			break;
		}
	}
	
//	++ clearVIEW
	private void clearThisFocus() {
		LOG(false, "clearFocus()");
		clearBtnFocus();
	}
	/**
	 * Resets both buttons rather than only the previously lit one, so callers need not track which
	 * one was focused.
	 */
	private void clearBtnFocus() {
		LOG(false, "clearBtnFocus()");
		
		LinearLayout layoutOK = (LinearLayout) mLayoutPopup.findViewById(R.id.layout_guide_ok);
		layoutOK.setBackgroundColor(Color.parseColor("#D8D7CF"));
		View viewOK = mLayoutPopup.findViewById(R.id.view_guide_ok);
		viewOK.setVisibility(GONE);
		TextView textOK = (TextView) mLayoutPopup.findViewById(R.id.text_guide_ok);
		textOK.setTextColor(Color.parseColor("#000000"));
		
		LinearLayout layoutCancel = (LinearLayout) mLayoutPopup.findViewById(R.id.layout_guide_cancel);
		layoutCancel.setBackgroundColor(Color.parseColor("#D8D7CF"));
		View viewCancel = mLayoutPopup.findViewById(R.id.view_guide_cancel);
		viewCancel.setVisibility(GONE);
		TextView textCancel = (TextView) mLayoutPopup.findViewById(R.id.text_guide_cancel);
		textCancel.setTextColor(Color.parseColor("#000000"));
	}
//	-- VIEW FOCUS 이동
	
	private void __________________HANDLER() { };
	
	private void __________________COMMON() { };
	
	public void LOG(boolean printDefaultLog, String msg) {
		if (printDefaultLog) { App.getLOGSTRING(); }
		Log.e("TicketGuidePopup", msg);
	}
	
	public LinearLayout getLayout() {
		return mLayoutPopup;
	}
	
	public LinearLayout.LayoutParams getParam() {
		LinearLayout.LayoutParams lp_wf_wf = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		return lp_wf_wf;
	}
	
	public void setMainHandler(Handler handler) {
		mMainHandler = handler;
	}
	
	/**
	 * The state travels in a Bundle under the key "state", which is where the main handler reads
	 * it.
	 */
	public void sendMessage(int state) {
		Bundle bundle = new Bundle();
		bundle.putInt("state", state);
		
		Message msg = mMainHandler.obtainMessage();
		msg.setData(bundle);
		mMainHandler.sendMessage(msg);
	}
}
