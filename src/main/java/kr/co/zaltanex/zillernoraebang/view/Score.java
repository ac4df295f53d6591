/*
 * Builds a score screen from an inflated layout. init shows a two-digit score as drawables,
 * moveFocus highlights one of two button groups (retry or next), and a Handler loop swaps the
 * background image every 200 ms. init must run before any other method, because they all use the
 * views it looks up. The view tree is held in mLayoutScore and is never added to this
 * LinearLayout; callers take it from getLayout and attach it with getParam.
 */
package kr.co.zaltanex.zillernoraebang.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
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

public class Score extends LinearLayout implements CommonConst {
	FrameLayout mLayoutScore;
	Context mContext;
	View mViewScore10, mViewScore1;

	LinearLayout mLayoutRetry, mLayoutNext;
	View mViewRetry, mViewNext;
	TextView mTextRetry, mTextNext;

	/**
	 * Index of the focused button group: 0 is the retry group and 1 is the next group. It starts
	 * at 1.
	 */
	public int x = 1;

	/**
	 * These arrays are indexed directly by init's arguments. score10 must be 0 or 1 and score1
	 * must be 0 to 9, or the lookup throws ArrayIndexOutOfBoundsException.
	 */
	static int[] DRAWABLE_SCORE_NUMBER_10 = { R.drawable.score_09, R.drawable.score_08 };
	static int[] DRAWABLE_SCORE_NUMBER_1 = { R.drawable.score_09, R.drawable.score_08, R.drawable.score_07,
			R.drawable.score_06, R.drawable.score_05, R.drawable.score_04, R.drawable.score_03, R.drawable.score_02,
			R.drawable.score_01, R.drawable.score_00 };
	static int[] DRAWABLE_SCORE_BG = { R.drawable.score_bg1, R.drawable.score_bg2, R.drawable.score_bg3 };

	static final int CHANGE_IMG = 16061601;
	/**
	 * Index of the next background to show. It starts at 1, so the first tick shows the second
	 * image.
	 */
	int mChangeCount = 1;

	public Score(Context context) {
		super(context);
		mContext = context;
	}

	public void init(int score10, int score1) {
		LOG(false, "init()");
		// The layout is inflated with no parent, so the root's own layout attributes are not
		// applied. getParam supplies the params instead.
		mLayoutScore = (FrameLayout) ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_score, null);

		mViewScore10 = mLayoutScore.findViewById(R.id.view_score_10);
		mViewScore1 = mLayoutScore.findViewById(R.id.view_score_1);

		mLayoutRetry = (LinearLayout) mLayoutScore.findViewById(R.id.layout_score_retry);
		mLayoutNext = (LinearLayout) mLayoutScore.findViewById(R.id.layout_score_next);

		mViewRetry = mLayoutScore.findViewById(R.id.view_score_retry);
		mViewNext = mLayoutScore.findViewById(R.id.view_score_next);

		mTextRetry = (TextView) mLayoutScore.findViewById(R.id.text_score_retry);
		mTextNext = (TextView) mLayoutScore.findViewById(R.id.text_score_next);

		// Each argument picks a drawable by position in its array.
		mViewScore10.setBackgroundResource(DRAWABLE_SCORE_NUMBER_10[score10]);
		mViewScore1.setBackgroundResource(DRAWABLE_SCORE_NUMBER_1[score1]);

