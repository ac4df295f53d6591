/*
 * Builds a sliding sub-menu panel that the remote control drives. initSubMenu inflates a frame
 * layout, puts the hot-content layout inside it, and must run before any other method here, since
 * they all look up views in those two layouts. The selected item's index comes from App.Remote.y:
 * moveFocus paints every item gray, then paints that one red. showAnimation and hideAnimation play
 * the panel's slide animations and hold App.animating true while one runs. When the hide animation
 * ends, the panel posts HIDE_HOT_SUB_MENU to mMainHandler. The remote reaches the panel through
 * subMenuHandler.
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

public class HotSubMenu extends LinearLayout implements CommonConst, ViewConst {
	
	Context mContext;
	LinearLayout mLayoutSubMenu;
	LinearLayout mLayoutSubContent;
	
	/**
	 * Receives HIDE_HOT_SUB_MENU when the hide animation ends, so it must be set before
	 * hideAnimation is called.
	 */
	public Handler	mMainHandler;

	public HotSubMenu(Context context) {
		super(context);
		mContext = context;

		// subMenuHandler is a field initializer, which runs right after super() and before this
		// line, so the handler registered here is never null.
		App.Remote.setSubMenuHandler(subMenuHandler);
	}

	/**
	 * The top row's height is set to topHeight pixels, and the content then fills the container at
	 * match-parent size.
	 */
	public void initSubMenu(int target, int topHeight) {
		LOG(false, "initSubMenu() target:" + String.valueOf(target));

		LinearLayout.LayoutParams	param;
		LinearLayout.LayoutParams	lpItem;
		
		LayoutInflater inf = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mLayoutSubMenu = (LinearLayout)inf.inflate(R.layout.layout_submenu, null);
		
		LinearLayout	layoutSubMenuContainer = (LinearLayout)mLayoutSubMenu.findViewById(R.id.layout_submenu_container);
		
		/* 컨탠츠 Set */
		mLayoutSubContent = (LinearLayout)inf.inflate(R.layout.layout_submenu_hot, null);
		
		param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lpItem = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, topHeight);
		
        LinearLayout	layoutTop = ((LinearLayout)mLayoutSubContent.findViewById(R.id.layout_submenu_hot_new_top));
        layoutTop.setLayoutParams(lpItem);
		
		layoutSubMenuContainer.addView(mLayoutSubContent, param);
	}
	
	public void moveFocus() {
		LOG(false, "moveFocus()");
		// The shadow is removed for good here, while hideAnimation only makes it invisible.
		changeShadowVisibility(View.GONE);
		
		// Clearing first leaves only the item at App.Remote.y highlighted.
		clearFocus();
		setFocus();
	}
	
	public void changeShadowVisibility(int visibility) {
		LinearLayout	layoutShadow = (LinearLayout)mLayoutSubMenu.findViewById(R.id.layout_submenu_shadow);
		layoutShadow.setVisibility(visibility);
	}
	
	public void setFocus() {
        // App.Remote.y indexes both id arrays in parallel, so it must be a valid index into each
        // of them.
        LinearLayout	layoutBG = ((LinearLayout)mLayoutSubContent.findViewById(VIEW_SUB_HOT[App.Remote.y]));
        TextView	textSubTitle = ((TextView)mLayoutSubContent.findViewById(VIEW_SUB_HOT_TEXT[App.Remote.y]));
        
        layoutBG.setBackgroundResource(R.color.red_1);
        textSubTitle.setTextColor(Color.parseColor("#EFEEE7"));
	}
	
	/**
	 * Repaints every item in its unselected colors. The loop runs over VIEW_SUB_HOT's length, so
	 * VIEW_SUB_HOT_TEXT must be at least as long.
	 */
	@Override
	public void clearFocus() {
		LOG(false, "clearFocus()");
		for (int count = 0; count < VIEW_SUB_HOT.length; count++) {
			LinearLayout	layoutBG = ((LinearLayout)mLayoutSubContent.findViewById(VIEW_SUB_HOT[count]));
			TextView	textSubTitle = ((TextView)mLayoutSubContent.findViewById(VIEW_SUB_HOT_TEXT[count]));
			
			layoutBG.setBackgroundResource(R.color.gray_1);
			textSubTitle.setTextColor(Color.parseColor("#484848"));
		}
	}
	
	public LinearLayout getLayout() {
		return mLayoutSubMenu;
	}

	public LinearLayout.LayoutParams getParam() {
		LinearLayout.LayoutParams lp;
		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		return lp;
	}
	
	private void __________________COMMON(){}

	public void LOG(boolean printDefaultLOG, String msg) {
		if(printDefaultLOG)		App.getLOGSTRING();
		// Logs at error level under this class's tag, whatever the flag is.
		Log.e("HotSubMenu", msg);
	}
	
	public void showAnimation(int target) {
		LOG(false, "showAnimation()");
		// Only an entry from the left tints the shadow margin. Other targets leave its background
		// as it was.
		if (target == FROM_LEFT) {
			LinearLayout	layoutShadow = (LinearLayout)mLayoutSubMenu.findViewById(R.id.layout_submenu_shadow_margin);
			layoutShadow.setBackgroundColor(Color.parseColor("#99000000"));
		}
		
		LinearLayout	layoutSubMenuContainer = (LinearLayout)mLayoutSubMenu.findViewById(R.id.layout_submenu_container);
		Animation	animSubmenuShow = AnimationUtils.loadAnimation(mContext, R.anim.anim_submenu_show);
		
		animSubmenuShow.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				App.animating = false;
			}
		});
		
		// App.animating is set before the animation starts, and the listener clears it when the
		// animation ends.
		App.animating = true;
		layoutSubMenuContainer.startAnimation(animSubmenuShow);
	}
	
	public void hideAnimation() {
		LOG(false, "hideAnimation()");
		// Both shadow views are hidden before the slide starts, so they don't stay visible while
		// the panel moves out.
		changeShadowVisibility(View.INVISIBLE);
		LinearLayout	layoutSubMenuShadowMargin = (LinearLayout)mLayoutSubMenu.findViewById(R.id.layout_submenu_shadow_margin);
		layoutSubMenuShadowMargin.setVisibility(View.INVISIBLE);
		
		LinearLayout	layoutSubMenuContainer = (LinearLayout)mLayoutSubMenu.findViewById(R.id.layout_submenu_container);
		Animation	animSubmenuShow = AnimationUtils.loadAnimation(mContext, R.anim.anim_submenu_hide);
		
		animSubmenuShow.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				sendMessage(mMainHandler, HIDE_HOT_SUB_MENU);
				App.animating = false;
			}
		});
		
		App.animating = true;
		layoutSubMenuContainer.startAnimation(animSubmenuShow);
	}
	
	/**
	 * The value goes under the Bundle key "state", which is the key subMenuHandler reads. hTarget
	 * must not be null.
	 */
	public void sendMessage(Handler hTarget, int state) {
		Bundle	b = new Bundle();
		b.putInt("state", state);

		Message	msg = hTarget.obtainMessage();
		msg.setData(b);
		hTarget.sendMessage(msg);		
	}	

	private void __________________HANDLER(){}
	
	@SuppressLint("HandlerLeak")
	final Handler	subMenuHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Bundle	b = msg.getData();
			switch (b.getInt("state")) {
			// Messages whose state is 3 reset every item's highlight. Any other state is ignored.
			case 3:
				clearFocus();
				break;
				
			}
		}
	};
}
