/*
 * Runs a five-slide intro banner with one indicator dot per slide. init arms a 3000 ms timer. Each
 * tick advances mContentIPosition, wrapping from 4 to 0, redraws the slide and dots, and queues
 * the next tick. moveContentPosition lets the remote step forward or back; it cancels the pending
 * tick and restarts the 3 second countdown.
 */
package kr.co.zaltanex.zillernoraebang.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import kr.co.zaltanex.zillernoraebang.App;
import kr.co.zaltanex.zillernoraebang.R;
import kr.co.zaltanex.zillernoraebang.construct.CommonConst;

public class Intro extends LinearLayout implements CommonConst {

	LinearLayout	mLayoutIntro;
	LinearLayout	mLayoutContent;
	View			mViewBtn1;
	View			mViewBtn2;
	View			mViewBtn3;
	View			mViewBtn4;
	View			mViewBtn5;
	
	/**
	 * Serves as msg.what for the rotation tick.
	 */
	static final int	ROTATE_CONTENT_IMAGE	= 16092105;
	
	Context	mContext;
	/**
	 * Slide index, kept in 0..4 by the wrap checks.
	 */
	int mContentIPosition = 0;
	
	public Intro(Context context) {
		super(context);
		mContext = context;
	}
	
	public void init() {
		LOG(false, "init()");
		
		LayoutInflater inf = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mLayoutIntro = (LinearLayout)inf.inflate(R.layout.layout_intro, null);
		
		mLayoutContent = (LinearLayout)mLayoutIntro.findViewById(R.id.layout_intro_content);
		mViewBtn1 = mLayoutIntro.findViewById(R.id.view_intro_btn_1);
		mViewBtn2 = mLayoutIntro.findViewById(R.id.view_intro_btn_2);
		mViewBtn3 = mLayoutIntro.findViewById(R.id.view_intro_btn_3);
		mViewBtn4 = mLayoutIntro.findViewById(R.id.view_intro_btn_4);
		mViewBtn5 = mLayoutIntro.findViewById(R.id.view_intro_btn_5);
		
		// The first tick fires 3 seconds after init.
		sendRotateMessage();
	}
	
	private void __________________VIEW_VISIBLITY(){}
		
	public void moveContentPosition(int direction) {
		// Dropping the queued tick leaves a single pending message and gives the newly shown slide
		// a full 3 seconds.
		introHandler.removeMessages(ROTATE_CONTENT_IMAGE);
		
		// LEFT moves back to the previous slide
		if (direction == LEFT) {
			mContentIPosition--;
			// Going back from slide 0 yields -1, which wraps to 4. Any direction other than LEFT
			// moves forward, so 4 wraps to 0.
			if (mContentIPosition == -1)	mContentIPosition = 4;
			
		} else {
			mContentIPosition++;
			if (mContentIPosition == 5)		mContentIPosition = 0;
		}
		
		rotateContentImage();

		sendRotateMessage();
	}
	
	private void rotateContentImage() {
		// Every dot is switched off first, so only the current slide's dot ends up on.
		mViewBtn1.setBackgroundResource(R.drawable.noti_off);
		mViewBtn2.setBackgroundResource(R.drawable.noti_off);
		mViewBtn3.setBackgroundResource(R.drawable.noti_off);
		mViewBtn4.setBackgroundResource(R.drawable.noti_off);
		mViewBtn5.setBackgroundResource(R.drawable.noti_off);
		
		// Position n shows slide_img_(n+1) and lights dot n+1. An index outside 0..4 would leave
		// every dot off and the background as it was.
		switch (mContentIPosition) {
		case 0:
			mLayoutContent.setBackgroundResource(R.drawable.slide_img_1);
			mViewBtn1.setBackgroundResource(R.drawable.noti_on);
			break;
			
		case 1:
			mLayoutContent.setBackgroundResource(R.drawable.slide_img_2);
			mViewBtn2.setBackgroundResource(R.drawable.noti_on);
			break;
			
		case 2:
			mLayoutContent.setBackgroundResource(R.drawable.slide_img_3);
			mViewBtn3.setBackgroundResource(R.drawable.noti_on);
			break;
			
		case 3:
			mLayoutContent.setBackgroundResource(R.drawable.slide_img_4);
			mViewBtn4.setBackgroundResource(R.drawable.noti_on);
			break;
			
		case 4:
			mLayoutContent.setBackgroundResource(R.drawable.slide_img_5);
			mViewBtn5.setBackgroundResource(R.drawable.noti_on);
			break;
		}
	}
	
	private void __________________HANDLER(){}

	@SuppressLint("HandlerLeak")
	final Handler	introHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ROTATE_CONTENT_IMAGE:
				// Once the intro's layout has left the window, the rotation ends.
				if (!mLayoutIntro.isAttachedToWindow())
					break;
				mContentIPosition++;
				if (mContentIPosition == 5)		mContentIPosition = 0;
				rotateContentImage();
				
				// Each handled tick queues the next, so rotation runs until the message is
				// removed or the layout is gone.
				sendRotateMessage();
				break;
			}
		}
	};
	
	private void sendRotateMessage() {
		// The rotation period is 3000 ms.
		introHandler.sendEmptyMessageDelayed(ROTATE_CONTENT_IMAGE, 3000);
	}
	
	private void __________________COMMON(){}

	public void LOG(boolean printDefaultLOG, String msg) {
		if(printDefaultLOG)		App.getLOGSTRING();
		Log.e("Intro", msg);
	}
	
	public LinearLayout getLayout() {
		return mLayoutIntro;
	}

	public LinearLayout.LayoutParams getParam() {
		LinearLayout.LayoutParams lp;
		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		return lp;
	}
}
