/*
 * Drives a player settings popup with three rows picked by y: 0 toggles male or female pitch, 1
 * steps the key and 2 steps the tempo. Remote directions either move y or send a pitch or tempo
 * command to the player handler, and moveFocus() then repaints every row as unfocused before
 * highlighting the row at y. The popup never changes the shown numbers itself; the caller reports
 * new values through setPitchText() and setTempoText(). setSongGender() and setConfigInformation()
 * must run before init(), which reads their fields, and setPlayerHandler() before any left or
 * right press.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.zaltanex.zillernoraebang.App;
import kr.co.zaltanex.zillernoraebang.R;
import kr.co.zaltanex.zillernoraebang.construct.CommonConst;
import kr.co.zaltanex.zillernoraebang.construct.PlayerConfigPopupViewConst;

public class PlayerConfigPopup extends LinearLayout implements PlayerConfigPopupViewConst, CommonConst {

	// VIEW
	Context mContext;
	LinearLayout mLayoutPopup;
	Handler mPlayerHandler;
	// DATA
	int y = 0;
	/**
	 * True when male pitch is selected; flipped locally on each left or right press at row 0, and
	 * used to paint the two-part selector.
	 */
	boolean mMalePitch = false;
	/**
	 * Set when the song gender is 3; the gender row is then hidden and cannot get focus.
	 */
	boolean mDualPitch = false;
	/**
	 * Values shown by init(), copied in by setConfigInformation().
	 */
	int mShowPitch = 0;
	int mShowTempo = 0;

	public PlayerConfigPopup(Context context) {
		super(context);
		mContext = context;
	}
	
	public void init(){
		LOG(false, "init");
		
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayoutPopup = (LinearLayout) inflater.inflate(R.layout.layout_player_config_popup, null);
		
		// With dual pitch the male and female labels and their focus markers are hidden and focus
		// starts on the pitch row, since the gender choice is not offered.
		if(mDualPitch){
			LinearLayout layout = (LinearLayout)mLayoutPopup.findViewById(R.id.layout_player_config_popup_pitch_sex_male_female);
			layout.setBackgroundResource(R.drawable.popup_2menu_off);
			View v = mLayoutPopup.findViewById(R.id.view_player_config_popup_pitch_sex_left_focus_1);
			v.setVisibility(View.GONE);
			v = mLayoutPopup.findViewById(R.id.view_player_config_popup_pitch_sex_right_focus_1);
			v.setVisibility(View.GONE);
			TextView t = (TextView)mLayoutPopup.findViewById(R.id.text_player_config_popup_pitch_sex_male);
			t.setVisibility(View.GONE);
			t = (TextView)mLayoutPopup.findViewById(R.id.text_player_config_popup_pitch_sex_female);
			t.setVisibility(View.GONE);
			v = mLayoutPopup.findViewById(R.id.view_player_config_popup_pitch_sex_left_focus_2);
			v.setVisibility(View.GONE);
			v = mLayoutPopup.findViewById(R.id.view_player_config_popup_pitch_sex_right_focus_2);
			v.setVisibility(View.GONE);
			y = 1;
		}
		
		setPitchText(mShowPitch);
		setTempoText(mShowTempo);
		// Clearing first resets every row to unfocused, so after setFocus() only one row is
		// highlighted.
		clearThisFocus();
		setFocus();
	}
	
    /**-----------------------------------------------------------------------
	| KEY DOWN
	-----------------------------------------------------------------------*/
    private void __________________KEYDOWN(){}

    /**
     * Updates y or sends a command but does not repaint; moveFocus() adds the repaint.
     */
    public void remote(int direction){
		LOG(false, "remote");
		switch (direction) {
		// In normal mode UP wraps from 0 to 2; in dual mode it only moves 2 to 1, and at 1 it
		// stays put.
		case UP:
			if(!mDualPitch){
				if (y == 0) {
					y = 2;
				} else {
					y--;
				}
			}else{
				if (y == 2) {
					y = 1;
				}
			}
			
			LOG(false, "y : " + String.valueOf(y));
			break;
		// In normal mode DOWN wraps from 2 to 0; in dual mode it only moves 1 to 2.
		case DOWN:
			if(!mDualPitch){
				if(y == 2) {
					y = 0;
				} else {
					y++;
				}
			}else{
				if (y == 1) {
					y = 2;
				}
			}
			
			LOG(false, "y : " + String.valueOf(y));
			break;
		case LEFT:
			// LEFT and RIGHT do the same thing on the gender row: both flip mMalePitch and send
			// the matching MALE_PITCH or FEMALE_PITCH.
			if(y == 0){
				if(mMalePitch){
					mMalePitch = false;
					sendMessage(mPlayerHandler, FEMALE_PITCH);
				}else{
					mMalePitch = true;
					sendMessage(mPlayerHandler, MALE_PITCH);
				}
			}else if(y == 1){
				sendMessage(mPlayerHandler, MINUS_PITCH);
			}else{
				sendMessage(mPlayerHandler, MINUS_TEMPO);
			}
			break;	
		case RIGHT:
			if(y == 0){
				if(mMalePitch){
					mMalePitch = false;
					sendMessage(mPlayerHandler, FEMALE_PITCH);
				}else{
					mMalePitch = true;
					sendMessage(mPlayerHandler, MALE_PITCH);
				}
			}else if(y == 1){
				sendMessage(mPlayerHandler, PLUS_PITCH);
			}else{
				sendMessage(mPlayerHandler, PLUS_TEMPO);
			}
			
			break;
		default:
			break;
		}
	}
	
	public void enter(){
		LOG(false, "enter");
	}

    /**-----------------------------------------------------------------------
	| VIEW_FOCUS
	-----------------------------------------------------------------------*/
    private void __________________VIEW_FOCUS(){}

	/**
	 * Order matters: the new y must be set before clearing and repainting, or the old row would
	 * stay highlighted.
	 */
	public void moveFocus(int direction){
		LOG(false, "moveFocus");
		remote(direction);
		clearThisFocus();
		setFocus();
	}
	
	public void setFocus(){
		LOG(false, "setFocus");
		// Row 0 has its own view ids; rows 1 and 2 share one painter driven by the id arrays.
		if(y == 0){
			setSexPitchFocus();
		}else{
			setPitchTempoFocus();
		}
	}
	
	public void setSexPitchFocus(){
		LOG(false, "setSexPitchFocus");
		
		// In dual-pitch mode nothing is painted here, since y stays off row 0 in that mode.
		if(!mDualPitch){
			
			LinearLayout layoutFocus = 
					(LinearLayout)mLayoutPopup.findViewById(R.id.layout_player_config_popup_pitch_sex);
			TextView textItem = 
					(TextView)mLayoutPopup.findViewById(R.id.text_player_config_popup_pitch_sex);
			
			LinearLayout layoutMaleFemale = 
					(LinearLayout)mLayoutPopup.findViewById(R.id.layout_player_config_popup_pitch_sex_male_female);
			TextView textMale =
					(TextView)mLayoutPopup.findViewById(R.id.text_player_config_popup_pitch_sex_male);
			TextView textFemale = 
					(TextView)mLayoutPopup.findViewById(R.id.text_player_config_popup_pitch_sex_female);
			
			
			layoutFocus.setBackgroundResource(R.color.red_1);
			textItem.setTextColor(Color.parseColor("#EFEEE7"));
			
			// The selected half of the segment gets the highlight colour and the other half the
			// plain text colour.
			if(mMalePitch){
				layoutMaleFemale.setBackgroundResource(R.drawable.popup_2menu_on_left);
				textMale.setTextColor(Color.parseColor("#DB5C4D"));
				textFemale.setTextColor(Color.parseColor("#EFEEE7"));
			}else{
				layoutMaleFemale.setBackgroundResource(R.drawable.popup_2menu_on_right);
				textMale.setTextColor(Color.parseColor("#EFEEE7"));
				textFemale.setTextColor(Color.parseColor("#DB5C4D"));
			}
		
		}
	}
	
	/**
	 * Uses y directly as an array index, so it expects y to be 1 or 2 here; setFocus() calls it
	 * only when y is not 0.
	 */
	private void setPitchTempoFocus(){
		LOG(false, "setPitchTempoFocus");
		
		LinearLayout layoutFocus = 
				(LinearLayout)mLayoutPopup.findViewById(VIEW_LAYOUT_ITEM[y]);
		TextView textItem = 
				(TextView)mLayoutPopup.findViewById(VIEW_TEXT_ITEM[y]);
				
		View viewBG = 
				mLayoutPopup.findViewById(VIEW_PM_VALUE_BG[y]);
		
		FrameLayout layoutLeftArrowBG =
				(FrameLayout)mLayoutPopup.findViewById(VIEW_LAYOUT_ARROW_LEFT_BG[y]);
		View viewLeftArrow = 
				mLayoutPopup.findViewById(VIEW_ARROW_LEFT[y]);
		
		TextView textValue = 
				(TextView)mLayoutPopup.findViewById(VIEW_TEXT_VALUE[y]);
		
		FrameLayout layoutRightArrowBG = 
				(FrameLayout)mLayoutPopup.findViewById(VIEW_LAYOUT_ARROW_RIGHT_BG[y]);
		View viewRightArrow =
				mLayoutPopup.findViewById(VIEW_ARROW_RIGHT[y]);
				
		layoutFocus.setBackgroundResource(R.color.red_1);
		textItem.setTextColor(Color.parseColor("#EFEEE7"));
		
		viewBG.setBackgroundResource(R.color.red_half_2);
		
		layoutLeftArrowBG.setBackgroundResource(R.drawable.shape_oval_white);
		viewLeftArrow.setBackgroundResource(R.drawable.popup_key_left_off);
		
		textValue.setTextColor(Color.parseColor("#EFEEE7"));
		
		layoutRightArrowBG.setBackgroundResource(R.drawable.shape_oval_white);
		viewRightArrow.setBackgroundResource(R.drawable.popup_key_right_off);
	}

	public void clearThisFocus(){
		LOG(false, "clearThisFocus");
		
		clearSexPitchFocus();
		clearPitchTempoFocus();
	}
	
	/**
	 * The unfocused gender row still shows the current choice: its background and the two pairs of
	 * focus markers follow mMalePitch, so only one side is marked.
	 */
	public void clearSexPitchFocus(){
		LOG(false, "clearSexPitchFocus");
		
		if(!mDualPitch){
			
			LinearLayout layoutFocus = 
					(LinearLayout)mLayoutPopup.findViewById(R.id.layout_player_config_popup_pitch_sex);
			TextView textItem = 
					(TextView)mLayoutPopup.findViewById(R.id.text_player_config_popup_pitch_sex);
			
			View viewBG = 
					mLayoutPopup.findViewById(R.id.layout_player_config_popup_pitch_sex_male_female);
			TextView textMale = 
					(TextView)mLayoutPopup.findViewById(R.id.text_player_config_popup_pitch_sex_male);
			TextView textFemale = 
					(TextView)mLayoutPopup.findViewById(R.id.text_player_config_popup_pitch_sex_female);
			
			View viewLeftFocus1 =
					mLayoutPopup.findViewById(R.id.view_player_config_popup_pitch_sex_left_focus_1);
			View viewRightFocus1 =
					mLayoutPopup.findViewById(R.id.view_player_config_popup_pitch_sex_right_focus_1);
			
			View viewLeftFocus2 =
					mLayoutPopup.findViewById(R.id.view_player_config_popup_pitch_sex_left_focus_2);
			View viewRightFocus2 =
					mLayoutPopup.findViewById(R.id.view_player_config_popup_pitch_sex_right_focus_2);
			
			layoutFocus.setBackgroundResource(R.color.white_2);
			textItem.setTextColor(Color.parseColor("#484848"));
			
			if(mMalePitch){
				viewBG.setBackgroundResource(R.drawable.popup_2menu_left);
				textMale.setTextColor(Color.parseColor("#EFEEE7"));
				textFemale.setTextColor(Color.parseColor("#484848"));
				viewLeftFocus1.setVisibility(View.VISIBLE);
				viewLeftFocus2.setVisibility(View.VISIBLE);
				viewRightFocus1.setVisibility(View.GONE);
				viewRightFocus2.setVisibility(View.GONE);
			}else{
				viewBG.setBackgroundResource(R.drawable.popup_2menu_right);
				textMale.setTextColor(Color.parseColor("#484848"));
				textFemale.setTextColor(Color.parseColor("#EFEEE7"));
				viewLeftFocus1.setVisibility(View.GONE);
				viewLeftFocus2.setVisibility(View.GONE);
				viewRightFocus1.setVisibility(View.VISIBLE);
				viewRightFocus2.setVisibility(View.VISIBLE);
			}
		
		}
	}
	
	private void clearPitchTempoFocus(){
		LOG(false, "clearPitchTempoFocus");
		
		// Resets rows 1 and 2 only; index 0 of the arrays is not used here.
		for(int count = 1 ; count < 3 ; count++){
			LinearLayout layoutFocus = 
					(LinearLayout)mLayoutPopup.findViewById(VIEW_LAYOUT_ITEM[count]);
			TextView textItem = 
					(TextView)mLayoutPopup.findViewById(VIEW_TEXT_ITEM[count]);
			
			View viewBG = 
					mLayoutPopup.findViewById(VIEW_PM_VALUE_BG[count]);
			
			FrameLayout layoutLeftArrowBG =
					(FrameLayout)mLayoutPopup.findViewById(VIEW_LAYOUT_ARROW_LEFT_BG[count]);
			View viewLeftArrow = 
					mLayoutPopup.findViewById(VIEW_ARROW_LEFT[count]);
			
			TextView textValue = 
					(TextView)mLayoutPopup.findViewById(VIEW_TEXT_VALUE[count]);
			
			FrameLayout layoutRightArrowBG = 
					(FrameLayout)mLayoutPopup.findViewById(VIEW_LAYOUT_ARROW_RIGHT_BG[count]);
			View ViewRightArrow =
					mLayoutPopup.findViewById(VIEW_ARROW_RIGHT[count]);
			
			layoutFocus.setBackgroundResource(R.color.white_1);
			textItem.setTextColor(Color.parseColor("#606060"));
			
			viewBG.setBackgroundResource(R.color.gray_5);
			
			layoutLeftArrowBG.setBackgroundResource(R.drawable.shape_oval_green);
			viewLeftArrow.setBackgroundResource(R.drawable.popup_key_left_on);
			
			textValue.setTextColor(Color.parseColor("#254956"));
			
			layoutRightArrowBG.setBackgroundResource(R.drawable.shape_oval_green);
			ViewRightArrow.setBackgroundResource(R.drawable.popup_key_right_on);
		}
	}
	
    /**-----------------------------------------------------------------------
	| VIEW_VISIBILITY
	-----------------------------------------------------------------------*/
    private void __________________VIEW_VISIBILITY(){}
	
		
	/**
	 * Positive values get an explicit sign: 2 shows "+2", 0 shows "0" and -3 shows "-3".
	 */
	public void setPitchText(int pitch){
		LOG(false, "setPitchText");
		String sPitch = "";
		
		if(pitch > 0){
			sPitch = "+" + String.valueOf(pitch);
		}else{
			sPitch = String.valueOf(pitch);
		}
		
		TextView textValue = 
				(TextView)mLayoutPopup.findViewById(
						R.id.text_player_config_popup_pitch_value);
		textValue.setText(sPitch);
	}

	/**
	 * Same formatting as setPitchText(): 1 shows "+1", -2 shows "-2".
	 */
	public void setTempoText(int tempo){
		LOG(false, "setTempoText");
		
		String sTempo = "";
		
		if(tempo > 0){
			sTempo = "+" + String.valueOf(tempo);
		}else{
			sTempo = String.valueOf(tempo);
		}
		TextView textValue = 
				(TextView)mLayoutPopup.findViewById(
						R.id.text_player_config_popup_tempo_value);
		textValue.setText(sTempo);
	}
    
    /**-----------------------------------------------------------------------
	| INFO
	-----------------------------------------------------------------------*/
    private void __________________INFO(){}
    
    public LinearLayout getLayout(){
    	return mLayoutPopup;
    }
    
    public LinearLayout.LayoutParams getParam(){
    	LinearLayout.LayoutParams lp = 
    			new LinearLayout.LayoutParams(
    					LinearLayout.LayoutParams.MATCH_PARENT, 
    					LinearLayout.LayoutParams.MATCH_PARENT);
    	return lp;
    }
    
	public void setPlayerHandler(Handler h){
		LOG(false, "setPlayerHandler");
		mPlayerHandler = h;
	}
    
    /**
     * Gender 1 selects male pitch, 3 selects dual mode with female as the stored choice, and any
     * other value means female without dual mode; it must be called before init(), which reads
     * mDualPitch.
     */
    public void setSongGender(int gender){
    	LOG(false, "setSongGender");
    	if(gender == 1){
    		mMalePitch = true;
    	}else{
    		mMalePitch = false;
    	}
    	
    	if(gender == 3){
    		mDualPitch = true;
    	}else{
    		mDualPitch = false;
    	}
    }
    
    /**
     * Only stores the values; they reach the screen at the next init(), and later changes need
     * setPitchText() or setTempoText().
     */
    public void setConfigInformation(int pitch, int tempo){
    	LOG(false, "setSongGender");
    	mShowPitch = pitch;
    	mShowTempo = tempo;
    }
    
    /**-----------------------------------------------------------------------
	| COMMON
	-----------------------------------------------------------------------*/
    private void __________________COMMON(){}
    
    /**
     * Always logs at error level under the tag "PlayerConfigPopup"; the flag only adds a call to
     * App.getLOGSTRING().
     */
    public void LOG(boolean printDefaultLOG, String msg){
    	if(printDefaultLOG){
    		App.getLOGSTRING();
    	}
		Log.e("PlayerConfigPopup", msg);
    }
	
	/**
	 * Packs the state code into a Bundle under "state"; mPlayerHandler must already be set, or
	 * left and right presses cannot deliver their commands.
	 */
	public void sendMessage(Handler hTarget, int state) {
		Bundle b = new Bundle();
		b.putInt("state", state);
		Message msg = hTarget.obtainMessage();
		msg.setData(b);
		hTarget.sendMessage(msg);
	}
	
	@SuppressLint("HandlerLeak")
	final Handler playerConfigPopupHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int state = msg.getData().getInt("state");
			switch (state) {
			case SAVE_CONFIG:
				LOG(false, "playerConfigPopupHandler..."
						+ "SAVE_CONFIG");
				break;

			default:
				break;
			}
		}
	};
}
