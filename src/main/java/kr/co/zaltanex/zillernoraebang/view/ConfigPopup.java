/*
 * Shows a two-row settings popup that toggles button sound and scoring between On and Off, storing
 * both as strings in the "config" shared preferences. init inflates the layout, loads the values
 * and paints it. After that, moveFocus handles each key press: on LEFT or RIGHT it saves, then it
 * reloads both flags and repaints. Painting always takes two passes: clearFocus draws both rows
 * unfocused, then setFocus overdraws the row picked by App.Remote.pY. A handler registered with
 * App.Remote lets other code ask for a save through SAVE_CONFIG.
 */
package kr.co.zaltanex.zillernoraebang.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import kr.co.zaltanex.zillernoraebang.construct.ConfigPopupViewConst;

public class ConfigPopup extends LinearLayout implements ConfigPopupViewConst, CommonConst{
	
	LinearLayout mLayoutPopup;
	Context mContext;
	
	boolean mBtnSoundOn = true;						//효과음					On / Off
	boolean mScoreOn = true;								//채점						On / Off
	
	public ConfigPopup(Context c) {
		// Registering here works because field initializers run before this part of the
		// constructor body, so configPopupHandler is already built.
		super(c);																	mContext = c;
		
		App.Remote.setConfigPopupHandler(configPopupHandler);
	}
	
	public void init() {
		LayoutInflater inf = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Every other method looks up views inside mLayoutPopup, so init must run before any focus
		// or paint call.
		mLayoutPopup = (LinearLayout)inf.inflate(R.layout.layout_config_popup, null);
		// Reading before painting makes the first draw match the stored settings instead of the
		// field defaults.
		readConfigValue();
		clearFocus();
		setFocus();
	}
	
	public void moveFocus(int direction) {							LOG(false, "moveFocus");
		// Only a horizontal key changes a value. It is saved first so that the read below picks up
		// the new value; other keys just repaint with unchanged flags.
		if(direction == LEFT || direction == RIGHT)
			writeConfigValue();
		readConfigValue();
		clearFocus();
		setFocus();
	}
	
	public void setFocus() {											LOG(false, "setFocus");
		// All five view-id tables are indexed in step by App.Remote.pY; an index outside their
		// range throws ArrayIndexOutOfBoundsException.
		LinearLayout LayoutFocus = (LinearLayout) mLayoutPopup.findViewById(VIEW_LAYOUT_ITEM[App.Remote.pY]);
		TextView textItem = (TextView) mLayoutPopup.findViewById(VIEW_TEXT_ITEM[App.Remote.pY]);
		LinearLayout LayoutOnOff = (LinearLayout) mLayoutPopup.findViewById(VIEW_LAYOUT_ON_OFF[App.Remote.pY]);
		TextView textOn = (TextView) mLayoutPopup.findViewById(VIEW_TEXT_ON[App.Remote.pY]);
		TextView textOff = (TextView) mLayoutPopup.findViewById(VIEW_TEXT_OFF[App.Remote.pY]);
		
		LayoutFocus.setBackgroundResource(R.color.red_1);
		textItem.setTextColor(Color.parseColor("#EFEEE7"));
		
		if(App.Remote.pY==0){											//효과음 On / Off
			if(mBtnSoundOn){
				LayoutOnOff.setBackgroundResource(R.drawable.popup_2menu_on_left);
				textOn.setTextColor(Color.parseColor("#DB5C4D"));
				textOff.setTextColor(Color.parseColor("#EFEEE7"));
			}else{
				LayoutOnOff.setBackgroundResource(R.drawable.popup_2menu_on_right);
				textOn.setTextColor(Color.parseColor("#EFEEE7"));
				textOff.setTextColor(Color.parseColor("#DB5C4D"));
			}
		}else{															//채점 On / Off
			if(mScoreOn){
				LayoutOnOff.setBackgroundResource(R.drawable.popup_2menu_on_left);
				textOn.setTextColor(Color.parseColor("#DB5C4D"));
				textOff.setTextColor(Color.parseColor("#EFEEE7"));
			}else{
				LayoutOnOff.setBackgroundResource(R.drawable.popup_2menu_on_right);
				textOn.setTextColor(Color.parseColor("#EFEEE7"));
				textOff.setTextColor(Color.parseColor("#DB5C4D"));
			}
		}
	}
	
