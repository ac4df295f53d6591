/*
 * Builds the search side menu by placing the search content layout into a shared submenu shell. It
 * paints the row picked by the shared App.Remote.y cursor as focused, and slides the menu in and
 * out. initSubMenu must run first, because every other method looks up views inside the trees it
 * creates. Both animations raise the global App.animating flag for as long as they run. When the
 * hide animation ends, the menu posts HIDE_SEARCH_SUB_MENU to mMainHandler, which the caller must
 * assign beforehand.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.zaltanex.zillernoraebang.App;
import kr.co.zaltanex.zillernoraebang.R;
import kr.co.zaltanex.zillernoraebang.construct.CommonConst;
import kr.co.zaltanex.zillernoraebang.construct.ViewConst;

public class SearchSubMenu extends LinearLayout implements CommonConst, ViewConst {
	LinearLayout mLayoutSubMenu;
	LinearLayout mLayoutSubContent;
	Context mContext;
	/**
	 * Receives the hide notification. sendMessage throws a NullPointerException if this is still
	 * null when hideAnimation finishes.
	 */
	public Handler mMainHandler;

	public SearchSubMenu(Context context) {
		super(context);
		mContext = context;
		// Registers this menu's handler with App.Remote so remote-input code can post messages to
		// it.
		App.Remote.setSearchSubMenuHandler(searchSubMenuHandler);
	}

	/**
	 * target is only logged. topHeight sets the pixel height of the content's top bar.
	 */
	public void initSubMenu(final int target, final int topHeight) {
		LOG(false, "initSubMenu() target:" + String.valueOf(target));
		LayoutInflater inf = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayoutSubMenu = (LinearLayout) inf.inflate(R.layout.layout_submenu, null);

		LinearLayout layoutSubMenuContainer = (LinearLayout) mLayoutSubMenu
				.findViewById(R.id.layout_submenu_container);

		mLayoutSubContent = (LinearLayout) inf.inflate(R.layout.layout_submenu_search, null);

		// -1 is MATCH_PARENT, so the content fills the container, and the top bar spans the full
		// width at topHeight.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-1, -1);
		LinearLayout.LayoutParams lpItem = new LinearLayout.LayoutParams(-1, topHeight);

		LinearLayout layoutTop = (LinearLayout) mLayoutSubContent.findViewById(R.id.layout_submenu_search_top);
		layoutTop.setLayoutParams(lpItem);

		layoutSubMenuContainer.addView(mLayoutSubContent, param);
	}

	/**
	 * Hides the shadow, resets every row, then paints the row at App.Remote.y. The caller must
	 * update y before calling this.
	 */
	public void moveFocus() {
		LOG(false, "moveFocus()");
		changeShadowVisibility(View.GONE);
		clearFocus();
		setFocus();
	}

	public void changeShadowVisibility(int visibility) {
		LinearLayout layoutShadow = (LinearLayout) mLayoutSubMenu.findViewById(R.id.layout_submenu_shadow);
		layoutShadow.setVisibility(visibility);
	}

	/**
	 * App.Remote.y indexes all three id arrays, so it must lie within their length.
	 */
	public void setFocus() {
		LinearLayout layoutBG = (LinearLayout) mLayoutSubContent
				.findViewById(VIEW_SUB_SEARCH[App.Remote.y]);
		TextView textSubTitle = (TextView) mLayoutSubContent
				.findViewById(VIEW_SUB_SEARCH_TEXT_TITLE[App.Remote.y]);

		layoutBG.setBackgroundResource(R.color.red_1);
		textSubTitle.setTextColor(Color.parseColor("#EFEEE7"));

		// A zero entry marks a row that has no extra text view, and that row is skipped.
		if (VIEW_SUB_SEARCH_TEXT[App.Remote.y] != 0) {
			TextView textSub = (TextView) mLayoutSubContent
					.findViewById(VIEW_SUB_SEARCH_TEXT[App.Remote.y]);
			textSub.setTextColor(Color.parseColor("#EFEEE7"));
		}
	}

	/**
	 * Resets every row to gray with dark text, so the next setFocus leaves exactly one row
	 * highlighted.
	 */
	public void clearFocus() {
		for (int count = 0; count < VIEW_SUB_SEARCH.length; count++) {
			LinearLayout layoutBG = (LinearLayout) mLayoutSubContent.findViewById(VIEW_SUB_SEARCH[count]);
			TextView textSubTitle = (TextView) mLayoutSubContent.findViewById(VIEW_SUB_SEARCH_TEXT_TITLE[count]);

			layoutBG.setBackgroundResource(R.color.gray_1);
			textSubTitle.setTextColor(Color.parseColor("#484848"));

			if (VIEW_SUB_SEARCH_TEXT[count] != 0) {
				TextView textSub = (TextView) mLayoutSubContent
						.findViewById(VIEW_SUB_SEARCH_TEXT[count]);
				textSub.setTextColor(Color.parseColor("#484848"));
			}
		}
	}

	@SuppressLint("HandlerLeak")
	final Handler searchSubMenuHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			b.getInt("state");
		}
	};

	public LinearLayout getLayout() {
		return this.mLayoutSubMenu;
	}

	public android.widget.LinearLayout.LayoutParams getParam() {
		android.widget.LinearLayout.LayoutParams lp;
		lp = new android.widget.LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		return lp;
	}

	/* __________________COMMON */
	@SuppressWarnings("unused")
	private void __________________COMMON() {

	}

	public void LOG(boolean printDefaultLOG, String msg) {
		if (printDefaultLOG) {
			App.getLOGSTRING();
		}
		Log.e(SearchSubMenu.class.getSimpleName(), msg);
	}

	/**
	 * FROM_LEFT additionally dims the margin with a semi-transparent black. Any other target
	 * leaves the margin's background as it is.
	 */
	public void showAnimation(int target) {
		LOG(false, "showAnimation()");
		if (target == FROM_LEFT) {
			LinearLayout layoutShadow = (LinearLayout) mLayoutSubMenu
					.findViewById(R.id.layout_submenu_shadow_margin);
			layoutShadow.setBackgroundColor(Color.parseColor("#99000000"));
		}
		LinearLayout layoutSubMenuContainer = (LinearLayout) mLayoutSubMenu
				.findViewById(R.id.layout_submenu_container);

		Animation animSubmenuShow = AnimationUtils.loadAnimation(mContext,
				R.anim.anim_submenu_show);
		animSubmenuShow.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				App.animating = false;
			}

			public void onAnimationRepeat(Animation animation) {
			}
		});
		// The flag is set just before the animation starts and cleared in onAnimationEnd, so it
		// stays true for the whole slide.
		App.animating = true;
		layoutSubMenuContainer.startAnimation(animSubmenuShow);
	}

	/**
	 * The shadow and margin are hidden immediately. The container then slides out, and the caller
	 * is told only once the slide has ended.
	 */
	public void hideAnimation() {
		LOG(false, "hideAnimation()");
		changeShadowVisibility(View.INVISIBLE);
		LinearLayout layoutSubMenuShadowMargin = (LinearLayout) mLayoutSubMenu
				.findViewById(R.id.layout_submenu_shadow_margin);
		layoutSubMenuShadowMargin.setVisibility(View.INVISIBLE);

		LinearLayout layoutSubMenuContainer = (LinearLayout) mLayoutSubMenu
				.findViewById(R.id.layout_submenu_container);

		Animation animSubmenuShow = AnimationUtils.loadAnimation(mContext,
				R.anim.anim_submenu_hide);
		animSubmenuShow.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				sendMessage(mMainHandler, HIDE_SEARCH_SUB_MENU);
				App.animating = false;
			}

			public void onAnimationRepeat(Animation animation) {
			}
		});
		App.animating = true;
		layoutSubMenuContainer.startAnimation(animSubmenuShow);
	}

	/**
	 * The state travels in the Bundle under the "state" key; msg.what is left at its default. The
	 * receivers shown here read the key back the same way.
	 */
	public void sendMessage(final Handler hTarget, final int state) {
		Bundle b = new Bundle();
		b.putInt("state", state);
		Message msg = hTarget.obtainMessage();
		msg.setData(b);
		hTarget.sendMessage(msg);
	}

}
