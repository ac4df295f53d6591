/*
 * Shows a popup where remote-control digit keys build a five-digit song number and look it up as
 * they are typed. Each digit shifts a fixed five-slot buffer, redraws the number and starts a
 * Gateway request, and the reply comes back on numberSearchGatewayHandler, which stores the
 * matched song and redraws the found or not-found state. enter() then plays the song, asks the
 * server about free plays first, or adds it to the reservation list, depending on isPlayActivity
 * and App.HaveTicket. isPlayActivity must be set before init(), init() must run before any digit
 * is typed, and setMainHandler() must run before enter().
 */
package kr.co.zaltanex.zillernoraebang.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.zaltanex.zillernoraebang.App;
import kr.co.zaltanex.zillernoraebang.R;
import kr.co.zaltanex.zillernoraebang.construct.CommonConst;
import kr.co.zaltanex.zillernoraebang.construct.NetworkConst;
import kr.co.zaltanex.zillernoraebang.data.SongData;
import kr.co.zaltanex.zillernoraebang.network.Gateway;
import kr.co.zaltanex.zillernoraebang.util.QToast;

public class NumberSearchPopup extends LinearLayout implements NetworkConst, CommonConst {

	// VIEW
	Context mContext;
	LinearLayout mLayoutPopup;
	Handler mMainHandler;
	// DATA
	Gateway gw = null;
	Gateway gwPlayFree = null;
	/**
	 * Always holds exactly five one-digit strings, because the constructor seeds five zeros and
	 * inputNumber removes one entry for each one it adds; getSongInfo's substring indexes depend
	 * on that length.
	 */
	ArrayList<String> mArrInput = new ArrayList<String>();
	/**
	 * The buffer joined without separators, e.g. "00123"; rebuilt from scratch on every digit.
	 */
	String mInput = "";
	/**
	 * Result of the latest completed lookup; null means no match yet or "not found", and enter()
	 * does nothing then.
	 */
	SongData song = null;
	/**
	 * Read by init() to pick the enter button image and by enter() to choose reserving over
	 * playing, so it must be set before init().
	 */
	public boolean isPlayActivity = false;
	
	public NumberSearchPopup(Context context) {
		super(context);
		mContext = context;
		
		mArrInput.add("0");
		mArrInput.add("0");
		mArrInput.add("0");
		mArrInput.add("0");
		mArrInput.add("0");
	}
	
