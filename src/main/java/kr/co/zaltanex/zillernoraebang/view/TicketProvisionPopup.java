/*
 * Shows a popup with provision text and an OK/cancel button pair, driven by remote direction keys.
 * init must run first because it inflates mLayoutPopup, and every focus method and getLayout read
 * that field. setMainHandler must be called before enter, since enter sends the chosen state
 * through it. The field x holds the current selection; remote changes it, and setBtnFocus and
 * enter read it.
 */
package kr.co.zaltanex.zillernoraebang.view;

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

public class TicketProvisionPopup extends LinearLayout implements
		CommonConst {

	LinearLayout mLayoutPopup;
	Context mContext;
	/**
	 * Stays null until setMainHandler is called, and sendMessageToMain uses it without a check.
	 */
	Handler mMainHandler;
	
	public TicketProvisionPopup(Context context) {
		super(context);
		mContext = context;
	}
	
	public void init(String msg){
		LOG(false, "init()");
		// The popup is inflated with a null root, so it is not attached to this view; the caller
		// places the view from getLayout using getParam.
		mLayoutPopup = (LinearLayout) ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.layout_ticket_popup_provision, null);
		TextView textProvision = (TextView) mLayoutPopup.findViewById(R.id.text_provision);
		// init applies no highlight, so no button looks selected until moveFocus first runs.
		textProvision.setText(parseProvisionString(msg));
	}
	
	
	
	
	
	
	

	
	
	



	
	private void __________________KEYDOWN(){}
	
	/**
	 * The selection is 0 or 1. It starts at 0, so OK is chosen, and only remote changes it.
	 */
	int x = 0;
	/*
	 * 0 현재 focus -> OK
	 * 1 현재 focus -> 취소
	 */
	private void remote(int direction) {// 방향값 3, 4 가 들어오면 OK / 취소 선택을 전환
		LOG(false, "remote()");
		switch (direction) {
		case 4:
		case 3:
			// For example, x=0 with direction 3 becomes 1, and a later 3 or 4 returns it to 0.
			// Other directions leave x as it is.
			if (x == 0)
				x = 1;
			else
				x = 0;
			break;
		default:
			break;
		}
	}
	
	public void enter() {
		LOG(false, "enter()");
		switch(x){
		case 0:
			// One fixed state code is sent for OK and a different one for cancel; the main handler
			// tells them apart.
			sendMessageToMain(16061321);
			break;
		case 1:
			sendMessageToMain(16061322);
			break;
		}
	}
	
	private void __________________VIEW_FOCUS(){}
	
	public void moveFocus(int direction) {
		LOG(false, "moveFocus()");
		remote(direction);
		// Both buttons are reset before the selected one is painted; otherwise the button that was
		// selected before would stay highlighted.
		clearThisFocus();
		setFocus();
	}
	
	private void setFocus(){
		LOG(false, "setFocus()");
		setBtnFocus();
	}
	
	private void setBtnFocus(){
		LOG(false, "setBtnFocus()");
		switch(x){
		case 0:
			LinearLayout layoutOK = (LinearLayout) mLayoutPopup.findViewById(R.id.layout_provision_ok);
			layoutOK.setBackgroundColor(Color.parseColor("#DB5C4D"));
			mLayoutPopup.findViewById(R.id.view_provision_ok).setVisibility(View.VISIBLE);
			TextView textOK = (TextView) mLayoutPopup.findViewById(R.id.text_provision_ok);
			textOK.setTextColor(Color.parseColor("#EFEEE7"));
			break;
		case 1:
			LinearLayout layoutCancel = (LinearLayout) mLayoutPopup.findViewById(R.id.layout_provision_cancel);
			layoutCancel.setBackgroundColor(Color.parseColor("#DB5C4D"));
			mLayoutPopup.findViewById(R.id.view_provision_cancel).setVisibility(View.VISIBLE);
			TextView textCancel = (TextView) mLayoutPopup.findViewById(R.id.text_provision_cancel);
			textCancel.setTextColor(Color.parseColor("#EFEEE7"));
			break;
		}
	}
	
	private void clearThisFocus(){
		LOG(false, "clearFocus()");
		clearBtnFocus();
	}
	
	private void clearBtnFocus(){
		LOG(false, "clearBtnFocus()");
		LinearLayout layoutOK = (LinearLayout) mLayoutPopup.findViewById(R.id.layout_provision_ok);
		layoutOK.setBackgroundColor(Color.parseColor("#D8D7CF"));
		mLayoutPopup.findViewById(R.id.view_provision_ok).setVisibility(View.GONE);
		TextView textOK = (TextView) mLayoutPopup.findViewById(R.id.text_provision_ok);
		textOK.setTextColor(Color.parseColor("#000000"));
		LinearLayout layoutCancel = (LinearLayout) mLayoutPopup.findViewById(R.id.layout_provision_cancel);
		layoutCancel.setBackgroundColor(Color.parseColor("#D8D7CF"));
		mLayoutPopup.findViewById(R.id.view_provision_cancel).setVisibility(View.GONE);
		TextView textCancel = (TextView) mLayoutPopup.findViewById(R.id.text_provision_cancel);
		textCancel.setTextColor(Color.parseColor("#000000"));
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	

	
	private void __________________COMMON(){}
	
	public void LOG(boolean printDefaultLOG, String msg){
		// The flag only calls App.getLOGSTRING and ignores its result; the message is always
		// logged at error level.
		if(printDefaultLOG)
			App.getLOGSTRING();
		Log.e("TicketProvision", msg);
	}
	
	public LinearLayout getLayout(){
		return mLayoutPopup;
	}
	
	public LinearLayout.LayoutParams getParam(){
		// The popup fills its parent in both dimensions.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		return lp;
	}
	
	public void setMainHandler(Handler handler){
		mMainHandler = handler;
	}
	
	public void sendMessageToMain(int state){
		Bundle b = new Bundle();
		// The code travels in the bundle under the key "state"; the message's what and arg fields
		// are left unset.
		b.putInt("state", state);
		Message msg = mMainHandler.obtainMessage();
		msg.setData(b);
		mMainHandler.sendMessage(msg);
	}
	
	private String parseProvisionString(String msg){
		// Each "|" becomes CRLF, so "a|b" shows as two lines; a null msg throws
		// NullPointerException.
		return msg.replace("|", "\r\n");
	}
}