	@Override
	public void clearFocus(){											LOG(false, "clearFocus");
		// Paints both rows unfocused, including the left or right marker views for the current
		// value; setFocus does not touch those markers, so they stay as set here.
		for(int i=0;i<2;i++){
			LinearLayout LayoutFocus = (LinearLayout) mLayoutPopup.findViewById(VIEW_LAYOUT_ITEM[i]);
			TextView textItem = (TextView) mLayoutPopup.findViewById(VIEW_TEXT_ITEM[i]);
			LinearLayout LayoutOnOff = (LinearLayout) mLayoutPopup.findViewById(VIEW_LAYOUT_ON_OFF[i]);
			TextView textOn = (TextView) mLayoutPopup.findViewById(VIEW_TEXT_ON[i]);
			TextView textOff = (TextView) mLayoutPopup.findViewById(VIEW_TEXT_OFF[i]);
			View viewLeftFocus1 = mLayoutPopup.findViewById(VIEW_FOCUS_LEFT_1[i]);
			View viewRightFocus1 = mLayoutPopup.findViewById(VIEW_FOCUS_RIGHT_1[i]);
			View viewLeftFocus2 = mLayoutPopup.findViewById(VIEW_FOCUS_LEFT_2[i]);
			View viewRightFocus2 = mLayoutPopup.findViewById(VIEW_FOCUS_RIGHT_2[i]);
			
			LayoutFocus.setBackgroundResource(R.color.white_2);
			textItem.setTextColor(Color.parseColor("#484848"));
			
			if(i==0){													//효과음 On / Off
				if(mBtnSoundOn){
					LayoutOnOff.setBackgroundResource(R.drawable.popup_2menu_left);
					textOn.setTextColor(Color.parseColor("#EFEEE7"));
					textOff.setTextColor(Color.parseColor("#484848"));
					viewLeftFocus1.setVisibility(VISIBLE);
					viewLeftFocus2.setVisibility(VISIBLE);
					viewRightFocus1.setVisibility(GONE);
					viewRightFocus2.setVisibility(GONE);
				}else{
					LayoutOnOff.setBackgroundResource(R.drawable.popup_2menu_right);
					textOn.setTextColor(Color.parseColor("#484848"));
					textOff.setTextColor(Color.parseColor("#EFEEE7"));
					viewLeftFocus1.setVisibility(GONE);
					viewLeftFocus2.setVisibility(GONE);
					viewRightFocus1.setVisibility(VISIBLE);
					viewRightFocus2.setVisibility(VISIBLE);
				}
			}else{														//채점 On / Off
				if(mScoreOn){
					LayoutOnOff.setBackgroundResource(R.drawable.popup_2menu_left);
					textOn.setTextColor(Color.parseColor("#EFEEE7"));
					textOff.setTextColor(Color.parseColor("#484848"));
					viewLeftFocus1.setVisibility(VISIBLE);
					viewLeftFocus2.setVisibility(VISIBLE);
					viewRightFocus1.setVisibility(GONE);
					viewRightFocus2.setVisibility(GONE);
				}else{
					LayoutOnOff.setBackgroundResource(R.drawable.popup_2menu_right);
					textOn.setTextColor(Color.parseColor("#484848"));
					textOff.setTextColor(Color.parseColor("#EFEEE7"));
					viewLeftFocus1.setVisibility(GONE);
					viewLeftFocus2.setVisibility(GONE);
					viewRightFocus1.setVisibility(VISIBLE);
					viewRightFocus2.setVisibility(VISIBLE);
				}
			}
		}
	}
	
	public LinearLayout getLayout(){
		return mLayoutPopup; 
	}
	public LayoutParams getParam(){
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		return lp;
	}
	
	public void writeConfigValue(){
		// pX 0 saves On and any other value saves Off, so pX must already show the new side when
		// this runs; rows other than 0 and 1 save nothing.
		switch(App.Remote.pY){
		case 0:															//버튼 사운드
			if(App.Remote.pX==0)										savePreferences("btnSound", "On");
			else														savePreferences("btnSound", "Off");
			break;
		case 1:															//채점 On / Off
			if(App.Remote.pX==0)										savePreferences("score", "On");
			else														savePreferences("score", "Off");
			break;
		}
	}
	
	public void readConfigValue(){										LOG(false, "readConfigValue()");
		LOG(false, "btnSound : "+getPreferences("btnSound"));
		LOG(false, "score : "+getPreferences("score"));
		
		// Only the exact string Off turns a flag off. A key that was never stored comes back as
		// the empty string and so reads as On.
		if(getPreferences("btnSound").equals("Off"))
			mBtnSoundOn = false;
		else
			mBtnSoundOn = true;
		
		if(getPreferences("score").equals("Off"))
			mScoreOn = false;
		else
			mScoreOn = true;
	}
	
	/**
	 * Built without a Looper argument, so it is bound to the thread that constructs this view;
	 * states other than SAVE_CONFIG are ignored.
	 */
	@SuppressLint("HandlerLeak") final Handler configPopupHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int state = msg.getData().getInt("state");
			switch(state){
			case SAVE_CONFIG:												LOG(false, "configPopupHandler...SAVE_CONFIG");
				writeConfigValue();
				break;
			}
		}
	};
	
	private void __________________COMMON(){}
	/**
	 * Always writes msg at error level under the class's simple name; printDefaultLOG only adds a
	 * call to App.getLOGSTRING() first.
	 */
	public void LOG(boolean printDefaultLOG, String msg) {
		if(printDefaultLOG)App.getLOGSTRING();
		Log.e( ConfigPopup.class.getSimpleName() , msg );
	}
	
	/**
	 * Returns the empty string when the key has never been stored.
	 */
	private String getPreferences(String StoredKey){return mContext.getSharedPreferences("config", Context.MODE_PRIVATE).getString(StoredKey, "");}
	private void savePreferences(String StoredKey, String data){
		SharedPreferences pref = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(StoredKey, data);
		// commit writes synchronously, so the next readConfigValue in moveFocus already sees the
		// new value.
		editor.commit();
	}
}
