/*
 * Builds a customer submenu by placing a customer content layout inside a shared submenu shell,
 * and slides that shell in and out. initSubMenu must run first, because every other method looks
 * up views under mLayoutSubMenu or mLayoutSubContent. Focus painting takes two steps: clearFocus
 * greys every entry, then setFocus highlights the one indexed by App.Remote.y. Both animations
 * keep App.animating true while they run. The hide animation ends by telling mMainHandler to
 * remove the menu.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.zaltanex.zillernoraebang.App;
import kr.co.zaltanex.zillernoraebang.R;
import kr.co.zaltanex.zillernoraebang.construct.CommonConst;
import kr.co.zaltanex.zillernoraebang.construct.CustomerSubMenuViewConst;

public class CustomerSubMenu extends LinearLayout implements CommonConst,CustomerSubMenuViewConst{

	LinearLayout mLayoutSubMenu;							//전체 레이아웃
	LinearLayout mLayoutSubContent;							//세부 구성 레이아웃
	/**
	 * Receives HIDE_CUSTOMER_SUB_MENU when the hide animation ends. It must be assigned before
	 * hideAnimation, because sendMessage dereferences it.
	 */
	public Handler mMainHandler;							//메인 핸들러
	Context mContext;

	public CustomerSubMenu(Context c) {
		super(c);																mContext = c;
		// Lets App.Remote send state messages here; the handler field is already set, because
		// field initializers run before this line.
		App.Remote.setCustomerSubMenuHandler(customerSubMenuHandler);
	}
	/**
	 * target is only logged. topHeight fixes the height of the content's top area in pixels; for
	 * example, 120 gives a full-width strip 120 pixels tall.
	 */
	public void initSubMenu(int target, int topHeight) {					LOG(false, "initSubMenu() target:"+String.valueOf(target));
		LayoutInflater inf = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayoutSubMenu = (LinearLayout)inf.inflate(R.layout.layout_submenu, null);
		LinearLayout layout_submenu_container = (LinearLayout)mLayoutSubMenu.findViewById(R.id.layout_submenu_container);
		mLayoutSubContent = (LinearLayout)inf.inflate(R.layout.layout_submenu_customer, null);

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		LinearLayout.LayoutParams lpItem = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,topHeight);

		LinearLayout layoutTop = (LinearLayout) mLayoutSubContent.findViewById(R.id.layout_submenu_customer_top);
		layoutTop.setLayoutParams(lpItem);

		// The content goes into the shell's container, which is also the view that showAnimation
		// and hideAnimation move.
		layout_submenu_container.addView(mLayoutSubContent,param);
	}
	
	public void moveFocus(){												LOG(false, "moveFocus()");
		// The shadow is removed once focus moves inside the menu, and then the entries are
		// repainted.
		changeShadowVisibility(GONE);
		clearFocus();
		setFocus();
	}	//서브메뉴 포커스 이동
	public void changeShadowVisibility(int visibleSetting){
		LinearLayout layoutShadow = (LinearLayout)mLayoutSubMenu.findViewById(R.id.layout_submenu_shadow);
		layoutShadow.setVisibility(visibleSetting);
	}		//서브메뉴 그림자 레이아웃 세팅
	
	public void setFocus(){													//서브메뉴 포커스 세팅
		LinearLayout LayoutFocus = (LinearLayout) mLayoutSubContent.findViewById(VIEW_SUB_HOT[App.Remote.y]);
		TextView textSubTitle = (TextView) mLayoutSubContent.findViewById(VIEW_SUB_HOT_TEXT[App.Remote.y]);

		LayoutFocus.setBackgroundResource(R.color.red_1);
		textSubTitle.setTextColor(Color.parseColor("#EFEEE7"));	}

	@Override
	public void clearFocus(){	LOG(false, "clearFocus()");					//서브메뉴 포커스 세팅 모두 해제
		// Walks the whole VIEW_SUB_HOT table, so VIEW_SUB_HOT_TEXT needs at least as many entries.
		for(int i=0;i<VIEW_SUB_HOT.length;i++){
			LinearLayout LayoutFocus = (LinearLayout) mLayoutSubContent.findViewById(VIEW_SUB_HOT[i]);
			TextView textSubTitle = (TextView) mLayoutSubContent.findViewById(VIEW_SUB_HOT_TEXT[i]);

			LayoutFocus.setBackgroundResource(R.color.gray_1);
			textSubTitle.setTextColor(Color.parseColor("#484848"));	
		}
	}
	
	public LinearLayout getLayout(){
		return mLayoutSubMenu; 
	}
	public LayoutParams getParam(){
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		return lp;
	}
	
	@SuppressLint("HandlerLeak") final Handler customerSubMenuHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only state 3 is acted on; any other state is ignored.
			int state = msg.getData().getInt("state");
			switch(state){
			case 3:														//서브메뉴 포커스 해제
				clearFocus();
				break;
			}
		}
	};
	
	private void __________________COMMON(){}
	public void LOG(boolean printDefaultLOG, String msg) {
		if(printDefaultLOG)App.getLOGSTRING();
		// Logs at error level under a fixed tag rather than the class name.
		Log.e( "HotSubMenu" , msg );
	}
	
	public void showAnimation(int target){									LOG(false, "showAnimation()");
		// Only a FROM_LEFT entry colors the shadow margin; other targets keep its background as
		// inflated.
		if(target==FROM_LEFT){
			LinearLayout layoutShadow = (LinearLayout)mLayoutSubMenu.findViewById(R.id.layout_submenu_shadow_margin);
			layoutShadow.setBackgroundColor(Color.parseColor("#99000000"));
		}
		final LinearLayout layout_submenu_container = (LinearLayout)mLayoutSubMenu.findViewById(R.id.layout_submenu_container);
		Animation animSubmenuShow = AnimationUtils.loadAnimation(mContext, R.anim.anim_submenu_show);
		animSubmenuShow.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation arg0) {}
			public void onAnimationRepeat(Animation arg0) {}
			@Override
			public void onAnimationEnd(Animation arg0) {
				App.animating = false;
			}
		});
		// Set just before startAnimation and cleared in onAnimationEnd, so App.animating spans the
		// animation's run.
		App.animating=true;
		layout_submenu_container.startAnimation(animSubmenuShow);
	}
	public void hideAnimation(){											LOG(false, "hideAnimation()");
		// Both shadow layers are hidden at once, before the hide animation starts.
		changeShadowVisibility(INVISIBLE);
		
		LinearLayout layoutSubMenuShadowMargin = (LinearLayout) mLayoutSubMenu.findViewById(R.id.layout_submenu_shadow_margin);
		layoutSubMenuShadowMargin.setVisibility(INVISIBLE);
		
		final LinearLayout layout_submenu_container = (LinearLayout)mLayoutSubMenu.findViewById(R.id.layout_submenu_container);
		Animation animSubmenuShow = AnimationUtils.loadAnimation(mContext, R.anim.anim_submenu_hide);
		animSubmenuShow.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation arg0) {}
			public void onAnimationRepeat(Animation arg0) {}
			@Override
			public void onAnimationEnd(Animation arg0) {
				// Removing the panel is left to mMainHandler, which gets this message only after
				// the slide has finished.
				sendMessage(mMainHandler,HIDE_CUSTOMER_SUB_MENU);
				App.animating = false;
			}
		});
		App.animating=true;
		layout_submenu_container.startAnimation(animSubmenuShow);
	}
	
	public void sendMessage(Handler hTarget, int state){
		// Packs state into the data bundle under the key "state", which the handlers in these
		// views read with getInt; a null hTarget throws.
		Bundle b = new Bundle();
		b.putInt("state", state);
		Message msg = hTarget.obtainMessage();
		msg.setData(b);
		hTarget.sendMessage(msg);
	}
}