		return;
	}

	/* __________________VIEW_FOCUS */
	@SuppressWarnings("unused")
	private void __________________VIEW$FOCUS() {

	}

	/**
	 * LEFT selects the retry group and RIGHT selects the next group. Any other direction leaves x
	 * unchanged but still redraws.
	 */
	public void moveFocus(int direction) {
		LOG(false, "moveFocus()");
		switch (direction) {
		case LEFT:
			x = 0;
			break;
		case RIGHT:
			x = 1;
			break;
		}
		// Both groups are reset before one is highlighted, so exactly one group shows as focused.
		clearThisFocus();
		setFocus();
	}

	private void setFocus() {
		LOG(false, "setFocus()");
		switch (x) {
		case 0:
			mLayoutRetry.setBackgroundColor(Color.parseColor("#DB5C4D"));
			mViewRetry.setBackgroundResource(R.drawable.btn_scorere_on);
			mTextRetry.setTextColor(Color.parseColor("#EFEEE7"));
			break;
		case 1:
			mLayoutNext.setBackgroundColor(Color.parseColor("#DB5C4D"));
			mViewNext.setBackgroundResource(R.drawable.pop_stop_play_on);
			mTextNext.setTextColor(Color.parseColor("#EFEEE7"));
			break;
		}

		return;
	}

	private void clearThisFocus() {
		LOG(false, "clearThisFocus()");
		mLayoutRetry.setBackgroundColor(Color.parseColor("#EFEEE7"));
		mViewRetry.setBackgroundResource(R.drawable.btn_scorere_off);
		mTextRetry.setTextColor(Color.parseColor("#606060"));

		mLayoutNext.setBackgroundColor(Color.parseColor("#EFEEE7"));
		mViewNext.setBackgroundResource(R.drawable.pop_stop_play);
		mTextNext.setTextColor(Color.parseColor("#606060"));

		return;
	}

	/* __________________VIEW_VISIBILITY */
	@SuppressWarnings("unused")
	private void __________________VIEW$VISIBILITY() {

	}

	/**
	 * Each call queues its own self-reposting chain. Calling it twice makes the background advance
	 * twice per period.
	 */
	public void startAnimation() {
		animationHandler.sendEmptyMessageDelayed(CHANGE_IMG, 200);
	}

	public void stopAnimation() {
		// Removes every pending tick, which stops all chains. mChangeCount is not reset, so a
		// later start resumes the cycle where it stopped.
		animationHandler.removeMessages(CHANGE_IMG);
	}

	/* __________________HANDLER */
	@SuppressWarnings("unused")
	private void __________________HANDLER() {

	}

	@SuppressLint("HandlerLeak")
	final Handler animationHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHANGE_IMG:
				// Starting from 1, the ticks show index 1, then 2, then wrap to 0, giving the
				// cycle bg2, bg3, bg1, bg2 and so on.
				if (mChangeCount >= 3)
					mChangeCount = 0;
				mLayoutScore.setBackgroundResource(DRAWABLE_SCORE_BG[mChangeCount]);
				// The handler reposts itself before incrementing the counter, so the loop runs
				// until stopAnimation clears the queue.
				animationHandler.sendEmptyMessageDelayed(CHANGE_IMG, 200);
				mChangeCount++;
				break;
			}
		}
	};

	/* __________________INFO */
	@SuppressWarnings("unused")
	private void __________________INFO() {

	}

	public FrameLayout getLayout() {
		return this.mLayoutScore;
	}

	/**
	 * Returns a new match-parent params object on each call.
	 */
	public android.widget.LinearLayout.LayoutParams getParam() {
		android.widget.LinearLayout.LayoutParams lp;
		lp = new android.widget.LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		return lp;
	}

	/* __________________COMMON */
	@SuppressWarnings("unused")
	private void __________________COMMON() {

	}

	/**
	 * The message is always written at error level under the class's simple name. The flag only
	 * adds a call to App.getLOGSTRING().
	 */
	public void LOG(boolean printDefaultLOG, String msg) {
		if (printDefaultLOG) {
			App.getLOGSTRING();
		}
		Log.e(Score.class.getSimpleName(), msg);
	}

	/**
	 * Returns a value from n1 to n2 inclusive. For n1=3 and n2=5, Math.random()*3 lies in [0,3),
	 * the cast gives 0 to 2, and adding 3 gives 3 to 5.
	 */
	public static int getIntegerRandomRange(int n1, int n2) {
		return (int) ((Math.random() * (n2 - n1 + 1))) + n1;
	}

}
