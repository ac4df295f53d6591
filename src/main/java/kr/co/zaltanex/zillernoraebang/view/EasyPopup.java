/*
 * Shows a five-entry quick menu whose selection is held in y. moveFocus keeps y within 0 to 4,
 * repaints every entry in its idle colors and highlights the selected one. enter turns the
 * selection into a state message for the handler given to setHandler. Entries that would open the
 * screen already showing ask only to hide the popup.
 */
package kr.co.zaltanex.zillernoraebang.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.zaltanex.zillernoraebang.App;
import kr.co.zaltanex.zillernoraebang.R;
import kr.co.zaltanex.zillernoraebang.construct.CommonConst;
import kr.co.zaltanex.zillernoraebang.util.QToast;

public class EasyPopup extends LinearLayout implements CommonConst{
	
	LinearLayout mLayoutPopup;
	Context mContext;
	
	/**
	 * Parallel id tables: index i of LAYOUT and TEXT is the same entry, and index 4 is painted
	 * differently by clearThisFocus.
	 */
	int[] LAYOUT = {R.id.layout_easy_home, R.id.layout_easy_reserve, R.id.layout_easy_search, R.id.layout_easy_notice_event, R.id.layout_easy_close};
	int[] TEXT = {R.id.text_easy_home, R.id.text_easy_reserve, R.id.text_easy_search, R.id.text_easy_notice_event, R.id.text_easy_close};
	
	/**
	 * Selected entry, from 0 to 4; each new instance starts at the first entry.
	 */
	int y = 0;
	
	Handler mHandler;
	
	public EasyPopup(Context c) {
		super(c);													mContext = c;
	}
	
	public void init() {											LOG(false, "init()");
		LayoutInflater inf = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayoutPopup = (LinearLayout)inf.inflate(R.layout.layout_easy_popup, null);
		setFocus();
	}
	private void __________________KEYDOWN(){}
	private void remote(int direction){										LOG(false, "remote()");
		switch(direction){
		case UP:		//up
			// Moves stop at the ends instead of wrapping, e.g. UP at 0 stays 0 and DOWN at 4 stays
			// 4; other directions leave y as is.
			if(y>0){
				--y;
			}
			break;
		case DOWN:		//down
			if(y<4){
				++y;
			}
			break;
		}
	}
	/**
	 * setHandler must have been called first, since each branch except the empty-reservation one
	 * sends to mHandler.
	 */
	public void enter(){													LOG(false, "enter()");
		switch(y){
		case 0:			//home
			if(App.Remote.menu == MENU_HOME){
				sendMessage(mHandler, HIDE_EASY_POPUP);
			}else{
				sendMessage(mHandler, GO_HOME);
			}
			break;
		case 1:			//reserve
			// With nothing reserved, a toast is shown and no message is sent, so the popup stays
			// open.
			if(App.Reserve.size()==0){
				QToast.show(mContext, "예약곡이 없습니다", true, 0);
			}else{
				sendMessage(mHandler, SHOW_RESERVE_POPUP);
			}
			break;
		case 2:			//search
			// Navigation is skipped only when the search list is already showing and the play
			// screen is not active.
			if(App.Remote.menu == MENU_SEARCH && App.Remote.child==CHILD_SEARCH_LIST && !App.IsPlayActivity){
				sendMessage(mHandler, HIDE_EASY_POPUP);
			}else{
				sendMessage(mHandler, GO_SEARCH);
			}
			break;
		case 3:			//notice event
			if(App.Remote.menu==MENU_CUSTOMER&&App.Remote.child==CHILD_NOTICE_EVENT_LIST){
				sendMessage(mHandler, HIDE_EASY_POPUP);
			}else{
				sendMessage(mHandler, GO_NOTICE_EVENT);
			}
			break;
		case 4:			//close
			sendMessage(mHandler, CLOSE_EASY_POPUP);
			break;
		}
	}
	private void __________________VIEW_FOCUS(){}
	public void moveFocus(int direction){									LOG(false, "moveFocus()");
		remote(direction);
		clearThisFocus();
		setFocus();
	}
	public void setFocus(){													LOG(false, "setFocus()");
		LinearLayout l = (LinearLayout) mLayoutPopup.findViewById(LAYOUT[y]);
		TextView t = (TextView) mLayoutPopup.findViewById(TEXT[y]);
		
		l.setBackgroundColor(Color.parseColor("#DB5C4D"));
		t.setTextColor(Color.parseColor("#FFFFFF"));
	}
	public void clearThisFocus(){											LOG(false, "clearThisFocus()");
		// Stops one short of the end so that the last entry gets its own background below.
		for(int count=0;count<LAYOUT.length-1;count++){
		LinearLayout l = (LinearLayout) mLayoutPopup.findViewById(LAYOUT[count]);
		TextView t = (TextView) mLayoutPopup.findViewById(TEXT[count]);
		l.setBackgroundColor(Color.parseColor("#F7F8F3"));
		t.setTextColor(Color.parseColor("#666666"));
		}
		LinearLayout l = (LinearLayout) mLayoutPopup.findViewById(LAYOUT[4]);
		TextView t = (TextView) mLayoutPopup.findViewById(TEXT[4]);
		l.setBackgroundColor(Color.parseColor("#D7D7CF"));
		t.setTextColor(Color.parseColor("#666666"));
	}
	private void __________________INFO(){}
	public LinearLayout getLayout(){
		return mLayoutPopup; 
	}
	public LayoutParams getParam(){
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		return lp;
	}
	private void __________________HANDLER(){}
	public void setHandler(Handler h){										LOG(false, "setHandler()");
		mHandler = h;
	}
	private void __________________COMMON(){}
	public void LOG(boolean printDefaultLOG, String msg) {
		if(printDefaultLOG)App.getLOGSTRING();
		Log.e( EasyPopup.class.getSimpleName() , msg );
	}
	
	public void sendMessage(Handler hTarget, int state){
		Bundle b = new Bundle();
		b.putInt("state", state);
		Message msg = hTarget.obtainMessage();
		msg.setData(b);
		hTarget.sendMessage(msg);
	}
}
