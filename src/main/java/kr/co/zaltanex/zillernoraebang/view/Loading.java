/*
 * Shows a loading overlay whose icon steps through three frames on a Handler timer. init picks a
 * background and margin setup from target, then starts the cycle. Each frame schedules the next,
 * so the cycle runs until stopAnimation removes the pending message.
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

public class Loading extends LinearLayout implements CommonConst {

	Context	mContext;

	LinearLayout	mLayoutLoading;
	View			mViewIcon;
	
	static final int CHANGE_IMG		= 16053107;
	/**
	 * Frames shown in order, indexed by mChangeCount.
	 */
	static final int[] LOADING_IMG	= {R.drawable.img_loading1, R.drawable.img_loading2, R.drawable.img_loading3};
	int mChangeCount = 0;
	
	public Loading(Context context) {
		super(context);
		mContext = context;
	}
	
	public void init(int target) {
		LayoutInflater inf = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mLayoutLoading = (LinearLayout)inf.inflate(R.layout.layout_loading, null);
		
		// LOADING_MAIN darkens the background and hides both margins. LOADING_SUB hides only the
		// sub margin. Any other target keeps the inflated layout unchanged.
		switch (target) {
		case LOADING_MAIN:
			mLayoutLoading.setBackgroundResource(R.color.black_half_1);
			
			mLayoutLoading.findViewById(R.id.view_loading_margin_main).setVisibility(View.GONE);
			mLayoutLoading.findViewById(R.id.view_loading_margin_sub).setVisibility(View.GONE);
			
			break;
			
		case LOADING_SUB:
			mLayoutLoading.findViewById(R.id.view_loading_margin_sub).setVisibility(View.GONE);
			break;
		}
		
		mViewIcon = mLayoutLoading.findViewById(R.id.view_loading_icon);
		
		startAnimation();
	}
	
	/**
	 * Overloads View.startAnimation(Animation). The first frame appears after 100 ms, and each
	 * later frame after 200 ms.
	 */
	public void startAnimation() {
		animationHandler.sendEmptyMessageDelayed(CHANGE_IMG, 100);
	}
	
	public void stopAnimation() {
		animationHandler.removeMessages(CHANGE_IMG);
	}
	
	private void __________________COMMON(){}
	
	public LinearLayout getLayout() {
		return mLayoutLoading;
	}

	public LinearLayout.LayoutParams getParam() {
		LinearLayout.LayoutParams lp;
		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		return lp;
	}

	public void LOG(boolean printDefaultLOG, String msg) {
		if(printDefaultLOG)		App.getLOGSTRING();
		Log.e("Loading", msg);
	}
	
	private void __________________HANDLER(){}
	
	@SuppressLint("HandlerLeak")
	final Handler	animationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHANGE_IMG:
				// The count reaches 3 after the third frame, and the next tick resets it before
				// indexing. The sequence is 0, 1, 2, 0, and so on.
				if (mChangeCount >= 3)	mChangeCount = 0;
				mViewIcon.setBackgroundResource(LOADING_IMG[mChangeCount]);
				
				animationHandler.sendEmptyMessageDelayed(CHANGE_IMG, 200);
				mChangeCount++;
				break;
			}
		}
	};
}
