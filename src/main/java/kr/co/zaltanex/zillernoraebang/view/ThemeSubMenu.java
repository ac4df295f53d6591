/*
 * Builds the theme side menu: a paged grid of up to six rows, each with a title and thumbnail
 * taken from a SubMenuData list. setSubMenuData(list) stores the list and writes the page count
 * and item count into App.Remote. The shared page and row cursors there choose which slice is
 * drawn and which row is highlighted. Because of this, the list must be set and currentSubMenuPage
 * must be valid before initSubMenu or a repaint runs. Remote code can request a repaint by posting
 * MOVE_THEME_SUBMENU_PAGE to the handler registered in the constructor. Hiding ends by posting
 * HIDE_THEME_SUB_MENU to mMainHandler.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.zaltanex.zillernoraebang.App;
import kr.co.zaltanex.zillernoraebang.R;
import kr.co.zaltanex.zillernoraebang.construct.CommonConst;
import kr.co.zaltanex.zillernoraebang.construct.ViewConst;
import kr.co.zaltanex.zillernoraebang.data.SubMenuData;

public class ThemeSubMenu extends LinearLayout implements CommonConst, ViewConst {
	LinearLayout mLayoutSubMenu;
	LinearLayout mLayoutSubContent;
	Context mContext;
	public Handler mMainHandler;
	/**
	 * Holds all items across pages. Page p shows the items at indexes (p-1)*6 up to, but not
	 * including, p*6.
	 */
	public ArrayList<SubMenuData> mArrSubMenu = null;

	public ThemeSubMenu(Context context) {
		super(context);
		mContext = context;
		App.Remote.setThemeSubMenuHandler(themeSubMenuHandler);
	}

	/**
	 * Computes the page count as ceil(size/6). For 13 items, 13 % 6 is 1, so 13/6 + 1 = 3 pages.
	 * For 12 items the count is 2, and an empty list gives 0. A null list throws a
	 * NullPointerException.
	 */
	public void setSubMenuData(ArrayList<SubMenuData> read) {
		LOG(false, "setSubMenuData()");
		mArrSubMenu = read;

		if (mArrSubMenu.size() % 6 == 0) {
			App.Remote.totalSubMenuPage = mArrSubMenu.size() / 6;
		} else {
			App.Remote.totalSubMenuPage = (mArrSubMenu.size() / 6) + 1;
		}
		App.Remote.subMenuCount = mArrSubMenu.size();

		LOG(false, "App.Remote.totalSubMenuPage:" + String.valueOf(App.Remote.totalSubMenuPage));
	}

	/**
	 * Fills the rows via setSubMenuData() before attaching the content, so setSubMenuData(list)
	 * must already have been called.
	 */
	public void initSubMenu(final int target, final int topHeight) {
		LOG(false, "initSubMenu() target:" + String.valueOf(target));
		LayoutInflater inf = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayoutSubMenu = (LinearLayout) inf.inflate(R.layout.layout_submenu, null);
		LinearLayout layoutSubMenuContainer = (LinearLayout) mLayoutSubMenu
				.findViewById(R.id.layout_submenu_container);

		mLayoutSubContent = (LinearLayout) inf.inflate(R.layout.layout_submenu_theme, null);

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-1, -1);
		LinearLayout.LayoutParams lpItem = new LinearLayout.LayoutParams(-1, topHeight);

		LinearLayout layoutTop = (LinearLayout) mLayoutSubContent.findViewById(R.id.layout_submenu_theme_top);
		layoutTop.setLayoutParams(lpItem);

		setSubMenuData();
		layoutSubMenuContainer.addView(mLayoutSubContent, param);
	}

	/* __________________INFO */
	@SuppressWarnings("unused")
	private void __________________INFO() {

	}

	public void changeShadowVisibility(int visibility) {
		LinearLayout layoutShadow = (LinearLayout) mLayoutSubMenu.findViewById(R.id.layout_submenu_shadow);
		layoutShadow.setVisibility(visibility);
	}

	public LinearLayout getLayout() {
		return this.mLayoutSubMenu;
	}

	public android.widget.LinearLayout.LayoutParams getParam() {
		android.widget.LinearLayout.LayoutParams lp;
		lp = new android.widget.LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		return lp;
	}

	/* __________________VIEW_FOCUS */
	@SuppressWarnings("unused")
	private void __________________VIEW$FOCUS() {

	}

	/**
	 * Only RIGHT repaints the page contents before the focus is redrawn. Other directions just
	 * move the highlight.
	 */
	public void moveFocus(int direction) {
		LOG(false, "moveFocus()");
		changeShadowVisibility(View.GONE);
		if (direction == RIGHT)
			setSubMenuData();

		clearFocus(direction);
		setFocus();
	}

	/**
	 * Highlights the row at App.Remote.y and shows its thumbnail. The other rows keep the state
	 * clearFocus left them in.
	 */
	public void setFocus() {
		LOG(false, "setFocus()");
		LinearLayout layoutBG = (LinearLayout) mLayoutSubContent
				.findViewById(VIEW_SUB_THEME[App.Remote.y]);
		TextView textSubTitle = (TextView) mLayoutSubContent
				.findViewById(VIEW_SUB_THEME_TEXT[App.Remote.y]);
		ImageView imageSub = (ImageView) mLayoutSubContent
				.findViewById(VIEW_SUB_THEME_IMAGE[App.Remote.y]);

		layoutBG.setBackgroundResource(R.color.red_1);
		textSubTitle.setTextColor(Color.parseColor("#EFEEE7"));
		imageSub.setVisibility(View.VISIBLE);
	}

	/**
	 * Resets every row to gray and hides every thumbnail, so only the row that setFocus paints
	 * afterwards shows an image.
	 */
	public void clearFocus(int direction) {
		LOG(false, "clearFocus()");
		for (int count = 0; count < VIEW_SUB_THEME.length; count++) {
			LinearLayout layoutBG = (LinearLayout) mLayoutSubContent.findViewById(VIEW_SUB_THEME[count]);
			layoutBG.setBackgroundResource(R.color.gray_1);

			TextView textSubTitle = (TextView) mLayoutSubContent.findViewById(VIEW_SUB_THEME_TEXT[count]);
			textSubTitle.setTextColor(Color.parseColor("#484848"));

			ImageView imageSub = (ImageView) mLayoutSubContent.findViewById(VIEW_SUB_THEME_IMAGE[count]);
			imageSub.setVisibility(View.GONE);

		}
	}

	/* __________________VIEW_VISIBILITY */
	@SuppressWarnings("unused")
	private void __________________VIEW$VISIBILITY() {

	}

	public void setSubMenuData() {
		LOG(false, "setSubMenuData()");
		removeSubMenuView();

		// currentSubMenuPage is 1-based. For 13 items on page 3, dataCount is 12 and 13 % 6 = 1,
		// so end is 13 and one row is filled. Any page before the last fills all six, and an empty
		// list fills none.
		int dataCount = (App.Remote.currentSubMenuPage - 1) * 6;
		int end;
		if (App.Remote.currentSubMenuPage < App.Remote.totalSubMenuPage) {
			end = dataCount + 6;
		} else {
			// On the last page, a count divisible by six fills a whole page. For 12 items on page
			// 2, dataCount is 6 and end is 12.
			if (App.Remote.subMenuCount % 6 != 0 || App.Remote.subMenuCount == 0) {
				end = dataCount + (App.Remote.subMenuCount % 6);
			} else {
				end = dataCount + 6;
			}
		}
		// viewCount is the row slot from 0 to 5, while dataCount is the list index.
		int viewCount = 0;
		for (; dataCount < end; dataCount++) {
			TextView textSubTitle = (TextView) mLayoutSubContent
					.findViewById(VIEW_SUB_THEME_TEXT[viewCount]);
			ImageView imageSub = (ImageView) mLayoutSubContent
					.findViewById(VIEW_SUB_THEME_IMAGE[viewCount]);

			textSubTitle.setText(mArrSubMenu.get(dataCount).title);
			imageSub.setImageBitmap(mArrSubMenu.get(dataCount).thumb);
			viewCount += 1;
		}

		// The first-page test runs before the last-page test. The up arrow is hidden on page 1 and
		// the down arrow on the last page, page 1 included.
		if (App.Remote.currentSubMenuPage == 1) {
			mLayoutSubContent.findViewById(R.id.view_submenu_theme_up).setVisibility(View.INVISIBLE);
			mLayoutSubContent.findViewById(R.id.view_submenu_theme_down).setVisibility(App.Remote.totalSubMenuPage > 1 ? View.VISIBLE : View.INVISIBLE);
		} else if (App.Remote.currentSubMenuPage == App.Remote.totalSubMenuPage) {
			// This branch is reached only on a last page that is not page 1.
			mLayoutSubContent.findViewById(R.id.view_submenu_theme_up).setVisibility(View.VISIBLE);
			mLayoutSubContent.findViewById(R.id.view_submenu_theme_down).setVisibility(View.INVISIBLE);
		} else {
			mLayoutSubContent.findViewById(R.id.view_submenu_theme_up).setVisibility(View.VISIBLE);
			mLayoutSubContent.findViewById(R.id.view_submenu_theme_down).setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Blanks all six title views, so rows beyond the filled count show no text. It assumes the
	 * text-id array has at least six entries.
	 */
	public void removeSubMenuView() {
		LOG(false, "removeSubMenuView()");
		for (int viewCount = 0; viewCount < 6; viewCount++) {
			TextView textSubTitle = (TextView) mLayoutSubContent
					.findViewById(VIEW_SUB_THEME_TEXT[viewCount]);
			textSubTitle.setText("");
		}
	}

	/* __________________HANDLER */
	@SuppressWarnings("unused")
	private void __________________HANDLER() {

	}

	@SuppressLint("HandlerLeak")
	final Handler themeSubMenuHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			int state = b.getInt("state");
			switch (state) {
			case MOVE_THEME_SUBMENU_PAGE:
				setSubMenuData();
				break;
			}
		}
	};

	/* __________________COMMON */
	@SuppressWarnings("unused")
	private void __________________COMMON() {

	}

	public void LOG(boolean printDefaultLOG, String msg) {
		if (printDefaultLOG) {
			App.getLOGSTRING();
		}
		Log.e(ThemeSubMenu.class.getSimpleName(), msg);
	}

	/**
	 * FROM_LEFT additionally dims the margin with a semi-transparent black. App.animating stays
	 * true until the slide ends.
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
		App.animating = true;
		layoutSubMenuContainer.startAnimation(animSubmenuShow);
	}

	/**
	 * The shadow and margin are hidden at once. HIDE_THEME_SUB_MENU is posted only after the
	 * slide-out ends, and mMainHandler must be non-null by then.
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
				sendMessage(mMainHandler, HIDE_THEME_SUB_MENU);
				App.animating = false;
			}

			public void onAnimationRepeat(Animation animation) {
			}
		});
		App.animating = true;
		layoutSubMenuContainer.startAnimation(animSubmenuShow);
	}

	/**
	 * The state travels in the Bundle under the "state" key, which is the key the handler above
	 * reads.
	 */
	public void sendMessage(final Handler hTarget, final int state) {
		Bundle b = new Bundle();
		b.putInt("state", state);
		Message msg = hTarget.obtainMessage();
		msg.setData(b);
		hTarget.sendMessage(msg);
	}

}