	@SuppressLint("InflateParams")
	public void init(){
		LOG(false, "init()");
		
		LayoutInflater inflater = 
				(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent; the host attaches it through getLayout() and getParam().
		mLayoutPopup = (LinearLayout) inflater.inflate(R.layout.layout_number_search, null);
		
		if(isPlayActivity){
			mLayoutPopup.findViewById(R.id.view_number_search_enter)
				.setBackgroundResource(R.drawable.btvprd_btn_reserv);
		}
	}
	
    /**-----------------------------------------------------------------------
	| KEY DOWN
	-----------------------------------------------------------------------*/
    private void __________________KEY_DOWN(){}
    
    public void enter(){
    	LOG(false, "enter()");
    	if(song != null){
    		if(!isPlayActivity){
    			// With a ticket the song plays at once; without one, checkPlayFree() sends an
    			// asynchronous request and afterFreeCheck() finishes the decision when the reply
    			// arrives.
    			if(App.HaveTicket){
    				App.Song = song;
    				sendMessage(mMainHandler, PLAY_NEW_SONG_N);
    			}else{
    				checkPlayFree();
    			}
    		}else{
    			// In the player screen the song is queued in App.Reserve instead of played, a
    			// confirmation toast is shown, and the main handler is told to refresh its
    			// next-song info.
    			App.Reserve.add(song);
    			QToast.show(mContext, "예약되었습니다.", true, 0);
    			sendMessage(mMainHandler, SET_NEXT_SONG_INFO);
    		}
    	}
    	
    	
    }
    
    public void back(){
    	LOG(false, "back()");
    }

    /**-----------------------------------------------------------------------
	| VISIBILITY
	-----------------------------------------------------------------------*/
    private void __________________VIEW_VISIBILITY(){}
    
    public void makeSearchState(){
    	LOG(false, "makeSearchState()");
    	TextView textTitle = (TextView) mLayoutPopup.findViewById(R.id.text_number_search_title);
    	TextView textSinger = (TextView) mLayoutPopup.findViewById(R.id.text_number_search_singer);
    	
    	LinearLayout layoutStart = (LinearLayout) mLayoutPopup.findViewById(R.id.layout_number_search_start);
    	LinearLayout layoutNone = (LinearLayout) mLayoutPopup.findViewById(R.id.layout_number_search_none);
    	
    	if(song != null){
    		textTitle.setText(song.title);
    		textSinger.setText(song.singer);
    		layoutStart.setVisibility(View.VISIBLE);
    		layoutNone.setVisibility(View.GONE);
    	}else{
    		textTitle.setText("해당 곡이 없습니다.");
    		textSinger.setText("");
    		layoutStart.setVisibility(View.GONE);
    		layoutNone.setVisibility(View.VISIBLE);
    	}
    }
    
    public void inputNumber(int keyCode){
    	LOG(false, "inputNumber()");
    	
    	String key = "";
    	String text = "";
    	
    	// Any non-digit key returns here, before the buffer changes, so no lookup is sent.
    	switch (keyCode) {
    	case KeyEvent.KEYCODE_0:
			key = "0";
			break;
    	case KeyEvent.KEYCODE_1:
			key = "1";
			break;        	
		case KeyEvent.KEYCODE_2:
			key = "2";
			break;
		case KeyEvent.KEYCODE_3:
			key = "3";
			break;
		case KeyEvent.KEYCODE_4:
			key = "4";
			break;
		case KeyEvent.KEYCODE_5:
			key = "5";
			break;
		case KeyEvent.KEYCODE_6:
			key = "6";
			break;
		case KeyEvent.KEYCODE_7:
			key = "7";
			break;
		case KeyEvent.KEYCODE_8:
			key = "8";
			break;
		case KeyEvent.KEYCODE_9:
			key = "9";
			break;
		default:
			return;
		}
    	
    	// Drops the oldest digit so the number shifts left: "00012" plus key 3 becomes "00123".
    	if(mArrInput.size() >= 5){
    		mArrInput.remove(0);
    	}
    	mArrInput.add(key);
    	
    	mInput = "";
    	// The display string puts a space after every digit except index 4, giving "0 0 1 2 3".
    	for(int i=0; i<mArrInput.size(); i++){
			mInput += mArrInput.get(i);
			
			if(i == 4){
				text += mArrInput.get(i);
			}else{
				text += mArrInput.get(i) + " ";
			}
		}
    	TextView textInput = (TextView) mLayoutPopup.findViewById(R.id.text_number_search_no);
		textInput.setText(text);
		
		getSongInfo();
    }
    
    /**
     * Runs only from the reply to checkPlayFree(), so gwPlayFree has been set; on refusal it hides
     * the loading indicator that checkPlayFree() showed.
     */
    private void afterFreeCheck(){
    	LOG(false, "afterFreeCheck()");
    	if(gwPlayFree.mPlayFree){
    		App.Song = this.song;
    		sendMessage(mMainHandler, PLAY_NEW_SONG_N);
    	}else{
    		QToast.show(mContext, "이용권이 없어 반주곡을 재생할 수 없습니다. (하루 2곡 무료)", true, 0);
    		App.Remote.hideLoading();
    	}
    }
    
    /**-----------------------------------------------------------------------
	| NETWORK
	-----------------------------------------------------------------------*/
    private void __________________NETWORK(){}  
    
    private void getSongInfo(){
    	LOG(false, "getSongInfo");
    	String pro = "";
    	// Every digit creates a new Gateway and overwrites gw, so the handler reads only the
    	// newest request's fields.
    	gw = new Gateway(REQUEST_NUMBER_SEARCH, numberSearchGatewayHandler);
    	// strip leading zeros from the five-digit input
    	if(mInput.substring(0, 1).equals("0")){
    		// Strips at most four zeros so one digit always remains: "00123" becomes "0123" then
    		// "123"; "00000" ends as "0".
    		String temp = mInput.substring(1, 5);
    		if(temp.substring(0, 1).equals("0")){
    			temp = temp.substring(1, 4);
    			if(temp.substring(0, 1).equals("0")){
    				temp = temp.substring(1, 3);
    				if(temp.substring(0, 1).equals("0")){
    					temp = temp.substring(1, 2);
    				}
    			}
    		}
    		pro = temp;
    	}else{
    		pro = mInput;
    	}
    	// The request carries the set-top box id and the number without leading zeros.
    	gw.makeRequestURL("&said=" + App.STB_ID + 
    			"&pro=" + pro);
    	gw.start();
    }
    // 하루 무료 재생 2곡 확인
    private void checkPlayFree(){
    	LOG(false, "checkPlayFree()");
    	App.Remote.showLoading(16053105);
    	gwPlayFree = new Gateway(16062402, numberSearchGatewayHandler);
    	gwPlayFree.makeRequestURL("&said=" + App.STB_ID);
    	gwPlayFree.start();
    }
    
    @SuppressLint("HandlerLeak")
	final Handler numberSearchGatewayHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		int state = msg.getData().getInt("state");
    		switch (state) {
    		case COMPLETE_NUMBER_SEARCH:
    			// gw is the newest lookup; an earlier lookup's reply that comes before its own is
    			// dropped. "Y" means the number matched a song; "N" clears the previous result so
    			// the popup switches to the not-found state.
    			if(gw.mReturnMsg.equals(""))
    				break;
    			if(gw.mReturnMsg.equals("Y")){
    				song = gw.numberSong;
    			}else{
    				song = null;
    			}
    			makeSearchState();
    			break;
    		// Reply to the free-play request started by checkPlayFree().
    		case 16062403: // 무료 재생 여부 리턴
    			afterFreeCheck();
    			break;
    		default:
    			break;
    		}
    	}
    };
    	
    
    /**-----------------------------------------------------------------------
	| COMMON
	-----------------------------------------------------------------------*/
    private void __________________COMMON(){}  
    
    /**
     * Always logs at error level under the tag "CommonPopup"; the flag only adds a call to
     * App.getLOGSTRING().
     */
    public void LOG(boolean printDefaultLOG, String msg){
    	if(printDefaultLOG){
    		App.getLOGSTRING();
    	}
		Log.e("CommonPopup", msg);
    }
    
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
    
	public void setMainHandler(Handler h){
		LOG(false, "setHandler()");
		mMainHandler = h;
	}
    
	/**
	 * Packs the state code into a Bundle under "state", the key the receiving handlers read;
	 * hTarget must be non-null, so enter() needs setMainHandler() first.
	 */
	public void sendMessage(Handler hTarget, int state) {
		Bundle b = new Bundle();
		b.putInt("state", state);
		Message msg = hTarget.obtainMessage();
		msg.setData(b);
		hTarget.sendMessage(msg);
	}
}
