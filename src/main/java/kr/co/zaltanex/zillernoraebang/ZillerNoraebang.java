/*
 * Runs the main screen of a song app on a set-top box. It shows a splash, then reads the box ID,
 * MAC address and model, either through BtvFramework services or through a TVSystem connection,
 * and builds a main menu, sliding sub menus and a content area that fragments fill. Hardware keys
 * and an on-screen virtual remote both lead into enter, back and moveFocus. These dispatch on the
 * shared App.Remote state (menu, child, x, y), or on the single mPopup id when a popup is open.
 * Gateway, Vass, ImageLoader and SongDownloader report back through Handlers that switch on a
 * "state" int in the message Bundle, and each reply starts the next request, so ticket checks and
 * image downloads run strictly one after another. init waits for the splash to end, and the home
 * screen waits for the box ID, because every server request carries App.STB_ID.
 */
package kr.co.zaltanex.zillernoraebang;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.skb.btv.framework.avcontrol.AVControlManager;
import com.skb.btv.framework.core.BtvFramework;
import com.skb.btv.framework.network.NetworkManager;
import com.skb.btv.framework.property.PropertyManager;
import com.skb.btv.framework.system.SystemManager;
import com.tvstorm.tv.ITVService;
import com.tvstorm.tv.TVContextManager;
import com.tvstorm.tv.framework.TVSystem;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.zaltanex.zillernoraebang.construct.CommonConst;
import kr.co.zaltanex.zillernoraebang.construct.NetworkConst;
import kr.co.zaltanex.zillernoraebang.construct.VassConst;
import kr.co.zaltanex.zillernoraebang.construct.ViewConst;
import kr.co.zaltanex.zillernoraebang.data.SubMenuData;
import kr.co.zaltanex.zillernoraebang.fragment.ConfigGuideFragment;
import kr.co.zaltanex.zillernoraebang.fragment.CouponFragment;
import kr.co.zaltanex.zillernoraebang.fragment.HomeFragment;
import kr.co.zaltanex.zillernoraebang.fragment.NoticeEventFragment;
import kr.co.zaltanex.zillernoraebang.fragment.PurchaseMICFragment;
import kr.co.zaltanex.zillernoraebang.fragment.PurchaseTicketFragment;
import kr.co.zaltanex.zillernoraebang.fragment.SearchBookFragment;
import kr.co.zaltanex.zillernoraebang.fragment.SearchFragment;
import kr.co.zaltanex.zillernoraebang.fragment.SongListFragment;
import kr.co.zaltanex.zillernoraebang.network.Gateway;
import kr.co.zaltanex.zillernoraebang.network.ImageLoader;
import kr.co.zaltanex.zillernoraebang.network.NetworkConnectivityReceiver;
import kr.co.zaltanex.zillernoraebang.network.SongDownloader;
import kr.co.zaltanex.zillernoraebang.network.Vass;
import kr.co.zaltanex.zillernoraebang.util.QToast;
import kr.co.zaltanex.zillernoraebang.view.Alert;
import kr.co.zaltanex.zillernoraebang.view.CommonPopup;
import kr.co.zaltanex.zillernoraebang.view.ConfigPopup;
import kr.co.zaltanex.zillernoraebang.view.CustomerSubMenu;
import kr.co.zaltanex.zillernoraebang.view.EasyPopup;
import kr.co.zaltanex.zillernoraebang.view.FullScreenEvent;
import kr.co.zaltanex.zillernoraebang.view.HotSubMenu;
import kr.co.zaltanex.zillernoraebang.view.Loading;
import kr.co.zaltanex.zillernoraebang.view.NumberSearchPopup;
import kr.co.zaltanex.zillernoraebang.view.ReservePopup;
import kr.co.zaltanex.zillernoraebang.view.SearchSubMenu;
import kr.co.zaltanex.zillernoraebang.view.ThemeSubMenu;
import kr.co.zaltanex.zillernoraebang.view.TicketCompletePopup;
import kr.co.zaltanex.zillernoraebang.view.TicketExistPopup;
import kr.co.zaltanex.zillernoraebang.view.TicketGuidePopup;
import kr.co.zaltanex.zillernoraebang.view.TicketPasswordPopup;
import kr.co.zaltanex.zillernoraebang.view.TicketProvisionPopup;

/**
 * Implements the constant interfaces so their menu, child, popup and message-state ids can be used
 * without qualification throughout the activity.
 */
@SuppressLint("Override")
public class ZillerNoraebang extends FragmentActivity implements CommonConst, ViewConst, NetworkConst, VassConst {
	/**
	 * The first four values are used as msg.what on mainMenuAnimHandler. The SHOW_NOT_RESPONSE
	 * ones travel as the "state" int that the other handlers read. Each only has to differ from
	 * the other ids switched on by the same handler.
	 */
	static final int CHANGE_FREE_CHARACTER_1 = 16081801;
	static final int CHANGE_FREE_CHARACTER_2 = 16081802;
	static final int HIDE_SPLASH = 16100401;
	static final int PLAY_SPLASH_SOUND = 16110301;
	static final int SHOW_NOT_RESPONSE_HOME_MESSAGE = 16083001;
	static final int SHOW_NOT_RESPONSE_MESSAGE = 16082901;
	static final int SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST = 17030901;

	//*********************************** Fragment ************************************
	private FragmentTransaction mFtBase = null;
	/**
	 * Fragments are created up front, so focus, enter and back calls have an object to reach
	 * before any screen is shown. changeMenu puts a fresh instance into these fields each time it
	 * switches screens, so the fields always hold the fragment most recently committed.
	 */
	HomeFragment 			mFHome = new HomeFragment(); 
	SongListFragment 		mFSongList = new SongListFragment(); 
	SearchFragment 			mFSearchList = new SearchFragment(); 
	SearchBookFragment 		mFSearchBook = new SearchBookFragment(); 
	PurchaseTicketFragment 	mFPurchaseTicket = new PurchaseTicketFragment(); 
	PurchaseMICFragment 	mFPurchaseMIC = new PurchaseMICFragment();
	NoticeEventFragment 	mFNoticeEvent = new NoticeEventFragment();
	ConfigGuideFragment 	mFConfigGuide = new ConfigGuideFragment();
	CouponFragment 			mFCoupon = new CouponFragment();
	//*********************************************************************************

	//************************************** View *************************************
	public static Activity ActivityZillerNoraebang = null;
	/**
	 * Each sub menu object exists only while attached to mLayoutSubMenu, or while it plays its
	 * hide animation. The show methods build one only when the field is null, so null means "build
	 * on next show".
	 */
	HotSubMenu submenuHot = null;
	ThemeSubMenu submenuTheme = null;
	SearchSubMenu submenuSearch = null;
	CustomerSubMenu submenuCustomer = null;
	LinearLayout mLayoutMainMenu = null;
	LinearLayout mLayoutSubMenu = null;
	LinearLayout mLayoutContentContainer = null;
	LinearLayout mLayoutShadow = null;
	LinearLayout mLayoutVirtualRemote = null;
	/**
	 * Only the latest request of each loader kind is kept. Every request replaces the field, and
	 * the handlers read results back from it (for example gw.mArrSubMenu or imageLoader.mBitMap).
	 * A reply must therefore be consumed before the next request of that kind is created.
	 */
	Gateway gw = null;
	ImageLoader imageLoader = null;
	SongDownloader down = null;
	Vass vass = null;
	/**
	 * Theme sub menu entries copied from the Gateway reply. Each entry's thumb is filled in later,
	 * one by one, by the image chain driven by mImageLoadCount.
	 */
	public ArrayList<SubMenuData> mArrSubMenu = null;
	/**
	 * Index of the next theme entry whose thumbnail is to be fetched. It is reset to 0 each time a
	 * new sub menu list arrives.
	 */
	int mImageLoadCount = 0;
	/**
	 * Non-null exactly while the loading overlay is attached. onKeyDown and the virtual remote
	 * ignore input while it is set, so every path that shows it must end in hideLoading.
	 */
	Loading loading = null;

	/**
	 * The splash frame animation, polled by checkSplashRunningThread to find out when its last
	 * frame is reached.
	 */
	AnimationDrawable mAdSplash;
	LinearLayout mLayoutSplash;
	//*********************************************************************************

	//************************************* BTV ***************************************
	BtvFramework btvFramework = null;

	// [Mic]
	AVControlManager mAVControlManager = null;

	// [STBID, MAC]
	NetworkManager mNetworkManager = null;
	SystemManager mSystemManager = null;
	PropertyManager mPropertyManager = null;
	//*********************************************************************************

	//*********************************************************************************
	// [Mic]
	boolean mIsBtvSTB = true;

	//*********************************************************************************
	// [Network] (MAC, STBID)
	TVContextManager tvContextManager = null;
	/**
	 * tvService and tvSystem are set only on the path where the BtvFramework package is absent.
	 * Every mic-off and disconnect call therefore checks tvSystem for null first.
	 */
	ITVService tvService = null;
	static TVSystem tvSystem = null;
	/**
	 * Makes the ID, MAC and home-screen setup in TVPlatformListener run only on the first
	 * connection, even if the TV service connects again.
	 */
	boolean mSTBServiceSystemConnect = false;

	//*********************************************************************************
	String mSTBIDOrigin = "";
	/**
	 * mSTBID is the box ID with braces removed, and mMAC is the MAC with each octet's leading zero
	 * dropped. Both are handed to fragments and popups that make server requests.
	 */
	String mSTBID = "";
	String mMACOrigin = "";
	String mMAC = "";

	//*********************************************************************************
	int mPopup = NONE;
	/**
	 * Marks the visit-log window: mStartTime is set in init, and mEndTime is set when sendVisitLog
	 * runs.
	 */
	long mStartTime, mEndTime;
	/**
	 * Ticket purchase popups; each is non-null only while shown, and its show method writes a
	 * matching numeric id into mPopup.
	 */
	TicketExistPopup popupTicketExist = null;
	TicketProvisionPopup popupTicketProvision = null;
	TicketGuidePopup popupTicketGuide = null;
	TicketPasswordPopup popupTicketPassword = null;
	TicketCompletePopup popupTicketComplete = null;

	/**
	 * Images for the purchase screens, filled in order by the mainImageLoadHandler chain and
	 * handed to PurchaseTicketFragment and PurchaseMICFragment.
	 */
	Bitmap mBmMic = null;
	Bitmap mBmPremium = null;
	Bitmap mBmDay = null;
	Bitmap mBmMonth = null;
	Bitmap mBmShopLeft = null;
	Bitmap mBmShopRight = null;

	/**
	 * Popups and overlays that are built on demand; null means not shown, which every show and
	 * hide method checks.
	 */
	ConfigPopup config = null;
	EasyPopup easy = null;
	FullScreenEvent fEvent = null;
	CommonPopup cPopup = null;
	Alert alert = null;
	ReservePopup rPopup = null;
	NumberSearchPopup nPopup = null;

	/**
	 * Character image in the main menu layout that alternates between two drawables while the user
	 * has no ticket.
	 */
	ImageView mImageFreeCharacter = null;

	/**
	 * Once true, OK on the common popup exits the app (see enterPopup), and back and exit keys are
	 * ignored. It is never reset in this class.
	 */
	boolean mHomeNotResponse = false;
	/**
	 * Loop flag for checkSplashRunningThread. The thread sets it itself after it queues
	 * HIDE_SPLASH, so the message is sent only once.
	 */
	boolean mSplashStop = false;

	/**
	 * Splash sound player. It is released and nulled in its own completion listener.
	 */
	MediaPlayer mMpSplash = null;

	/**
	 * Connectivity receiver registered in onCreate and unregistered in onDestroy; its listener
	 * below only logs the state changes.
	 */
	NetworkConnectivityReceiver mNetworkReceiver = null;
	/**
	 * Logging only: a change in network state has no effect on the UI or on pending requests here.
	 */
	private NetworkConnectivityReceiver.OnChangeNetworkStatusListener NetworkChangedListener = new NetworkConnectivityReceiver.OnChangeNetworkStatusListener() {
		@Override
		public void OnChanged(int status) {
			switch (status) {
			case NetworkConnectivityReceiver.NETWORK_STATE_CONNECTED:
				LOG(false, "NETWORK_STATE_CONNECTED");
				break;
			case NetworkConnectivityReceiver.NETWORK_STATE_CONNECTING:
				LOG(false, "NETWORK_STATE_CONNECTING");
				break;
			case NetworkConnectivityReceiver.NETWORK_STATE_DISCONNECTED:
				LOG(false, "NETWORK_STATE_DISCONNECTED");
				break;
			default:
				break;
			}
		}
	};

	// check Permission for android 6.0
	static final int RECORD_SONG_PERMISSIONS = 18;


	/**
	 * PERMISSION_DENIED is -1, so this returns true only when both storage permissions are already
	 * granted.
	 */
	private boolean checkRecordSongPermission() {

		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == -1 ||
				ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == -1 )
			return false;
		else
			return true;
	}

	/**
	 * Handles only the storage request made from showSplash. A denial always ends the app, either
	 * after a message popup or at once.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		switch (requestCode) {
			case RECORD_SONG_PERMISSIONS: {

				boolean getPermissions = true;

				// If the request was interrupted, the arrays come back empty, getPermissions stays
				// true and nothing happens.
				for (int i = 0; i < permissions.length; i++) {
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
						getPermissions = false;
				}

				//권한획득 실패시
				if (!getPermissions) {
					// Android returns false for both when it will no longer show the request
					// dialog. In that case the app explains how to grant the permission by hand
					// before exiting; otherwise it exits at once.
					if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) &&
							!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						// Setting the flag before the popup makes OK on it call finish and
						// System.exit through enterPopup's COMMON_POPUP branch, and makes back do
						// nothing.
						mHomeNotResponse = true;
						showHomeNotResponsePopup("권한 획득에 실패하여 노래방 앱을 종료합니다.\r\n설정>앱에 들어가서 TJ노래방 앱의 권한을 '허용'\r\n으로 변경해주세요.");
					} else {
						exitNoraebang();
					}
				}

				break;
			}
			default: {
				break;
			}
		}
	}


	/**
	 * Starts the splash, and in parallel asks for storage permissions on Android 6.0 and later.
	 * The rest of startup waits for HIDE_SPLASH, which leads to init.
	 */
	private void showSplash() {

		//Build.VERSION_CODES.M is android 6.0
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// The request dialog appears over the splash; its result arrives in
			// onRequestPermissionsResult.
			if (!checkRecordSongPermission()) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, RECORD_SONG_PERMISSIONS);
			}
		}

		LayoutInflater inf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Inflated without a parent, so the MATCH_PARENT params below set its size. addContentView
		// then places it above activity_main.
		mLayoutSplash = (LinearLayout) inf.inflate(R.layout.layout_splash, null);
		addContentView(mLayoutSplash, param);

		ImageView imageSplash = (ImageView) mLayoutSplash.findViewById(R.id.image_splash);
		imageSplash.setBackgroundResource(R.drawable.anim_splash);
		mAdSplash = (AnimationDrawable) imageSplash.getBackground();
		mAdSplash.start();

		// The sound starts 1.5 seconds after the animation, through mainMenuAnimHandler's
		// PLAY_SPLASH_SOUND case, so it runs on the main thread.
		mainMenuAnimHandler.sendEmptyMessageDelayed(PLAY_SPLASH_SOUND, 1500);
		checkSplashRunningThread csrt = new checkSplashRunningThread();
		csrt.start();
	}

	/**
	 * The null check makes repeated calls harmless. Clearing mLayoutSplash also lifts the key
	 * block that onKeyDown applies while the splash is up.
	 */
	private void hideSplash() {
		if (mLayoutSplash != null) {
			((ViewGroup)mLayoutSplash.getParent()).removeView(mLayoutSplash);
			mLayoutSplash = null;
		}
	}

	// Waits until the splash animation reaches its last frame, then hides the splash
	public class checkSplashRunningThread extends Thread {
		@Override
		public void run() {
			// The loop checks about every 10 ms whether the drawable shown now is the same object
			// as the last frame. When it is, HIDE_SPLASH is queued with a 2-second delay, so the
			// final frame stays on screen before init runs.
			while(!mSplashStop) {
				// The comparison is by reference: getCurrent returns the frame Drawable itself, so
				// it only matches once the animation has advanced to that last frame.
				if (mAdSplash.getCurrent() == mAdSplash.getFrame(mAdSplash.getNumberOfFrames() - 1)) {
					// Posting through the Handler moves hideSplash and init onto the main thread;
					// this thread never touches views itself.
					mainMenuAnimHandler.sendEmptyMessageDelayed(HIDE_SPLASH, 2000);
					mSplashStop = true;
				}
				// A pause between checks lets this thread see the frames the main thread advances.
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	/**
	 * Runs on the main thread from PLAY_SPLASH_SOUND. The player is created from a raw resource
	 * and started at once.
	 */
	private void playSplashSound() {
		LOG(false, "playSplashSound()");

		mMpSplash = MediaPlayer.create(getApplicationContext(), R.raw.splash);
		mMpSplash.start();

		// The player frees itself when playback ends and the field is cleared, so nothing else in
		// the class has to release it.
		mMpSplash.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				LOG(false, "mMpSplash onCompletion()");
				//Stops the audio playback
				if (mMpSplash.isPlaying()) {
					mMpSplash.stop();
				}
				//Releases resources associated with this MediaPlayer object.
				mMpSplash.release();
				mMpSplash = null;
			}
		});
	}

	//*********************************************************************************
	private void __________________VIRTUAL() {}

	// [VirtualRemote]
	private void addVirtualRemote() {
		// Added as a full-screen layer by addContentView. Because init calls this last, it lies
		// above the menu, sub menu and loading layers added before it.
		mLayoutVirtualRemote = (LinearLayout)((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_virtual_remote, null);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		addContentView(mLayoutVirtualRemote, param);

		mLayoutVirtualRemote.findViewById(R.id.layout_virtual_remote_up).setOnClickListener(clickVirtualRemote);
		mLayoutVirtualRemote.findViewById(R.id.layout_virtual_remote_down).setOnClickListener(clickVirtualRemote);
		mLayoutVirtualRemote.findViewById(R.id.layout_virtual_remote_left).setOnClickListener(clickVirtualRemote);
		mLayoutVirtualRemote.findViewById(R.id.layout_virtual_remote_right).setOnClickListener(clickVirtualRemote);
		mLayoutVirtualRemote.findViewById(R.id.layout_virtual_remote_enter).setOnClickListener(clickVirtualRemote);
		mLayoutVirtualRemote.findViewById(R.id.layout_virtual_remote_back).setOnClickListener(clickVirtualRemote);
		mLayoutVirtualRemote.findViewById(R.id.layout_virtual_remote_menu).setOnClickListener(clickVirtualRemote);
	}

	/**
	 * Mirrors onKeyDown for on-screen buttons, but checks only the loading overlay. The splash,
	 * App.animating and the home intro or full image do not block it. Arrow clicks close a
	 * full-screen event instead of being swallowed.
	 */
	View.OnClickListener clickVirtualRemote = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clicks are dropped while the loading overlay is up, matching the hardware-key rule.
			if (loading != null)
				return;

			// As with DPAD_CENTER in onKeyDown, the click sound is skipped for enter while
			// App.Remote.config is set.
			if (App.mBtnSoundOn && !(App.Remote.config && v.getId() == R.id.layout_virtual_remote_enter))
				playBtnSound();

			switch (v.getId()) {
			case R.id.layout_virtual_remote_up:
				LOG(true, "onKeyDown [UP]=================================");
				// Any arrow press while a full-screen event is shown only closes that event.
				if (fEvent != null) {
					hideFullScreenEvent();
				} else {
					// App.Remote.moveFocus updates the shared coordinates only when no popup is
					// open. moveFocus then either redraws the screen from those coordinates or
					// passes the direction to the open popup.
					if (mPopup == NONE)
						App.Remote.moveFocus(KeyEvent.KEYCODE_DPAD_UP);
					moveFocus(UP);
				}
				break;
			case R.id.layout_virtual_remote_down:
				LOG(true, "onKeyDown [DOWN]===============================");
				if (fEvent != null) {
					hideFullScreenEvent();
				} else {
					if (mPopup == NONE)
						App.Remote.moveFocus(KeyEvent.KEYCODE_DPAD_DOWN);
					moveFocus(DOWN);
				}
				break;
			case R.id.layout_virtual_remote_left:
				LOG(true, "onKeyDown [LEFT]===============================");
				if (fEvent != null) {
					hideFullScreenEvent();
				} else {
					if (mPopup == NONE)
						App.Remote.moveFocus(KeyEvent.KEYCODE_DPAD_LEFT);
					moveFocus(LEFT);
				}
				break;
			case R.id.layout_virtual_remote_right:
				LOG(true, "onKeyDown [RIGHT]==============================");
				if (fEvent != null) {
					hideFullScreenEvent();
				} else {
					if (mPopup == NONE)
						App.Remote.moveFocus(KeyEvent.KEYCODE_DPAD_RIGHT);
					moveFocus(RIGHT);
				}
				break;
			case R.id.layout_virtual_remote_enter:
				enter();
				break;
			case R.id.layout_virtual_remote_back:
				back();
				break;
			case R.id.layout_virtual_remote_menu:
				// Ignored while a full-screen event is shown. An open notice popup is closed
				// first, through the notice fragment when submenu is 2 and otherwise through the
				// config guide fragment.
				if (fEvent != null)
					break;
				if (App.Remote.noticeEventPopup) {
					if (App.Remote.submenu == 2)
						mFNoticeEvent.hideNoticeEventPopup();
					else
						mFConfigGuide.hideNoticeEventPopup();
				}
				// Toggles the easy popup. Any other popup is closed first with backPopup, because
				// only one popup id can be held in mPopup.
				if (mPopup != EASY_POPUP) {
					if (mPopup != NONE) {
						backPopup();
						showEasyPopup();
					} else {
						showEasyPopup();
					}
				} else {
					hideEasyPopup();
				}
				break;
			default:
				break;
			}
		}
	};

	//*********************************************************************************
	// [#]
	Timer mTimerFinish = null;
	/**
	 * Pair used by runFinishTimer to start PlayActivity after a delay; the task is scheduled once
	 * per call.
	 */
	TaskFinish mTaskFinish = null;

	/**
	 * Button click sound player. playBtnSound releases the old player and makes a new one on every
	 * press.
	 */
	MediaPlayer mMpBtn = null;

	//*********************************************************************************
	private void init() {
		// The visit log measures from here, so the splash time is not counted in the duration sent
		// by sendVisitLog.
		mStartTime = System.currentTimeMillis();

		// initBTV only registers listeners or starts a connection. The home screen and the first
		// server requests are built later, from those callbacks, once the box ID is known.
		if (mIsBtvSTB) {
			initBTV();
		}

		// changeMenu and hideLoading use this container, so it must be looked up before any menu
		// change can happen.
		mLayoutContentContainer = (LinearLayout) findViewById(R.id.layout_content_container);

		// Gives the shared App.Remote state a way to post to this activity, and places initial
		// focus on the home row of the main menu.
		App.Remote.setMainHandler(mainMenuHandler);        
		App.Remote.menu = MENU_HOME;
		App.Remote.child = CHILD_MAIN_MENU;

		LayoutInflater inf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Layers are stacked in call order: sub menu first, then main menu, so the main menu draws
		// above the sliding sub menus. The loading overlay and the virtual remote follow.
		mLayoutSubMenu = (LinearLayout) inf.inflate(R.layout.layout_sub_menu, null);
		addContentView(mLayoutSubMenu, param);

		mLayoutMainMenu = (LinearLayout) inf.inflate(R.layout.layout_main_menu, null);
		mImageFreeCharacter = (ImageView)mLayoutMainMenu.findViewById(R.id.image_free_character);
		addContentView(mLayoutMainMenu, param);

		// This overlay blocks keys until some hideLoading call, for example at the end of the
		// purchase image chain or in onResume.
		showLoading(LOADING_SUB);

		// The typeface is cached on App, so the asset is read once per process and later
		// activities reuse it; the bold face is derived from it.
		if (App.mTF == null)
			App.mTF = Typeface.createFromAsset(getAssets(), "meiryo.ttc.mp3");

		if (App.mTFBold == null)
			App.mTFBold = Typeface.create(App.mTF, Typeface.BOLD);

		initBtnSound();

		// Button-sound and score settings must be read before any key press can call playBtnSound.
		readConfigValue();

		// Without the set-top platform, fixed ID and MAC values are used, and the same home setup
		// that the platform callbacks run is done here at once.
		if (!mIsBtvSTB) {
			mSTBID = "123456";
			mMAC = "11:22:33:44:55";

			App.STB_ID = mSTBID;
			App.STB_MAC = mMAC;

			changeMenu(MENU_HOME, true, NONE);
			selectMainMenu(App.Remote.menu);
			App.Remote.child = CHILD_HOME_TOP100;
			App.Remote.y = 0;
			App.Remote.x = 1;

			checkCouponState();
			getThemeSubMenu();
		}

		// Fonts are applied to the layers already added. Views that appear later get fonts from
		// their own setFont calls or from the APPLY_FONT message.
		setFont();

		// Added last so its buttons lie above every earlier layer.
		addVirtualRemote();
	}


	//*********************************************************************************
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static reference to the running instance, set before anything else so other classes can
		// reach it during startup.
		ActivityZillerNoraebang = this;
		setContentView(R.layout.activity_main);

		// Registered for connectivity broadcasts; unregisterReceiver in onDestroy undoes this, so
		// the two must stay paired.
		mNetworkReceiver = new NetworkConnectivityReceiver(this);
		mNetworkReceiver.setOnChangeNetworkStatusListener(NetworkChangedListener);
		registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

		// Everything else waits for the splash: HIDE_SPLASH calls hideSplash and then init.
		showSplash();
	}


	@Override
	protected void onDestroy() {
		LOG(false, "onDestroy()");
		// Undoes the registration from onCreate. The visit log follows, sending the time since
		// init.
		unregisterReceiver(mNetworkReceiver);
		// send the visit log with the usage time when closing
		sendVisitLog();

		releaseBtnSound();

		// Turns the mic off on whichever platform object exists: TVSystem settings, the
		// BtvFramework audio mixer, or both.
		if(tvSystem != null) {
			tvSystem.getSettings().setMicOnOff(false);
			tvSystem.disconnect();
		}
		if (mAVControlManager != null) {
			mAVControlManager.getAVControlServiceAudioMixer().enableMic(false);
			LOG(false, "onDestroy : btvFramework : enableMic : " + false);
		}

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		LOG(false, "onPause()");
		super.onPause();
	}

	@Override
	protected void onResume() {
		LOG(false, "onResume() : pauseMicOn");
		// The mic is turned back on whenever this screen returns to the front, for example after
		// PlayActivity finishes, and any loading overlay left from starting a song is removed.
		pauseMicOnOff(true);

		// hideLoading also makes the content container visible, which changeMenu may have left
		// hidden.
		hideLoading();

		super.onResume();
	}

	@Override
	protected void onStop() {
		LOG(false, "onStop()");

		// PlayActivity.ActivityPlay is non-null while the play screen exists. The mic is turned
		// off only when this screen stops for some other reason, so singing in PlayActivity keeps
		// it on.
		PlayActivity playActivity = (PlayActivity) PlayActivity.ActivityPlay;
		if (playActivity == null) { // PlayActivity 가 없는 경우
			LOG(false, "onStop() : pauseMicOff");
			pauseMicOnOff(false);
		}

		super.onStop();
	}

	public void exitNoraebang() {
		// Sends the visit log, frees the button player and turns off the TVSystem mic itself,
		// because System.exit ends the process right after finish is requested.
		LOG(false, "exitNoraebang()");

		sendVisitLog();		

		releaseBtnSound();

		if(tvSystem != null) {
			tvSystem.getSettings().setMicOnOff(false);
			tvSystem.disconnect();
		}

		// finish followed by System.exit ends the whole process, not just this activity.
		finish();
		System.exit(0);
	}

	public void releaseBtnSound() {
		// Stops the player only if it is playing, releases it, and nulls the field so a later
		// playBtnSound creates a new one.
		if (mMpBtn != null) {
			if (mMpBtn.isPlaying())
				mMpBtn.stop();
			mMpBtn.release();
			mMpBtn = null;
		}
	}

	// Applies the app typeface to every TextView in the content view
	public void setFont() {
		// Starts at android.R.id.content, so every layer added with addContentView, including
		// popups, gets the typeface.
		ViewGroup root=(ViewGroup) findViewById(android.R.id.content);
		setGlobalFont(root);
	}

	public void setGlobalFont(ViewGroup root) {
		// Walks the tree depth-first. TextView subclasses such as Button and EditText also receive
		// App.mTF, and a failure on one view is ignored so the walk goes on.
		for (int i = 0; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);
			// Only TextViews are changed; any other leaf view is skipped.
			if (child instanceof TextView) {
				try {
					((TextView) child).setTypeface(App.mTF);
				} catch(Exception e) {
				}
			} else if (child instanceof ViewGroup) {
				setGlobalFont((ViewGroup) child);
			}
		}
	}

	//**********************************************************************************
	// [KEYDOWN]
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first ACTION_DOWN of a press is handled (repeat count 0), so holding a key
		// moves focus once. Repeats fall through to super.
		if(event.getAction() == KeyEvent.ACTION_DOWN && (event.getRepeatCount() == 0) && (event.getAction() != 128) ){
			LOG(false, "onKeyDown() keyCode : " + keyCode);

			// Home and search exit at once, even during the splash or loading, because this check
			// comes before those guards.
			if (keyCode == KeyEvent.KEYCODE_HOME
					|| keyCode == KeyEvent.KEYCODE_SEARCH) {
				exitNoraebang();
				return false;
			}

			// These three key codes open the exit confirmation, replacing any open popup, unless
			// the app is already in the no-response state, where OK alone exits.
			if (keyCode == 142 || keyCode == 285 || keyCode == 385) {
				if (!mHomeNotResponse) {
					if (mPopup != NONE)
						backPopup();
					showCommonPopup("TJ노래방 서비스를\r\n종료하시겠습니까?", EXIT_APP, CLOSE_COMMON_POPUP);
				}
				return true; //뭔가 눌렸으므로 굳이 OS단을 거치게 할 필요 없다.
			}

			// The guards run in this order: splash, loading overlay, sub menu animation. Each
			// swallows the key silently; only the exit keys above get past them.
			if (mLayoutSplash != null) {
				LOG(false, "splash not null (RETURN)");
				return true; //뭔가 눌렸으므로 굳이 OS단을 거치게 할 필요 없다.
			}	

			if (loading != null) {
				LOG(false, "loading not null (RETURN)");
				return true; //뭔가 눌렸으므로 굳이 OS단을 거치게 할 필요 없다.
			}	

			if (App.animating) {
				LOG(false, "animating (RETURN)");
				return true; //뭔가 눌렸으므로 굳이 OS단을 거치게 할 필요 없다.
			}

			// The click sound is skipped for the center key while App.Remote.config is set; every
			// other key that gets this far plays it.
			if (App.mBtnSoundOn && !(App.Remote.config && keyCode == KeyEvent.KEYCODE_DPAD_CENTER))
				playBtnSound();

			switch (keyCode) {
			// UP
			case KeyEvent.KEYCODE_DPAD_UP:
				// A full-screen event, or the home screen's full image or intro, swallows up and
				// down. Left and right instead page the intro with moveIntro(3) and moveIntro(4).
				if (fEvent != null)
					return true;
				else if (App.Remote.menu == MENU_HOME && mFHome.mImageFull != null)
					return true;
				else if (App.Remote.menu == MENU_HOME && mFHome.intro != null)
					return true;

				// Shared coordinates are updated only when no popup is open; moveFocus then routes
				// the same direction to either the screen or the popup.
				if (mPopup == NONE)
					App.Remote.moveFocus(keyCode);
				moveFocus(UP);
				return false;
			// DOWN
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (fEvent != null)
					return true;
				else if (App.Remote.menu == MENU_HOME && mFHome.mImageFull != null)
					return true;
				else if (App.Remote.menu == MENU_HOME && mFHome.intro != null)
					return true;

				if (mPopup == NONE)
					App.Remote.moveFocus(keyCode);
				moveFocus(DOWN);
				return false;
			// LEFT
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (fEvent != null)
					return true;
				else if (App.Remote.menu == MENU_HOME && mFHome.mImageFull != null)
					return true;
				else if (App.Remote.menu == MENU_HOME && mFHome.intro != null) {
					// Left and right page through the home intro instead of moving focus.
					mFHome.moveIntro(3);
					return true;
				}

				if (mPopup == NONE)
					App.Remote.moveFocus(keyCode);
				moveFocus(LEFT);
				return false;
			// RIGHT
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (fEvent != null)
					return true;
				else if (App.Remote.menu == MENU_HOME && mFHome.mImageFull != null)
					return true;
				else if (App.Remote.menu == MENU_HOME && mFHome.intro != null) {
					mFHome.moveIntro(4);
					return true;
				}

				if (mPopup == NONE)
					App.Remote.moveFocus(keyCode);
				moveFocus(RIGHT);
				return false;
			// ENTER
			case KeyEvent.KEYCODE_DPAD_CENTER:
				LOG(false, "onKeyDown, KeyEvent.KEYCODE_DPAD_CENTER");
				// A number search popup takes OK first, so a typed song number is confirmed even
				// when the home screen shows its intro or full image.
				if (mPopup == NUMBER_SEARCH_POPUP) {
					enter();
					return false;
				}
				if (App.Remote.menu == MENU_HOME && mFHome.mImageFull != null) {
					mFHome.hideEventFullImage();
					return true;
				} else if (App.Remote.menu == MENU_HOME && mFHome.intro != null) {
					mFHome.hideIntro();
					return true;
				}

				enter();
				return false;
			case KeyEvent.KEYCODE_BACK:
				// Back does nothing in the no-response state, which leaves OK as the only way out.
				if (!mHomeNotResponse)
					back();
				return false;
			case KeyEvent.KEYCODE_MEDIA_REWIND: // 89
			case KeyEvent.KEYCODE_PROG_RED: // 183
				if (fEvent != null)
					return true;
				else if (mHomeNotResponse)
					return true;
				else if (App.Remote.menu == MENU_HOME && mFHome.mImageFull != null)
					return true;
				else if (App.Remote.menu == MENU_HOME && mFHome.intro != null)
					return true;
				// Rewind and the red key act like the virtual remote's menu button: they close an
				// open notice popup and then toggle the easy popup. They are also blocked in the
				// no-response state.
				if (App.Remote.noticeEventPopup) {
					if (App.Remote.submenu == 2)
						mFNoticeEvent.hideNoticeEventPopup();
					else
						mFConfigGuide.hideNoticeEventPopup();
				}
				if (mPopup != EASY_POPUP) {
					if (mPopup != NONE) {
						backPopup();
						showEasyPopup();
					} else {
						showEasyPopup();
					}
				} else {
					hideEasyPopup();
				}
				return true;
			case KeyEvent.KEYCODE_0: // 7
			case KeyEvent.KEYCODE_1:
			case KeyEvent.KEYCODE_2:
			case KeyEvent.KEYCODE_3:
			case KeyEvent.KEYCODE_4:
			case KeyEvent.KEYCODE_5:
			case KeyEvent.KEYCODE_6:
			case KeyEvent.KEYCODE_7:
			case KeyEvent.KEYCODE_8:
			case KeyEvent.KEYCODE_9:
			case KeyEvent.KEYCODE_STAR: // 17
				LOG(false, "KEYCODE Number");
				// Digits go to the first consumer that matches: the coupon field if it has focus,
				// then the ticket password popup, then the number search popup. They are ignored
				// if any other popup is open.
				if (App.Remote.couponInputFocus && mFCoupon.isVisible()) {
					mFCoupon.inputCouponNumber(keyCode);
					return false;
				}
				// 16061317 is the id showTicketPasswordPopup writes into mPopup.
				if (mPopup == 16061317) {
					popupTicketPassword.inputPassword(keyCode);
					return false;
				}
				// The first digit creates the search popup; later digits find it already open,
				// because showNumberSearchPopup does nothing when nPopup is set, and are simply
				// appended.
				if (mPopup == NONE || mPopup == NUMBER_SEARCH_POPUP) {
					showNumberSearchPopup();
					nPopup.inputNumber(keyCode);
				}
				return false;
			default:
				break;
			}
		}
		// Keys not handled above, and all repeated or non-down events, go to the default Activity
		// handling.
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// startPlayActivity and TaskFinish use request code 18, the same value as
		// RECORD_SONG_PERMISSIONS, so results from PlayActivity arrive in this case.
		switch (requestCode) {
		case RECORD_SONG_PERMISSIONS: //18
			if (resultCode == GO_HOME) {
				LOG(false, "111111");
				// GO_HOME is skipped when home is already the current menu, which would otherwise
				// rebuild the same screen.
				if (App.Remote.menu != MENU_HOME)
					sendMessage(mainMenuHandler, GO_HOME);
			} else if (resultCode == GO_NOTICE_EVENT) {
				LOG(false, "222222");
				// Skipped when the notice list (customer menu, submenu 2) is already showing.
				if (App.Remote.menu == MENU_CUSTOMER && App.Remote.submenu == 2)
					break;
				else
					sendMessage(mainMenuHandler, GO_NOTICE_EVENT);
			} else if (resultCode == EXIT_APP) {
				// The same teardown as the EXIT_APP message, done inline because the process is
				// ended at once afterwards.
				if(tvSystem != null) {
					tvSystem.getSettings().setMicOnOff(false);
					tvSystem.disconnect();
				}
				sendVisitLog();		
				finish();
				System.exit(0);
			}
			break;
		default:
			break;
		}
	}

	//**********************************************************************************
	// [VIEW, Fragment]
	@SuppressLint("CommitTransaction")
	public void changeMenu(int target, boolean beginFocus, int direction) {
		// Switches the content fragment for target, using App.Remote.y to choose the list or page.
		// beginFocus asks the new fragment to take focus; a LEFT direction means focus is
		// returning to the menu, so content is kept.
		LOG(false, "changeMenu()");

		// Hidden while the fragment is replaced. Branches that keep the current view make it
		// visible again; freshly committed fragments rely on a later hideLoading, which always
		// re-shows the container.
		mLayoutContentContainer.setVisibility(View.INVISIBLE);
		// A new transaction is opened on every call, even when a branch commits nothing.
		// commitAllowingStateLoss lets the replace go through even after the state has been saved.
		mFtBase = getSupportFragmentManager().beginTransaction();
		switch (target) {
		// MainMenu - Home
		case MENU_HOME:
			// Resets the song list type whenever home is chosen.
			mFSongList.mListType = -1;
			// If home is already on screen it is kept, so moving focus over the home row does not
			// rebuild it.
			if (!mFHome.isVisible()) {
				mFHome = new HomeFragment();
				if (beginFocus)
					mFHome.mBeginFocus = true;
				mFHome.setDisplaySize(getDisplaySize().x, getDisplaySize().y);
				mFHome.setSTBInformation(mSTBID, mMAC);
				mFHome.setMainHandler(mainMenuHandler);
				mFtBase.replace(R.id.layout_content_container, mFHome);
				mFtBase.commitAllowingStateLoss();
			} else {
				mLayoutContentContainer.setVisibility(View.VISIBLE);
			}
			break;
			// MainMenu - Hot or Theme 
		case MENU_HOT:
		case MENU_THEME:
			// Moving back left only re-shows the existing list.
			if (direction == LEFT) {
				mLayoutContentContainer.setVisibility(View.VISIBLE);
				break;
			}
			else if (App.Remote.child != CHILD_MAIN_MENU) {
				mFSongList = new SongListFragment();
				mFSongList.setMainHandler(mainMenuHandler);
				mFSongList.setSTBInformation(mSTBID, mMAC);
				if (beginFocus)
					mFSongList.mBeginFocus = true;
				// Theme인 경우
				if (target == 2) {
					// target 2 is the value setFocus passes for the theme menu. Its list type is
					// -1, and the theme is chosen by sequence number instead of by row.
					mFSongList.setListType(-1);
					// When focus moves within the sub menu, the sequence comes from the visible
					// page and row. A jump with beginFocus (GO_THEME) uses App.Remote.themeSeq
					// instead.
					if (!beginFocus)
						mFSongList.setThemeListSequence(getThemeListSequence());
					else
						mFSongList.setThemeListSequence(Integer.valueOf(App.Remote.themeSeq));
				} else {
					// For the hot menu, the sub menu row y is the list type.
					mFSongList.setListType(App.Remote.y);
				}
				mFSongList.setDisplaySize(getDisplaySize().x, getDisplaySize().y);
				mFtBase.replace(R.id.layout_content_container, mFSongList);
				mFtBase.commitAllowingStateLoss();
			}
			break;
			// MainMenu - Search 
		case MENU_SEARCH:
			if (direction == LEFT) {
				mLayoutContentContainer.setVisibility(View.VISIBLE);
				break;
			}
			// Row 0 of the search sub menu is keyword search; any other row opens a book list of
			// type y.
			if (App.Remote.y == 0) {
				App.Remote.screen = SCREEN_SEARCH_KEYWORD;
				mFSearchList = new SearchFragment();
				mFSearchList.setMainHandler(mainMenuHandler);
				if (beginFocus)
					mFSearchList.mBeginFocus = true;
				mFSearchList.setDisplaySize(getDisplaySize().x, getDisplaySize().y);
				mFtBase.replace(R.id.layout_content_container, mFSearchList);
				mFtBase.commitAllowingStateLoss();
			}
			else {
				mFSearchBook = new SearchBookFragment();
				mFSearchBook.setMainHandler(mainMenuHandler);
				mFSearchBook.setListType(App.Remote.y);
				mFSearchBook.setDisplaySize(getDisplaySize().x, getDisplaySize().y);
				mFtBase.replace(R.id.layout_content_container, mFSearchBook);
				mFtBase.commitAllowingStateLoss();
			}
			break;
			// MainMenu - CustomerCenter 
		case MENU_CUSTOMER:
			// Customer rows: 0 ticket purchase, 1 mic purchase, 2 notices and events, 3 usage
			// guide, 4 coupon. Rows 1 and 4 rebuild their fragment even when moving left.
			if (App.Remote.y == 0) {
				mLayoutContentContainer.setVisibility(View.VISIBLE);
				// The container is shown before this check, so moving left just re-shows the
				// current ticket page.
				if (direction == LEFT)
					break;
				mFPurchaseTicket = new PurchaseTicketFragment();
				mFPurchaseTicket.setMainMenuHandler(mainMenuHandler);
				if (beginFocus)
					mFPurchaseTicket.mBeginFocus = true;
				mFPurchaseTicket.setMainTicketPopupHandler(mainTicketPopupHandler);
				mFPurchaseTicket.setSTBInformation(mSTBID, mMAC);
				mFPurchaseTicket.setTicketImage(mBmMonth, mBmDay);
				mFPurchaseTicket.setShopImage(mBmShopLeft, mBmShopRight);
				mFtBase.replace(R.id.layout_content_container, mFPurchaseTicket);
				mFtBase.commitAllowingStateLoss();
			} else if (App.Remote.y == 1) { // MIC 구매
				mLayoutContentContainer.setVisibility(View.VISIBLE);
				mFPurchaseMIC = new PurchaseMICFragment();
				mFPurchaseMIC.setMainMenuHandler(mainMenuHandler);
				mFPurchaseMIC.setMicImage(mBmMic);
				mFtBase.replace(R.id.layout_content_container, mFPurchaseMIC);
				mFtBase.commitAllowingStateLoss();
			} else if (App.Remote.y == 2) { // 공지, 이벤트
				if (direction == LEFT) {
					mLayoutContentContainer.setVisibility(View.VISIBLE);
					break;
				}
				mFNoticeEvent = new NoticeEventFragment();
				mFNoticeEvent.setMainHandler(mainMenuHandler);
				if (beginFocus)
					mFNoticeEvent.mBeginFocus = true;
				mFtBase.replace(R.id.layout_content_container, mFNoticeEvent);
				mFtBase.commitAllowingStateLoss();
			} else if (App.Remote.y == 3) { // 이용방법 
				if (direction == LEFT) {
					mLayoutContentContainer.setVisibility(View.VISIBLE);
					break;
				}
				mFConfigGuide = new ConfigGuideFragment();
				mFConfigGuide.setMainHandler(mainMenuHandler);
				mFConfigGuide.setSTBInformation(mSTBID, mMAC);
				if (beginFocus)
					mFConfigGuide.mBeginFocus = true;
				mFtBase.replace(R.id.layout_content_container, mFConfigGuide);
				mFtBase.commitAllowingStateLoss();
			} else if (App.Remote.y == 4) { // 쿠폰입력
				mLayoutContentContainer.setVisibility(View.VISIBLE);
				mFCoupon = new CouponFragment();
				mFCoupon.setMainMenuHandler(mainMenuHandler);
				mFtBase.replace(R.id.layout_content_container, mFCoupon);
				mFtBase.commitAllowingStateLoss();
			}
			break;
		default:
			break;
		}
	}

	//**********************************************************************************
	private void __________________VIEW_FOCUS() {}

	private void moveFocus(int direction) {
		// With no popup, every main menu row is reset to normal and then focus is redrawn from
		// App.Remote. With a popup open, only the popup moves.
		LOG(false, "moveFocus()");

		// mPopup is the single source of truth for whether arrows go to a popup.
		if (mPopup == NONE) { // 팝업이 없는 경우
			clearMainMenuFocus();
			setFocus(direction);
		} else
			setPopupFocus(direction);
	}

	// *** FOR FOCUS ***
	private void setFocus(int direction) {
		// Redraws focus for the level in App.Remote.child. At the two menu levels it also shows or
		// hides sub menus and reloads content; deeper levels pass the direction to the fragment or
		// popup that owns focus.
		LOG(false, "setFocus()");

		// Level one highlights row y of the main menu.
		if (App.Remote.child == CHILD_MAIN_MENU) { //level one
			LinearLayout layoutFocus = (LinearLayout) mLayoutMainMenu.findViewById(VIEW_MAIN_MENU_LAYOUT[App.Remote.y]);
			TextView txtFocus = (TextView) mLayoutMainMenu.findViewById(VIEW_MAIN_MENU_TEXT[App.Remote.y]);   

			layoutFocus.setBackgroundResource(R.color.red_1); 
			txtFocus.setTextColor(Color.parseColor("#EFEEE7")); 
			txtFocus.setTextSize(20);
			mLayoutMainMenu.findViewById(VIEW_MAIN_MENU_ICON[App.Remote.y]).setBackgroundResource(VIEW_MAIN_MENU_ICON_DRAWABLE_OVER[App.Remote.y]);

			// Each row shows its own sub menu and hides only its neighbours above and below, since
			// focus moves one row at a time. For example, arriving at row 2 hides rows 1 and 3.
			// Row 0 passes y straight to changeMenu as the home target.
			switch (App.Remote.y) {
			case 0:
				changeSubMenuMarginVisibility(View.GONE);
				changeMenu(App.Remote.y, false, direction);
				hideHotSubMenu(direction);
				hideCustomerSubMenu(direction);
				break;
			case 1:
				hideThemeSubMenu(direction);
				showHotSubMenu(direction);
				break;
			case 2:
				hideHotSubMenu(direction);
				hideSearchSubMenu(direction);
				showThemeSubMenu(direction);
				break;
			case 3:
				hideThemeSubMenu(direction);
				hideCustomerSubMenu(direction);
				showSearchSubMenu(direction);
				break;
			case 4:
				hideSearchSubMenu(direction);
				showCustomerSubMenu(direction);
				break;
			default:
				break;
			}
		} else if (App.Remote.child == CHILD_SUB_MENU) { // level two 
			// Level two moves focus inside the sub menu and reloads the content for the newly
			// focused row. The numbers given to changeMenu match the main menu rows.
			switch (App.Remote.menu) {
			case MENU_HOT:
				showHotSubMenu(direction);
				submenuHot.moveFocus();
				changeMenu(1, false, direction);
				break;
			case MENU_THEME:
				showThemeSubMenu(direction);
				submenuTheme.moveFocus(direction);
				// The theme list is reloaded only when the sub menu reports that its focused entry
				// actually changed.
				if (App.Remote.focusChanged)
					changeMenu(2, false, direction);
				break;
			case MENU_SEARCH:
				showSearchSubMenu(direction);
				submenuSearch.moveFocus();
				changeMenu(3, false, direction);
				break;
			case MENU_CUSTOMER:
				showCustomerSubMenu(direction);
				submenuCustomer.moveFocus();
				changeMenu(4, false, direction);
				break;
			default:
				break;
			}
			// Showing the margin starts an animation that sets App.animating, so keys are ignored
			// until it ends.
			changeSubMenuMarginVisibility(View.VISIBLE);
		} else if (App.Remote.child == CHILD_SONG_LIST)
			mFSongList.moveFocus(direction);
		else if (App.Remote.child == CHILD_SEARCH_LIST)
			mFSearchList.moveFocus(direction);
		else if (App.Remote.child == CHILD_SEARCH_BOOK_LIST)
			mFSearchBook.moveFocus(direction);
		else if (App.Remote.child == CHILD_PURCHASE_TICKET)
			mFPurchaseTicket.moveFocus();
		else if (App.Remote.child == CHILD_NOTICE_EVENT_LIST)
			mFNoticeEvent.moveFocus(direction);
		else if (App.Remote.child == CHILD_CONFIG_GUIDE_LIST)
			mFConfigGuide.moveFocus(direction);
		else if (App.Remote.child == CHILD_COUPON)
			mFCoupon.moveFocus(direction);
		else if (App.Remote.child == CHILD_CONFIG_POPUP)
			config.moveFocus(direction);
		else {
			// Any other child value belongs to home content, which only the home menu handles
			// here.
			switch (App.Remote.menu) {
			case MENU_HOME:
				mFHome.moveFocus();
				break;
			default:
				break;
			}
		}
	}

	//**********************************************************************************
	// [VIEW, Popup Focus]
	private void setPopupFocus(int direction) {
		// Only popups that have a focusable layout are listed. Arrows do nothing in the alert,
		// ticket-exist, ticket-complete and number search popups.
		LOG(false, "setPopupFocus()");

		// The numeric cases are the ids written into mPopup by the ticket guide, password and
		// provision show methods.
		switch(mPopup) { 
		case EASY_POPUP:
			easy.moveFocus(direction);
			break;
		case 16061316:
			popupTicketGuide.moveFocus(direction);
			break;
		case 16061317:
			popupTicketPassword.moveFocus(direction);
			break;
		case 16061318:
			popupTicketProvision.moveFocus(direction);
			break;
		case RESERVE_POPUP:
			rPopup.moveFocus(direction);
			break;
		case COMMON_POPUP:
			cPopup.moveFocus(direction);
			break;
		default:
			break;
		}
	}

	//**********************************************************************************
	// [VIEW, Focus]
	private void clearMainMenuFocus() {
		// Resets only background and text size. Text color and icons set by selectMainMenu stay,
		// so the chosen menu stays marked while focus moves.
		LOG(false, "clearMainMenuFocus()");

		LinearLayout layoutFocus = null;
		TextView txtFocus = null;

		// The three VIEW_MAIN_MENU arrays are indexed in parallel, one entry per main menu row.
		for (int count = 0; count < VIEW_MAIN_MENU_LAYOUT.length; count++) {
			layoutFocus = (LinearLayout) mLayoutMainMenu.findViewById(VIEW_MAIN_MENU_LAYOUT[count]);
			txtFocus = (TextView) mLayoutMainMenu.findViewById(VIEW_MAIN_MENU_TEXT[count]);    

			layoutFocus.setBackgroundResource(R.color.black);
			txtFocus.setTextSize(16);
		}
	}

	//**********************************************************************************
	private void __________________HANDLER() {}

	/**
	 * Puts the id under "state" in a Bundle. All handlers except mainMenuAnimHandler switch on
	 * that key, not on msg.what.
	 */
	public void sendMessage(Handler hTarget, int state) {
		Bundle b = new Bundle();
		b.putInt("state", state);
		Message msg = hTarget.obtainMessage();
		msg.setData(b);
		hTarget.sendMessage(msg);
	}

	// Alternates the free character image every 500ms
	private void sendAnimMessage() {
		// Each call queues the other image 500 ms later and flips the target. Starting from 2, it
		// queues CHANGE_FREE_CHARACTER_2, then 1, then 2, and the handler calls back here each
		// time, so the swap repeats until clearAnimMessage.
		switch (mFreeCharacterChangeTarget) {
		case 1:
			mainMenuAnimHandler.sendEmptyMessageDelayed(CHANGE_FREE_CHARACTER_1, 500);
			mFreeCharacterChangeTarget = 2;
			break;
		case 2:
			mainMenuAnimHandler.sendEmptyMessageDelayed(CHANGE_FREE_CHARACTER_2, 500);
			mFreeCharacterChangeTarget = 1;
			break;
		default:
			break;
		}
	}

	/**
	 * Removing both pending ids breaks the loop, since each step of the loop is only queued by the
	 * previous one.
	 */
	private void clearAnimMessage() {
		mainMenuAnimHandler.removeMessages(CHANGE_FREE_CHARACTER_1);
		mainMenuAnimHandler.removeMessages(CHANGE_FREE_CHARACTER_2);
		mImageFreeCharacter.setVisibility(View.GONE);
	}

	//**********************************************************************************
	private void __________________KEYDOWN() {}

	private void enter() {
		// OK goes to the open popup first, then closes a full-screen event, and otherwise acts on
		// the current screen. At main menu level it behaves like RIGHT.
		LOG(false, "enter()");

		// A popup takes OK even when a full-screen event is also shown.
		if (mPopup != NONE)
			enterPopup();
		else if (fEvent != null)
			hideFullScreenEvent();
		else {
			switch (App.Remote.menu) {
			case MENU_HOME:
				// On a main menu row, OK enters the sub menu by moving focus right.
				if (App.Remote.child == CHILD_MAIN_MENU) {
					App.Remote.moveFocus(KeyEvent.KEYCODE_DPAD_RIGHT);
					moveFocus(RIGHT);
				} else
					mFHome.enter();
				break;
			case MENU_HOT:
			case MENU_THEME:
				if (App.Remote.child == CHILD_MAIN_MENU) {
					App.Remote.moveFocus(KeyEvent.KEYCODE_DPAD_RIGHT);
					moveFocus(RIGHT);
				} else
					mFSongList.enter();
				break;
			case MENU_SEARCH:
				if (App.Remote.child == CHILD_MAIN_MENU) {
					App.Remote.moveFocus(KeyEvent.KEYCODE_DPAD_RIGHT);
					moveFocus(RIGHT);
				} else if (App.Remote.child == CHILD_SUB_MENU) {
					// At sub menu level, OK on row 0 goes to the keyword search fragment, and any
					// other row to the book list.
					if (App.Remote.y == 0)
						mFSearchList.enter();
					else
						mFSearchBook.enter();
				} else if (App.Remote.child == CHILD_SEARCH_LIST)
					mFSearchList.enter();
				else
					mFSearchBook.enter();
				break;
			case MENU_CUSTOMER:
				if (App.Remote.child == CHILD_MAIN_MENU) {
					App.Remote.moveFocus(KeyEvent.KEYCODE_DPAD_RIGHT);
					moveFocus(RIGHT);
				} else if (App.Remote.child == CHILD_SUB_MENU) {
					if (App.Remote.y == 0)
						mFPurchaseTicket.enter();
					else if (App.Remote.y == 2)
						mFNoticeEvent.enter();
					else if (App.Remote.y == 3)
						mFConfigGuide.enter();
					else if (App.Remote.y == 4)
						mFCoupon.enter();
				} else if (App.Remote.child == CHILD_PURCHASE_TICKET)
					mFPurchaseTicket.enter();
				else if (App.Remote.child == CHILD_NOTICE_EVENT_LIST)
					mFNoticeEvent.enter();
				else if (App.Remote.child == CHILD_CONFIG_GUIDE_LIST)
					mFConfigGuide.enter();
				else if (App.Remote.child == CHILD_COUPON)
					mFCoupon.enter();
				break;
			default:
				break;
			}
		}
	}

	private void back() {
		// Back closes a popup, then a full-screen event. At main menu level it asks to exit;
		// otherwise the current fragment steps back.
		LOG(false, "back()");

		// Only the popup closes; the screen under it keeps its state.
		if (mPopup != NONE)
			backPopup();
		else if (fEvent != null)
			hideFullScreenEvent();
		else if (App.Remote.child == CHILD_MAIN_MENU)
			showCommonPopup("TJ노래방 서비스를\r\n종료하시겠습니까?", EXIT_APP, CLOSE_COMMON_POPUP);
		else {
			switch (App.Remote.menu) {
			case MENU_HOME:
				// Back asks to exit only when home shows neither its full image nor its intro;
				// otherwise it closes them.
				if (mFHome.mImageFull == null && mFHome.intro == null) {
					showCommonPopup("TJ노래방 서비스를\r\n종료하시겠습니까?", EXIT_APP, CLOSE_COMMON_POPUP);
				} else {
					mFHome.hideIntro();
					mFHome.hideEventFullImage();
				}
				break;
			case MENU_HOT:
			case MENU_THEME:
				mFSongList.back();
				break;
			case MENU_SEARCH:
				// The keyword fragment owns back at sub menu level and in its own list; every
				// deeper search state belongs to the book fragment.
				if (App.Remote.child != CHILD_SEARCH_LIST && App.Remote.child != CHILD_SUB_MENU)
					mFSearchBook.back();
				else
					mFSearchList.back();
				break;
			case MENU_CUSTOMER:
				if (App.Remote.child == CHILD_PURCHASE_TICKET)
					mFPurchaseTicket.back();
				else if (App.Remote.child == CHILD_NOTICE_EVENT_LIST)
					mFNoticeEvent.back();
				else if (App.Remote.child == CHILD_CONFIG_GUIDE_LIST)
					mFConfigGuide.back();
				else if (App.Remote.child == CHILD_COUPON)
					mFCoupon.back();
				else {
					// Returns focus to the main menu row of the current menu. Main menu rows are
					// indexed by menu id here (y = menu), and the sub menu is dimmed with its
					// shadow.
					App.Remote.child = CHILD_MAIN_MENU;
					App.Remote.x = 0;
					// Rows and menu ids share one numbering, so the same value selects the row.
					App.Remote.y = App.Remote.menu;
					showSubMenuShadow(LEFT);
					setFocus(LEFT);
				}
				break;
			default:
				break;
			}
		}
	}

	private void enterPopup() {
		// OK on the ticket-exist, ticket-complete and alert popups simply closes them; the other
		// popups handle OK themselves.
		LOG(false, "enterPopup()");

		switch (mPopup) {
		case 16061316:
			popupTicketGuide.enter();
			break;
		case 16061317:
			popupTicketPassword.enter();
			break;
		case 16061318:
			popupTicketProvision.enter();
			break;
		case 16061320:
			hideTicketExistPopup();
			break;
		case 16061327:
			hideTicketCompletePopup();
			break;
		case ALERT_POPUP:
			hideAlert();
			break;
		case EASY_POPUP:
			easy.enter();
			break;
		case RESERVE_POPUP:
			rPopup.enter();
			break;
		case COMMON_POPUP:
			// In the no-response state, OK on the one-button popup ends the app instead of being
			// passed to the popup.
			if (mHomeNotResponse) {
				if(tvSystem != null) {
					tvSystem.getSettings().setMicOnOff(false);
					tvSystem.disconnect();
				}
				sendVisitLog();
				finish();
				System.exit(0);
				break;
			}
			cPopup.enter();
			break;
		case NUMBER_SEARCH_POPUP:
			nPopup.enter();
			break;
		default:
			break;
		}
	}

	private void backPopup() {
		// Back closes the open popup by its id, which also resets mPopup to NONE.
		LOG(false, "backPopup()");

		switch (mPopup) {
		case 16061316:
			hideTicketGuidePopup();
			break;
		case 16061317:
			hideTicketPasswordPopup();
			break;
		case 16061318:
			hideTicketProvisionPopup();
			break;
		case 16061320:
			hideTicketExistPopup();
			break;
		case 16061327:
			hideTicketCompletePopup();
			break;
		case ALERT_POPUP:
			hideAlert();
			break;
		case EASY_POPUP:
			hideEasyPopup();
			break;
		case RESERVE_POPUP:
			// In the reserve popup, back first leaves the song selection, and only a second back
			// closes the popup.
			if (rPopup.mSongSelected)
				rPopup.hideSongSelected();
			else
				hideReservePopup();
			break;
		case COMMON_POPUP:
			hideCommonPopup();
			break;
		case NUMBER_SEARCH_POPUP:
			hideNumberSearchPopup();
			break;
		default:
			break;
		}
	}


	/**
	 * Starts at 2, so the first sendAnimMessage queues CHANGE_FREE_CHARACTER_2.
	 */
	int mFreeCharacterChangeTarget = 2;
	// [VIEW, Main menu anim Handler]
	@SuppressLint("HandlerLeak")
	final Handler mainMenuAnimHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// This handler uses msg.what, unlike the others, which read the Bundle "state" value
			// set by sendMessage.
			switch(msg.what) {
			case CHANGE_FREE_CHARACTER_1:
				mImageFreeCharacter.setImageResource(R.drawable.ani_free1);
				sendAnimMessage();
				break;
			case CHANGE_FREE_CHARACTER_2:
				mImageFreeCharacter.setImageResource(R.drawable.ani_free2);
				sendAnimMessage();
				break;
			case PLAY_SPLASH_SOUND:
				playSplashSound();
				break;
			// Startup continues here: the splash is removed before init adds the menu layers.
			case HIDE_SPLASH:
				hideSplash();
				init();
				break;
			default:
				break;
			}
		}
	};

	// [VIEW, Main menu Handler]
	@SuppressLint("HandlerLeak")
	final Handler mainMenuHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Central dispatcher for the fragments, sub menus, popups and App.Remote. Each case
			// changes App.Remote or the view layers directly on the main thread.
			switch(msg.getData().getInt("state")) {
			case SELECT_MAIN_MENU:
				// Re-marks the current menu's row with the selected colour and icon.
				selectMainMenu(App.Remote.menu);
				break;
			case SELECT_SUB_MENU:
				// Focus has entered the content, so the margin and every sub menu are hidden with
				// their RIGHT animations.
				changeSubMenuMarginVisibility(View.GONE);
				hideHotSubMenu(RIGHT);
				hideThemeSubMenu(RIGHT);
				hideSearchSubMenu(RIGHT);
				hideCustomerSubMenu(RIGHT);
				break;
			case EXIT_SUB_MENU:
				showSubMenuShadow(LEFT);
				break;
			case FOCUS_SUB_MENU:
				showHotSubMenu(DOWN);
				break;				
			case APPLY_FONT:
				setFont();
				break;
			case HIDE_HOME_SHADOW:
				hideHomeShadow();
				break;
			// y is set to the list type that changeMenu reads (1 here), then child, submenu, x and
			// y are reset so focus lands on the first list row.
			case GO_HOT100:
				removeMainMenuFocus();
				App.Remote.menu = MENU_HOT;
				selectMainMenu(App.Remote.menu);
				// Set before changeMenu so SongListFragment receives list type 1.
				App.Remote.y = 1;
				changeMenu(MENU_HOT, true, NONE);
				App.Remote.child = CHILD_SONG_LIST;
				App.Remote.submenu = 1;
				App.Remote.x = 2;
				App.Remote.y = 0;
				break;
			case GO_RECOMMAND:
				removeMainMenuFocus();
				App.Remote.menu = MENU_HOT;
				selectMainMenu(App.Remote.menu);
				App.Remote.y = 3;
				changeMenu(MENU_HOT, true, NONE);
				App.Remote.child = CHILD_SONG_LIST;
				App.Remote.submenu = 3;
				App.Remote.x = 2;
				App.Remote.y = 1;
				break;
			// Jumps to the theme list chosen elsewhere, identified by App.Remote.themeSeq.
			case GO_THEME:
				removeMainMenuFocus();
				// Derives the sub menu page and row from themeSeq before changeMenu builds the
				// list with beginFocus, which uses themeSeq directly.
				setThemeListInformation();
				App.Remote.menu = MENU_THEME;
				selectMainMenu(App.Remote.menu);
				changeMenu(MENU_THEME, true, NONE);
				App.Remote.child = CHILD_SONG_LIST;
				App.Remote.x = 2;
				App.Remote.y = 0;
				break;
			// The display mode travels as "other" in the same Bundle.
			case SHOW_LOADING:
				showLoading(msg.getData().getInt("other"));
				break;
			case HIDE_LOADING:
				hideLoading();
				break;
			// The song file is ready: the no-response timer is cancelled, the search popup is
			// closed and the play screen is started.
			case PLAY_NEW_SONG:
				cancelNotResponseMessage();
				hideNumberSearchPopup();
				startPlayActivity();
				break;
			case ENTER_LIKE_RIGHT:
				LOG(false, "mainMenuHandler...ENTER_LIKE_RIGHT");
				App.Remote.moveFocus(KeyEvent.KEYCODE_DPAD_RIGHT);
				moveFocus(RIGHT);
				break;
			// The loading indicator is shown through App.Remote and stays up until the image
			// arrives and showFullScreenEvent hides it.
			case SHOW_FULL_SCREEN_EVENT:
				LOG(false, "mainMenuHandler...SHOW_FULL_SCREEN_EVENT");
				App.Remote.showLoading(LOADING_MAIN);
				loadFullScreenEventImage(msg.getData().getString("note"));
				break;
			case START_LOAD_THEME_SUBMENU:
				getThemeSubMenu();
				break;       	
			case SET_FOCUS:
				LOG(false, "mainMenuHandler...SET_FOCUS");
				setFocus(LEFT);
				break;
			case SHOW_SUBMENU_SHADOW:
				LOG(false, "mainMenuHandler...SHOW_SUBMENU_SHADOW");
				showSubMenuShadow(LEFT);
				setFocus(LEFT);
				break;
			case HIDE_EASY_POPUP:
			case CLOSE_EASY_POPUP:
				LOG(false, "mainHandler...HIDE_EASY_POPUP");
				hideEasyPopup();
				break;	       	
			// Resets every layer and places focus on the home TOP100 content.
			case GO_HOME:
				LOG(false, "mainHandler...GO_HOME");
				// Closes the easy popup first, because GO_HOME can come from it.
				hideEasyPopup();
				changeSubMenuMarginVisibility(View.GONE);
				hideSubMenuAll();
				removeMainMenuFocus();
				App.Remote.menu = MENU_HOME;
				selectMainMenu(App.Remote.menu);
				App.Remote.y = 0;
				changeMenu(MENU_HOME, true, NONE);
				App.Remote.child = CHILD_HOME_TOP100;
				App.Remote.x = 1;
				App.Remote.y = 0;
				break;
			case GO_SEARCH:
				LOG(false, "mainHandler...GO_SEARCH");
				hideEasyPopup();
				hideHomeShadow();
				changeSubMenuMarginVisibility(View.GONE);
				hideSubMenuAll();
				removeMainMenuFocus();
				App.Remote.menu = MENU_SEARCH;
				selectMainMenu(App.Remote.menu);
				App.Remote.y = 0;
				changeMenu(MENU_SEARCH, true, NONE);
				App.Remote.child = CHILD_SEARCH_LIST;
				App.Remote.submenu = 0;
				App.Remote.x = 2;
				App.Remote.y = 0;
				break;
			case SHOW_RESERVE_POPUP:
				LOG(false, "mainHandler...SHOW_RESERVE_POPUP");
				hideEasyPopup();
				showReservePopup();
				break;
			case GO_NOTICE_EVENT:
				LOG(false, "mainHandler...GO_NOTICE_EVENT");
				hideEasyPopup();
				hideHomeShadow();
				changeSubMenuMarginVisibility(View.GONE);
				hideSubMenuAll();
				removeMainMenuFocus();
				App.Remote.menu = MENU_CUSTOMER;
				selectMainMenu(App.Remote.menu);
				App.Remote.y = 2;
				changeMenu(MENU_CUSTOMER, true, NONE);
				App.Remote.child = CHILD_NOTICE_EVENT_LIST;
				App.Remote.submenu = 2;
				App.Remote.x = 3;
				App.Remote.y = 0;
				break;
			// The same teardown as exitNoraebang, but without releasing the button player.
			case EXIT_APP:
				if(tvSystem != null) {
					tvSystem.getSettings().setMicOnOff(false);
					tvSystem.disconnect();
				}
				sendVisitLog();
				finish();
				System.exit(0);
				break;
				// Popup 닫기 
			case CLOSE_COMMON_POPUP: 
				hideCommonPopup();
				break;
			// Shows a popup offering to go to ticket purchase. Confirming posts 16062702, handled
			// below, and cancelling closes it.
			case 16062701:
				showCommonPopup("이용권이 없어 반주곡을 재생할 수 없습니다.\r\n이용권 구매 메뉴로 이동하시겠습니까?\r\n(하루 2곡 무료)"
						, 16062702
						, CLOSE_COMMON_POPUP);
				break;
			// Moves straight to the ticket purchase page in the customer menu, with focus inside
			// it.
			case 16062702:
				LOG(false, "mainHandler...GO_PURCHASE_TICKET");
				// Cleared so the song chosen before is not kept as selected.
				App.Remote.songSelected = false;
				hideCommonPopup();
				hideHomeShadow();
				changeSubMenuMarginVisibility(View.GONE);
				hideSubMenuAll();
				removeMainMenuFocus();
				App.Remote.menu = MENU_CUSTOMER;
				selectMainMenu(App.Remote.menu);
				App.Remote.y = 0;
				changeMenu(MENU_CUSTOMER, true, NONE);
				App.Remote.child = CHILD_PURCHASE_TICKET;
				App.Remote.submenu = 0;
				App.Remote.x = 2;
				App.Remote.y = 0;
				break;
			case PLAY_BUTTON_SOUND:
				playBtnSound();
				break;
				// Popup - SubMenu
			case HIDE_HOT_SUB_MENU:
				hideHotSubMenu(NONE);
				break;
			case HIDE_THEME_SUB_MENU:
				hideThemeSubMenu(NONE);
				break;
			case HIDE_SEARCH_SUB_MENU:
				hideSearchSubMenu(NONE);
				break;
			case HIDE_CUSTOMER_SUB_MENU:
				hideCustomerSubMenu(NONE);
				break;
			case ON_CREATE_VIEW_SEARCH_FRGMENT:				
				moveFocus(5);
				break;
			case FORCE_KEY_EVENT_UP:
				App.Remote.moveFocus(KeyEvent.KEYCODE_DPAD_UP);
				moveFocus(UP);
				break;
			case FORCE_KEY_EVENT_DOWN:
				App.Remote.moveFocus(KeyEvent.KEYCODE_DPAD_DOWN);
				moveFocus(DOWN);
				break;
				// NETWORK
			case SHOW_NOT_RESPONSE_HOME_MESSAGE:
				mHomeNotResponse = true;
				showHomeNotResponsePopup("네트워크 연결에 실패했습니다.\r\n인터넷 연결 상태를 확인 후 다시 이용해주세요.\r\nOK키를 누르시면 앱이 종료됩니다.");
				break;
			case SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST:
				hideLoading();
				mHomeNotResponse = true;
				showNotResponseUnkownHostPopup("네트워크 연결에 실패했습니다.\r\n인터넷 연결 상태를 확인 후 다시 이용해주세요.\r\nOK키를 누르시면 앱이 종료됩니다.");
				break;
			case START_DOWNLOAD_MIC_IMAGE:
				loadMicImage();
				break;
				// Coupon alert
			case SHOW_COUPON_ALERT:
				LOG(false, "mainHandler...SHOW_COUPON_ALERT");
				showAlert(msg.getData().getString("reserve"));
				break;
			// Confirm from the coupon-exists popup, built in mainTicketPopupHandler case 18022601:
			// the popup is closed and the ticket fragment's provision step opens.
			case 18022602:
				hideCommonPopup();
				mFPurchaseTicket.showProvision();
				break;             	
			// Unlike PLAY_NEW_SONG, this downloads the song first; the download's completion then
			// starts the play screen.
			case PLAY_NEW_SONG_N:
				cancelNotResponseMessage();
				hideNumberSearchPopup();
				downloadSongFileN();
				break;
			default:
				break;
			}
		}
	};	

	// [VIEW, Main gateway Handler]
	final Handler mainGatewayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Receives Gateway replies, matched by the "state" id.
			switch(msg.getData().getInt("state")) {
			case COMPLETE_THEME_SUBMENU:
				// The list is taken from the Gateway object that made the request, and the
				// thumbnail chain starts from entry 0.
				mArrSubMenu = gw.mArrSubMenu;
				mImageLoadCount = 0;
				loadSubMenuImage();
				break;
			// Starts the ticket checks only if App.HaveTicket is still false: monthly, then the
			// older monthly product, then the day ticket.
			case 18022202:
				if (!App.HaveTicket) {
					checkMonthTicketState();
				}
				break;
			default:
				break;
			}
		}
	};

	// [VIEW, Main image load Handler]
	final Handler mainImageLoadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each completion case stores imageLoader.mBitMap and starts the next loader, so loads
			// run one at a time and the field is read before it is replaced.
			switch(msg.getData().getInt("state")) {
				// FULL SCREEN EVENT
			case COMPLETE_LOAD_FULL_SCREEN_EVENT_IMAGE:
				showFullScreenEvent();
				break;
			case COMPLETE_LOAD_THEME_SUBMENU_IMAGE:
				// Stores the thumbnail in the entry that was requested, then advances. For
				// example, with three entries, count goes 0, 1, 2, 3, and loadSubMenuImage stops
				// at 3.
				mArrSubMenu.get(mImageLoadCount).thumb = imageLoader.mBitMap;
				mImageLoadCount++;
				loadSubMenuImage();
				break;
			// Order of the purchase images: mic, day ticket (unless NoDayTicket), month ticket,
			// shop left, shop right.
			case COMPLETE_LOAD_CUSTOMER_MIC_IMAGE:
				mBmMic = imageLoader.mBitMap;
				loadDayTicketImage();
				break;
			case COMPLETE_LOAD_CUSTOMER_DAY_TICKET_IMAGE:
				LOG(false, "COMPLETE_LOAD_CUSTOMER_DAY_TICKET_IMAGE");
				mBmDay = imageLoader.mBitMap;
				loadMonthTicketImage();
				break;
			case COMPLETE_LOAD_CUSTOMER_MONTH_TICKET_IMAGE:
				LOG(false, "COMPLETE_LOAD_CUSTOMER_MONTH_TICKET_IMAGE");
				mBmMonth = imageLoader.mBitMap;
				loadShopLeftImage();
				break;
			case COMPLETE_LOAD_CUSTOMER_SHOP_LEFT_IMAGE:
				mBmShopLeft = imageLoader.mBitMap;
				loadShopRightImage();
				break;
			// The last image: everything is handed to the current purchase fragment. changeMenu
			// passes the same fields to any later instance.
			case COMPLETE_LOAD_CUSTOMER_SHOP_RIGHT_IMAGE:
				mBmShopRight = imageLoader.mBitMap;
				mFPurchaseTicket.setMainTicketPopupHandler(mainTicketPopupHandler); 
				mFPurchaseTicket.setSTBInformation(mSTBID, mMAC);
				mFPurchaseTicket.setTicketImage(mBmMonth, mBmDay);
				mFPurchaseTicket.setShopImage(mBmShopLeft, mBmShopRight);
				hideLoading();
				// 전체 이미지 파일 다운로드 완료 됐다고 알림
				App.allImageCompleted = true;
				// Also clears the loading overlay left from init's showLoading, re-showing the
				// content.
				LOG(false, "DOWNLOAD ALL IMAGE HAS FINISHED");
				break;
				// 네트워크 실패인 경우.
			case SHOW_NOT_RESPONSE_MESSAGE:
				hideLoading();
				QToast.show(getApplicationContext(), "네트워크 연결에 실패했습니다.\r\n확인 후 다시 시도해주세요.", true, Toast.LENGTH_SHORT);
				break;
			case SHOW_NOT_RESPONSE_HOME_MESSAGE:
				showHomeNotResponsePopup("네트워크 연결에 실패했습니다.\r\n인터넷 연결 상태를 확인 후 다시 이용해주세요.\r\nOK키를 누르시면 앱이 종료됩니다.");
				break;
			// The premium image also continues into the day ticket step of the same chain.
			case COMPLETE_LOAD_CUSTOMER_PREMIUM_TICKET_IMAGE:
				LOG(false, "COMPLETE_LOAD_CUSTOMER_PREMIUM_TICKET_IMAGE");
				mBmPremium = imageLoader.mBitMap;
				loadDayTicketImage();
				break;
			case SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST:
				hideLoading();
				mHomeNotResponse = true;
				showNotResponseUnkownHostPopup("네트워크 연결에 실패했습니다.\r\n인터넷 연결 상태를 확인 후 다시 이용해주세요.\r\nOK키를 누르시면 앱이 종료됩니다.");
				break;
			default:
				break;
			}
		}
	};

	// [VIEW, Main vass Handler]
	final Handler mainVassHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Ticket checks run in a chain: monthly, then older monthly, then day. A "Y" at any
			// step sets HaveTicket and the user letter, which sendVisitLog sends.
			switch(msg.getData().getInt("state")) {
			case 16061304:
				LOG(false, "mainVassHandler...VASS_COMPLETE_CHECK_DAY");
				// Compares mResult of the Vass object that made this request; only "Y" counts as
				// owning the product.
				if (vass.mResult.equals("Y")) {
					App.HaveTicket = true;
					App.User = "D";
				} else {
					// All three checks said no: the user is recorded as "N" and the free-character
					// animation starts.
					App.HaveTicket = false;
					App.User = "N";
					// 화면 가운데 캐릭터 표시
					mImageFreeCharacter.setVisibility(View.VISIBLE);
					sendAnimMessage();
				}
				break;
			// The monthly check failed, so the older monthly product is checked next.
			case 16061302:
				LOG(false, "mainVassHandler...VASS_COMPLETE_CHECK_MONTH");
				if (vass.mResult.equals("Y")) { // 월정액 이용권 사용자
					App.HaveTicket = true;
					App.User = "M";
				} else {
					// Each step creates a new Vass that replaces the field, so mResult is read
					// above before the replacement.
					checkMonthOldTicketState();
				}
				break;
			case 18103102:
				LOG(false, "mainVassHandler...VASS_COMPLETE_CHECK_MONTH_OLD");
				if (vass.mResult.equals("Y")) {
					App.HaveTicket = true;
					App.User = "M";
				} else {
					// Last step of the chain: the day ticket check.
					checkDayTicketState();
				}
				break;
				// 네트워크 실패인 경우.
			case SHOW_NOT_RESPONSE_MESSAGE:
				hideLoading();
				QToast.show(getApplicationContext(), "네트워크 연결에 실패했습니다.\r\n확인 후 다시 시도해주세요.", true, Toast.LENGTH_SHORT);
				break;
			case SHOW_NOT_RESPONSE_HOME_MESSAGE:
				showHomeNotResponsePopup("네트워크 연결에 실패했습니다.\r\n인터넷 연결 상태를 확인 후 다시 이용해주세요.\r\nOK키를 누르시면 앱이 종료됩니다.");
				break;
			case SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST:
				hideLoading();
				mHomeNotResponse = true;
				showNotResponseUnkownHostPopup("네트워크 연결에 실패했습니다.\r\n인터넷 연결 상태를 확인 후 다시 이용해주세요.\r\nOK키를 누르시면 앱이 종료됩니다.");
				break;
			default:
				break;
			}
		}
	};

	// [VIEW, Main ticket popup Handler]
	final Handler mainTicketPopupHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Drives the purchase popups. Provision or guide OK leads to the password popup, the
			// password result leads to the completion popup or an alert, and a product already
			// owned shows the exist popup.
			switch(msg.getData().getInt("state")) {
			case 16061313:
				LOG(false, "mainTicketPopupHandler...SHOW_TICKET_POPUP_PROVISTION");
				showTicketProvisionPopup();
				break;
			// The provision popup is closed before the password popup opens, since mPopup holds
			// only one id.
			case 16061321:
				LOG(false, "mainTicketPopupHandler...TICKET_POPUP_ENTER_PROVISION_OK");
				hideTicketProvisionPopup();
				showTicketPasswordPopup();
				break;
			case 16061322:
				LOG(false, "mainTicketPopupHandler...TICKET_POPUP_ENTER_PROVISION_CANCEL");
				hideTicketProvisionPopup();
				break;
			case 16061311:
				LOG(false, "mainTicketPopupHandler...SHOW_TICKET_POPUP_GUIDE");
				showTicketGuidePopup();
				break;
			case 16061323:
				LOG(false, "mainTicketPopupHandler...TICKET_POPUP_ENTER_GUIDE_OK");
				hideTicketGuidePopup();
				showTicketPasswordPopup();
				break;
			case 16061324:
				LOG(false, "mainTicketPopupHandler...TICKET_POPUP_ENTER_GUIDE_CANCEL");
				hideTicketGuidePopup();
				break;
			case 16061326:
				LOG(false, "mainTicketPopupHandler...TICKET_POPUP_ENTER_PASSWORD_CLOSE");
				hideTicketPasswordPopup();
				break;
			// The popup's "note" carries the duration shown on the completion popup.
			case 16061328:              
				LOG(false, "mainTicketPopupHandler...SHOW_TICKET_POPUP_COMPLETE");
				hideTicketPasswordPopup();
				showTicketCompletePopup(msg.getData().getString("note"));
				break;
			case 16061401:
				LOG(false, "mainTicketPopupHandler...TICKET_POPUP_ENTER_PRODUCT_EXIST");
				// Empty note means the owned product is the monthly one, with no end date;
				// otherwise the note is shown as the day ticket's remaining time.
				String existDuration = msg.getData().getString("note");
				// The result of equals decides between the two labels.
				if (existDuration.equals("")) // 월 정액 상품인 경우
					showTicketExistPopup("월정액 이용권", "해지시까지");
				else
					showTicketExistPopup("1일 이용권", existDuration);
				break;
				// 네트워크 실패인 경우.
			case SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST:
				hideLoading();
				mHomeNotResponse = true;
				showNotResponseUnkownHostPopup("네트워크 연결에 실패했습니다.\r\n인터넷 연결 상태를 확인 후 다시 이용해주세요.\r\nOK키를 누르시면 앱이 종료됩니다.");
				break;
			case 16061333:
				LOG(false, "mainTicketPopupHandler...TICKET_POPUP_ENTER_PASSWORD_INCORRECT");
				hideTicketPasswordPopup();
				showAlert("비밀번호 오류!\r\n확인 후 다시 입력해주세요.");
				break;
			case 16061403:
				LOG(false, "mainTicketPopupHandler...TICKET_POPUP_ENTER_PURCHASE_FAIL");
				hideTicketPasswordPopup();
				showAlert("결제 실패!\r\n다시 시도해주세요.");
				break;
			// A coupon is still active. The popup shows App.CouponDuration, and confirming posts
			// 18022602 to mainMenuHandler, which opens provision.
			case 18022601:
				LOG(false, "mainTicketPopupHandler...TICKET_POPUP_ENTER_COUPON_EXIST");
				showCommonPopup("무료쿠폰 이용 기간이 남았습니다.\r\n기간: " + App.CouponDuration + "까지\r\n이용권 구매를 원하시면 확인을 눌러주세요."
						, 18022602
						, CLOSE_COMMON_POPUP);
				break;
			default:
				break;
			}
		}
	};

	// *** FOR POPUP ***
	//**********************************************************************************
	// [VIEW, Main reserve popup Handler]
	final Handler mainReservePopupHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Handles the reserve popup and SongDownloader, which both post here.
			switch(msg.getData().getInt("state")) {
			// Here PLAY_NEW_SONG means the song has been chosen and still has to be downloaded; in
			// mainMenuHandler the same id starts playback directly.
			case PLAY_NEW_SONG:
				downloadSongFile();
				break;
			// The download finished in time, so the ten-second no-response timer is stopped before
			// the play screen starts.
			case DOWNLOAD_SONG_COMPLETE:
				LOG(false, "mainReservePopupHandler...DOWNLOAD_SONG_COMPLETE");
				cancelNotResponseMessage();
				hideLoading();
				startPlayActivity();
				break;
			case HIDE_RESERVE_POPUP:
				hideReservePopup();
				break;
				// 네트워크 실패인 경우.
			case SHOW_NOT_RESPONSE_MESSAGE:
				App.Remote.hideLoading();
				QToast.show(getApplicationContext(), "네트워크 연결에 실패했습니다.\r\n확인 후 다시 시도해주세요.", true, Toast.LENGTH_SHORT);
				break;
			case SHOW_NOT_RESPONSE_HOME_MESSAGE:
				showHomeNotResponsePopup("네트워크 연결에 실패했습니다.\r\n인터넷 연결 상태를 확인 후 다시 이용해주세요.\r\nOK키를 누르시면 앱이 종료됩니다.");
				break;
			case SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST:
				hideLoading();
				mHomeNotResponse = true;
				showNotResponseUnkownHostPopup("네트워크 연결에 실패했습니다.\r\n인터넷 연결 상태를 확인 후 다시 이용해주세요.\r\nOK키를 누르시면 앱이 종료됩니다.");
				break;
			case PLAY_NEW_SONG_N:
				cancelNotResponseMessage();
				downloadSongFileN();
				break;
			default:
				break;
			}
		}
	};

	//**********************************************************************************
	// [NETWORK]
	private void checkCouponState() {
		LOG(false, "checkCouponState()");

		// The Gateway reply goes to mainGatewayHandler, whose 18022202 case starts the monthly
		// ticket check when no ticket is known.
		gw = new Gateway(18022201, mainGatewayHandler);
		gw.makeRequestURL("&said=" + App.STB_ID);
		gw.start();
	}

	private void checkMonthTicketState() {
		LOG(false, "checkMonthTicketState()");

		// The reply goes to mainVassHandler. The box ID and the normalized MAC identify the box in
		// the query.
		vass = new Vass(16061301, mainVassHandler);
		vass.makeRequestURL("http://vass.hanafostv.com:8080/service/serviceAction.hm?m=checkPurchasePpmProduct&stb_id=" + App.STB_ID + "&id_product=6438928&mac_address=" + mMAC);
		vass.start();
	}

	private void checkMonthOldTicketState() {
		LOG(false, "checkMonthOldTicketState()");

		vass = new Vass(18103101, mainVassHandler);
		vass.makeRequestURL("http://vass.hanafostv.com:8080/service/serviceAction.hm?m=checkPurchasePpmProduct&stb_id=" + App.STB_ID + "&id_product=2837473&mac_address=" + mMAC);
		vass.start();
	}

	private void checkDayTicketState() {
		LOG(false, "checkDayTicketState()");

		// Day ticket query; the last step of the chain.
		vass = new Vass(16061303, mainVassHandler);
		vass.makeRequestURL("http://vass.hanafostv.com:8080/service/serviceAction.hm?m=checkPurchasePpvProduct&stb_id=" + App.STB_ID + "&id_product=2837474&mac_address=" + mMAC);
		vass.start();

	}

	private void getThemeSubMenu() {
		LOG(false, "getThemeSubMenu()");

		// The reply arrives as COMPLETE_THEME_SUBMENU in mainGatewayHandler, which copies
		// gw.mArrSubMenu and starts the thumbnails.
		gw = new Gateway(REQUEST_THEME_SUBMENU, mainGatewayHandler);
		gw.makeRequestURL("&said=" + App.STB_ID);
		gw.start();
	}

	private void sendVisitLog() {
		LOG(false, "sendVisitLog()");

		// Duration is whole seconds since init: for example, 125,400 ms becomes 125. The user
		// letter comes from the ticket checks.
		mEndTime = System.currentTimeMillis();
		// Integer division drops the part of a second left over.
		long duration = (mEndTime-mStartTime)/(1000);
		gw = new Gateway(SEND_VISIT_LOG, mainGatewayHandler);
		gw.makeRequestURL("&said=" + App.STB_ID + "&user=" + App.User + "&duration=" + String.valueOf(duration));
		gw.start();
	}

	private void loadSubMenuImage() {
		LOG(false, "loadSubMenuImage()");

		// Ends the chain once every entry has been requested; an empty list ends it at once.
		if (mImageLoadCount >= mArrSubMenu.size()) {
			LOG(false, "All submenu image download complete" + mImageLoadCount);
			return;
		}

		// Only one thumbnail is in flight at a time; the completion case calls back here for the
		// next index.
		imageLoader = new ImageLoader(mainImageLoadHandler);
		imageLoader.setURL(mArrSubMenu.get(mImageLoadCount).thumbURL, REQUEST_LOAD_THEME_SUBMENU_IMAGE);
		imageLoader.start();
	}

	// [Home Full Screen Event]
	private void loadFullScreenEventImage(String url) {
		LOG(false, "loadFullScreenEventImage()");
		LOG(false, "url : " + url);

		// When the image arrives, showFullScreenEvent reads the same loader's bitmap.
		imageLoader = new ImageLoader(mainImageLoadHandler);
		imageLoader.setURL(url, REQUEST_LOAD_FULL_SCREEN_EVENT_IMAGE);
		imageLoader.start();
	}

	//**********************************************************************************
	private void loadMicImage() {
		LOG(false, "loadMicImage()");
		LOG(false, "url : " + App.MicURL);

		// First link of the purchase image chain; each later link is started by the previous
		// completion case.
		imageLoader = new ImageLoader(mainImageLoadHandler);
		imageLoader.setURL(App.MicURL, REQUEST_LOAD_CUSTOMER_MIC_IMAGE);
		imageLoader.start();
	}

	private void loadPremiumTicketImage() {
		LOG(false, "loadPremiumTicketImage()");
		LOG(false, "url : " + App.PremiumTicketURL);

		imageLoader = new ImageLoader(mainImageLoadHandler);
		imageLoader.setURL(App.PremiumTicketURL, REQUEST_LOAD_CUSTOMER_PREMIUM_TICKET_IMAGE);
		imageLoader.start();
	}

	//**********************************************************************************
	private void loadDayTicketImage() {
		LOG(false, "loadDayTicketImage()");
		LOG(false, "url : " + App.DayTicketURL);

		// With no day ticket, the month image is fetched directly. mBmDay then keeps its old
		// value, null if it was never loaded, and that is what the purchase screen receives.
		if (!App.NoDayTicket) {
			LOG(false, "loadDayTicketImage() !NoDayTicket");
			imageLoader = new ImageLoader(mainImageLoadHandler);
			imageLoader.setURL(App.DayTicketURL, REQUEST_LOAD_CUSTOMER_DAY_TICKET_IMAGE);
			imageLoader.start();			
		} else { // 1일 이용권이 없으면 월정액 이미지로
			// Skips straight to the month step so the chain still reaches shop left, shop right
			// and the final hideLoading.
			LOG(false, "loadDayTicketImage() NoDayTicket");
			loadMonthTicketImage();
		}

	}

	private void loadMonthTicketImage() {
		LOG(false, "loadDayTicketImage()");
		LOG(false, "url : " + App.MonthTicketURL);

		// Its completion case continues with the left shop image.
		imageLoader = new ImageLoader(mainImageLoadHandler);
		imageLoader.setURL(App.MonthTicketURL, REQUEST_LOAD_CUSTOMER_MONTH_TICKET_IMAGE);
		imageLoader.start();
	}

	private void loadShopLeftImage() {
		LOG(false, "loadShopLeftImage()");
		LOG(false, "url : " + App.ShopLeftURL);

		imageLoader = new ImageLoader(mainImageLoadHandler);
		imageLoader.setURL(App.ShopLeftURL, REQUEST_LOAD_CUSTOMER_SHOP_LEFT_IMAGE);
		imageLoader.start();
	}

	private void loadShopRightImage() {
		LOG(false, "loadShopRightImage()");
		LOG(false, "url : " + App.ShopRightURL);

		// Its completion case ends the chain and hands every image to the purchase fragment.
		imageLoader = new ImageLoader(mainImageLoadHandler);
		imageLoader.setURL(App.ShopRightURL, REQUEST_LOAD_CUSTOMER_SHOP_RIGHT_IMAGE);
		imageLoader.start();
	}

	private void downloadSongFile() {
		LOG(false, "downloadSongFile()");

		// The reserve popup is closed first, which also resets mPopup, and then the loading
		// overlay covers the screen while the file downloads.
		hideReservePopup();
		showLoading(LOADING_MAIN);

		// Armed before the download starts. If DOWNLOAD_SONG_COMPLETE does not arrive within ten
		// seconds, the no-response popup replaces the loading screen.
		requestNotResponseMessage();
		down = new SongDownloader(mainReservePopupHandler);
		// The song is saved under the app's private files directory; the song number from App.Song
		// selects the file.
		down.mPath = getApplicationContext().getFilesDir().getPath();
		down.setURL("http://songs.example/down_new_mp3.asp?pro=" + App.Song.num);
		down.start();
	}

	private void downloadSongFileN() {
		LOG(false, "downloadSongFile()");

		hideReservePopup();
		showLoading(LOADING_MAIN);

		// Same as downloadSongFile but without arming the ten-second timer, so only the
		// downloader's own failure messages can end the wait.
		down = new SongDownloader(mainReservePopupHandler);
		down.mPath = getApplicationContext().getFilesDir().getPath();
		down.setURL("http://songs.example/down_new_mp3.asp?pro=" + App.Song.num);
		down.start();
	}

	//**********************************************************************************
	private void __________________COMMON() {}

	// *************************** LOG ****************************
	public void LOG(boolean printDefaultLOG, String msg) {
		// Every message goes to Log.e under the single "ZillerNoraebang" tag, whatever its
		// importance.
		if (printDefaultLOG)
			App.getLOGSTRING();

		// Log.e is used for all output, so these lines show at every log level.
		Log.e("ZillerNoraebang", msg); 
	}

	// *** DISPLAY ***
	private Point getDisplaySize() {
		// Returns the default display size in pixels; fragments and sub menus scale their layouts
		// from it.
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		Point displaySize = new Point();
		display.getSize(displaySize);

		return displaySize;
	}

	private int getSubMenuTopSize() {
		// Scales a 136-pixel offset designed for a 1080-pixel-high screen: 1080 gives 136, and 720
		// gives 720*136/1080 = 90 after integer division.
		int h = getDisplaySize().y;
		// Multiplying before dividing keeps the integer result from collapsing to 0.
		return h * 136 / 1080;
	}

	private int getThemeListSequence() {
		// Theme entries are shown six per page. For example, page 2 row 3 gives (2-1)*6+3 = 9.
		int page = (App.Remote.currentSubMenuPage - 1) * 6;
		int position = page + App.Remote.y;

		// Needs mArrSubMenu loaded and a numeric seq; otherwise Integer.valueOf or get throws.
		return Integer.valueOf(mArrSubMenu.get(position).seq);
	}

	private void setThemeListInformation() {
		LOG(false, "setThemeListInformation()");

		// If no entry matches themeSeq, position stays 0 and page 1 row 0 is chosen.
		int position = 0;
		// The loop does not stop at the first match, so with duplicate seq values the last match
		// wins.
		for (int i=0; i<mArrSubMenu.size(); i++) {
			if (mArrSubMenu.get(i).seq.equals(App.Remote.themeSeq))
				position = i;
		}

		// The reverse of getThemeListSequence: position 9 gives page 9/6+1 = 2 and row 9%6 = 3.
		App.Remote.currentSubMenuPage = (position / 6) + 1;
		App.Remote.submenu = position % 6;
	}

	private void initBTV() {
		// The BtvFramework path is used when its package is installed, and the TVSystem connection
		// otherwise. Both end by building the home screen once the box ID is read.
		if (isPackageExisted("com.skb.btv.framework")) {
			LOG(false, "com.skb.btv.framework existed");
			btvFramework = BtvFramework.getInstance(getApplicationContext());

			// [Mic]
			mAVControlManager = (AVControlManager) btvFramework.getBtvService("AVCONTROL_Service");
			// Each service reports through its own ready listener with no fixed order between
			// them. Status 1 is the only status acted on.
			mAVControlManager.setManagerReadyListener(new BtvFramework.ManagerReadyStatusListener() {

				@Override
				public void onManagerReady(Object object, int status) {
					// The mic is turned on as soon as the audio mixer is ready.
					if (status == 1)
						mAVControlManager.getAVControlServiceAudioMixer().enableMic(true);
				}
			});

			// [MODEL]
			mSystemManager = (SystemManager) btvFramework.getBtvService("SYSTEM_Service");
			mSystemManager.setManagerReadyListener(new BtvFramework.ManagerReadyStatusListener() {

				@Override
				public void onManagerReady(Object object, int status) {
					if (status == 1) {
						// Hides the mouse pointer and records the model name for other screens.
						mSystemManager.getSystemServiceDeviceInfo().setMousePointerVisible(false);
						App.STB_MODEL = mSystemManager.getSystemServiceDeviceInfo().getModelName();
						LOG(false, "SystemManager - App.STB_MODEL : " + App.STB_MODEL);
					}
				}
			});

			// [MAC]
			mNetworkManager = (NetworkManager) btvFramework.getBtvService("NETWORK_Service");
			// The MAC listener may fire before or after the ID listener; mMAC holds whatever has
			// arrived when the home screen is built.
			mNetworkManager.setManagerReadyListener(new BtvFramework.ManagerReadyStatusListener() {

				@Override
				public void onManagerReady(Object object, int status) {
					if (status == 1) {
						String sMAC;
						// Normalizes the MAC by dropping one leading zero from every octet. For
						// example, "05:0C:10" becomes "5:C:10", and an octet "00" becomes "0".
						String sMACOrigin = mNetworkManager.getNetworkServiceEthernet().getMacAddress();

						// strip the leading zero of each octet
						if(sMACOrigin.substring(0, 1).equals("0")) {
							String temp = sMACOrigin.substring(1, sMACOrigin.length());
							sMAC = temp;
						} else {
							sMAC = sMACOrigin;
						}
						// Dropping the first character handles the first octet; replace covers
						// every later one that follows a colon.
						sMAC = sMAC.replace(":0", ":");

						LOG(false, "NetworkManager - sMAC : " + sMAC);
						mMAC = sMAC;
						// Stored on App for requests made by other classes.
						App.STB_MAC = sMAC;
					}
				}
			});

			// [STBID]
			mPropertyManager = (PropertyManager) btvFramework.getBtvService("PROPERTY_Service");
			// This listener is the one that continues startup, since server requests need the box
			// ID.
			mPropertyManager.setManagerReadyListener(new BtvFramework.ManagerReadyStatusListener() {

				@Override
				public void onManagerReady(Object object, int status) {
					if (status == 1) {
						PropertyManager properManager = (PropertyManager)object;				
						// The ID is read from the platform property store under "STBID".
						String STB_ID = properManager.get(properManager.BTV_PROPERTY, "STBID", ""); 

						LOG(false, "PropertyManager - STB_ID : " + STB_ID);

						// remove braces from the STB ID
						for (int i=0; i<STB_ID.length(); i++) {
							// Copies every character except braces: "{AB-12}" gives "AB-12".
							// Characters are appended to mSTBIDOrigin, so this relies on it being
							// empty beforehand.
							if (!STB_ID.substring(i, i+1).equals("{") && !STB_ID.substring(i, i+1).equals("}"))
								mSTBIDOrigin += STB_ID.substring(i, i+1);
						}	

						// The same value feeds the fragments (mSTBID) and App.STB_ID, which every
						// Gateway URL uses.
						mSTBID = mSTBIDOrigin;
						App.STB_ID = mSTBID;

						LOG(false, "PropertyManager - sSTBID : " + mSTBID);

						// Builds the home screen and puts focus on its TOP100 content; the same
						// steps run in init on the non-platform path.
						changeMenu(MENU_HOME, true, NONE);
						selectMainMenu(App.Remote.menu);
						App.Remote.child = CHILD_HOME_TOP100;
						App.Remote.y = 0;
						App.Remote.x = 1;

						// Starts the coupon check (which leads into the ticket chain) and then the
						// theme sub menu load, now that App.STB_ID is set.
						checkCouponState();
						
						getThemeSubMenu();

						return;
					}
				}
			});
		} else {
			// Fallback path: TVSystem is obtained from the TV context and connected; setup
			// continues in TVPlatformListener.onTVServiceConnected.
			tvContextManager = TVContextManager.getInstance(getApplicationContext());
			tvService = tvContextManager.getService("TVSystem");
			tvSystem = (TVSystem) tvService;
			// Connection is asynchronous, so the home screen stays empty behind the loading
			// overlay until the callback runs.
			tvSystem.connect(new TVPlatformListener());
		}
	}

	/**
	 * Callbacks for the TVSystem connection. On connect it sets up the mic, and on the first
	 * connect only it reads the identity and builds the home screen; on disconnect it turns the
	 * mic off.
	 */
	public class TVPlatformListener extends TVSystem.ConnectionListener {
		@Override
		public void onTVServiceConnected() {
			LOG(false, "TVSystemService Connected");

			// Mic settings are applied on every connection, before the one-time block below.
			tvSystem.getSettings().setMicVolume(100);
			tvSystem.getSettings().setMicEchoLevel(1);
			tvSystem.getSettings().setMicOnOff(true);
			tvSystem.getSystem().setMousePointerVisible(false);

			// Without this flag, a reconnection would append the ID to mSTBIDOrigin again and
			// rebuild the home screen.
			if (!mSTBServiceSystemConnect) {
				mSTBServiceSystemConnect = true;

				String STB_ID = tvSystem.getSystem().getProperty("STBID");
				LOG(false, "STB_ID : " + STB_ID);

				for (int i=0; i<STB_ID.length(); i++) {
					if (!STB_ID.substring(i, i+1).equals("{") && !STB_ID.substring(i, i+1).equals("}"))
						mSTBIDOrigin += STB_ID.substring(i, i+1);
				}

				mSTBID = mSTBIDOrigin;

				mMACOrigin = tvSystem.getEthernet().getMacAddress();

				// The same normalization as the NetworkManager listener: one leading zero is
				// dropped per octet.
				if (mMACOrigin.substring(0, 1).equals("0")) {
					String temp = mMACOrigin.substring(1, mMACOrigin.length());
					mMAC = temp;
				} else {
					mMAC = mMACOrigin;
				}

				// ":0" is replaced by ":" throughout, so "0A:0B:1C" ends as "A:B:1C".
				mMAC = mMAC.replace(":0", ":");

				LOG(false, mSTBIDOrigin);
				LOG(false, mSTBID);
				LOG(false, mMACOrigin);
				LOG(false, mMAC);

				App.STB_ID = mSTBID;
				App.STB_MAC = mMAC;
				App.STB_MODEL = tvSystem.getSystem().getModelName();
				LOG(false, "MODEL NAME : " + App.STB_MODEL);

				// Same home setup as the PropertyManager path, now that ID, MAC and model are on
				// App.
				changeMenu(MENU_HOME, true, NONE);
				selectMainMenu(App.Remote.menu);
				App.Remote.child = CHILD_HOME_TOP100;
				App.Remote.y = 0;
				App.Remote.x = 1;

				checkCouponState();
				
				getThemeSubMenu();
			}
		}

		@Override
		public void onTVServiceDisconnected() {
			// The mic is turned off when the service drops; the one-time flag is not reset, so a
			// later connect only reapplies the mic settings.
			LOG(false, "TVSystemService disconnected");
			// tvSystem is still set here, so later mic calls keep going to it.
			tvSystem.getSettings().setMicOnOff(false);
		}
	}

	private void initBtnSound() {
		LOG(false, "initBtnSound()");
	}

	private void playBtnSound() {
		// Each press releases the previous player and creates a new one, so rapid presses restart
		// the sound and only one player is alive at a time.
		LOG(false, "playBtnSound()");

		// release the previous player and create a new one
		if (mMpBtn != null) 
		{
			if (mMpBtn.isPlaying())
				mMpBtn.stop();
			mMpBtn.release();
			mMpBtn = null;
		}

		// Creates and starts a player for the click sound in a single step.
		mMpBtn = MediaPlayer.create(getApplicationContext(), R.raw.btn3);
		mMpBtn.start();
	}

	public void readConfigValue() {
		// Settings are stored as strings. Only the exact value "Off" disables a feature, so a
		// missing key, which reads as the default, leaves it on.
		LOG(false, "readConfigValue()");

		LOG(false, "btnSound : " + getPreferences("btnSound"));
		LOG(false, "score : " + getPreferences("score"));

		// Any value other than "Off" counts as on.
		if (getPreferences("btnSound").equals("Off"))
			App.mBtnSoundOn = false;
		else
			App.mBtnSoundOn = true;

		if (getPreferences("score").equals("Off"))
			App.mScoreOn = false;
		else
			App.mScoreOn = true;
	}

	private String getPreferences(String key)
	{
		// Reads the private "config" preferences file of the application context, returning the
		// default when the key is absent.
		SharedPreferences pref = getApplicationContext().getSharedPreferences("config", Activity.MODE_PRIVATE);

		// Callers only compare the result with "Off".
		return pref.getString(key, "");
	}


	private boolean isSoftKeyboardShown(){
		View rootView = getWindow().getDecorView(); 
		int screenHeight = rootView.getHeight();

		return true;
	}


	public boolean isPackageExisted(String targetPackage){
		// Decides which platform path initBTV takes.
		PackageManager pm = getPackageManager();
		boolean isPackageExited= false;
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, which is
			// caught below and reported as false.
			pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
			isPackageExited=true;
		} catch (PackageManager.NameNotFoundException e) {
			isPackageExited=false;
		}
		return isPackageExited;
	}


	//**********************************************************************************
	private void __________________VIEW_VISIBILITY() {}

	private void showHomeShadow() {
		// Added once as a full-screen layer; the null check keeps it from being stacked twice.
		LOG(false, "showHomeShadow()");

		// mLayoutShadow is non-null exactly while the layer is attached; hideHomeShadow removes
		// it.
		if (mLayoutShadow == null) {
			LayoutInflater inf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			mLayoutShadow = (LinearLayout) inf.inflate(R.layout.layout_home_shadow, null);
			addContentView(mLayoutShadow, param);
		}
	}

	private void hideHomeShadow() {
		// Safe to call repeatedly; the GO_ message cases call it whether or not the shadow is
		// shown.
		LOG(false, "hideHomeShadow()");

		if (mLayoutShadow != null) { 
			((ViewGroup)mLayoutShadow.getParent()).removeView(mLayoutShadow);
			mLayoutShadow = null;
		}
	}

	//**********************************************************************************
	// [VIEW, Main menu]
	private void selectMainMenu(int target) {
		// Marks the chosen main menu with the selected text color and "on" icon. Background and
		// size are left to the focus code, so selection and focus can sit on different rows.
		LOG(false, "selectMainMenu()");

		TextView txtFocus = (TextView) mLayoutMainMenu.findViewById(VIEW_MAIN_MENU_TEXT[target]);   

		txtFocus.setTextColor(Color.parseColor("#DB5C4D")); 
		mLayoutMainMenu.findViewById(VIEW_MAIN_MENU_ICON[target]).setBackgroundResource(VIEW_MAIN_MENU_ICON_DRAWABLE_ON[target]);
	}

	private void removeMainMenuFocus() {
		// Full reset of every row (background, color, size, icon), used before jumping to another
		// menu so no old selection mark remains.
		LOG(false, "removeMainMenuFocus()");

		LinearLayout layoutFocus = null;
		TextView txtFocus = null;

		for (int count = 0; count < VIEW_MAIN_MENU_LAYOUT.length; count++) {
			layoutFocus = (LinearLayout) mLayoutMainMenu.findViewById(VIEW_MAIN_MENU_LAYOUT[count]);
			txtFocus = (TextView) mLayoutMainMenu.findViewById(VIEW_MAIN_MENU_TEXT[count]);    

			layoutFocus.setBackgroundResource(R.color.black);
			txtFocus.setTextColor(Color.parseColor("#EFEEE7"));
			txtFocus.setTextSize(16);
			mLayoutMainMenu.findViewById(VIEW_MAIN_MENU_ICON[count]).setBackgroundResource(VIEW_MAIN_MENU_ICON_DRAWABLE_OVER[count]);
		}
	}

	//**********************************************************************************
	// [VIEW, Sub menu]
	private void showSubMenuShadow(int direction) {
		// Used when focus returns from the sub menu to the main menu: the sub menu loses its focus
		// and is dimmed by its shadow, but stays on screen.
		LOG(false, "showSubMenuShadow()");

		switch (App.Remote.menu) {
		case MENU_HOT:
			submenuHot.clearFocus();
			submenuHot.changeShadowVisibility(View.VISIBLE);
			break;
		case MENU_THEME:
			submenuTheme.clearFocus(direction);
			submenuTheme.changeShadowVisibility(View.VISIBLE);
			break;
		case MENU_SEARCH:
			submenuSearch.clearFocus();
			submenuSearch.changeShadowVisibility(View.VISIBLE);
			break;
		case MENU_CUSTOMER:
			submenuCustomer.clearFocus();
			submenuCustomer.changeShadowVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	private void changeSubMenuMarginVisibility(int visibility) {
		// App.animating stays true from the start of the show animation until it ends. onKeyDown
		// ignores keys during that time, so focus cannot move mid-slide.
		LOG(false, "changeSubMenuMarginVisibility()");

		LinearLayout layoutSubMenuMargin = (LinearLayout) findViewById(R.id.layout_submenu_margin);
		layoutSubMenuMargin.setVisibility(visibility);

		if (visibility == View.VISIBLE) {
			Animation animSubmenuShow = AnimationUtils.loadAnimation(ZillerNoraebang.this, R.anim.anim_submenu_show);   
			animSubmenuShow.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					App.animating = false;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});  

			// Set just before the animation starts; onAnimationEnd clears it again.
			App.animating = true;
			layoutSubMenuMargin.startAnimation(animSubmenuShow);
		}
	}

	private void showConfigPopup() {
		// The config popup is tracked through App.Remote.child rather than mPopup, so setFocus,
		// not setPopupFocus, moves its focus.
		if (config == null) {
			config = new ConfigPopup(getApplicationContext());
			config.init();
			addContentView(config.getLayout(), config.getParam());
		}

		// Focus coordinates pX and pY restart at the first item each time the popup opens.
		App.Remote.child = CHILD_CONFIG_POPUP;
		App.Remote.pX = 0;
		App.Remote.pY = 0;
	}

	private void hideConfigPopup() {
		if (config != null) {
			((ViewManager)config.getLayout().getParent()).removeView(config.getLayout());
			config.getLayout().removeAllViews();
			config = null;
		}

		// Closing always returns focus to sub menu level.
		App.Remote.child = CHILD_SUB_MENU;
	}

	private void showFullScreenEvent() {
		// Uses the bitmap from the full-screen event loader that just finished; any key then
		// closes it through enter, back or the arrow cases.
		LOG(false, "showFullScreenEvent()");

		if (fEvent == null) {
			fEvent = new FullScreenEvent(getApplicationContext());
			// The event view gets imageLoader.mBitMap, which is still the event image because no
			// other load has started since.
			fEvent.init(imageLoader.mBitMap);
			addContentView(fEvent.getLayout(), fEvent.getParam());

			App.Remote.hideLoading();
		}
	}

	private void hideFullScreenEvent() {
		LOG(false, "hideFullScreenEvent()");

		if (fEvent != null) {
			((ViewManager)fEvent.getLayout().getParent()).removeView(fEvent.getLayout());
			fEvent.getLayout().removeAllViews();
			fEvent = null;
		}
	}

	// [VIEW, intent Play Activity]
	private void startPlayActivity() {
		// Starts PlayActivity with the current App.Song under "SongData".
		LOG(false, "startPlayActivity()");

		Intent intent = new Intent(getApplicationContext(), PlayActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtra("SongData", App.Song);
		intent.putExtras(bundle);
		// Request code 18 brings PlayActivity's result back to onActivityResult's case for that
		// value.
		startActivityForResult(intent, 18);
	}

	private void runFinishTimer() {
		// Shows loading, then starts PlayActivity two seconds later through TaskFinish.
		showLoading(LOADING_MAIN);
		mTimerFinish = new Timer();
		mTaskFinish = new TaskFinish();
		// A single two-second run; the Timer is not cancelled afterwards.
		mTimerFinish.schedule(mTaskFinish, 2000);
	}

	class TaskFinish extends TimerTask {
		@Override
		public void run() {
			// TimerTask runs on the Timer's thread, so the UI work is posted to the main thread.
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					hideLoading();
					Intent intent = new Intent(getApplicationContext(), PlayActivity.class);
					Bundle bundle = new Bundle();
					intent.putExtra("SongData", App.Song);
					intent.putExtras(bundle);
					startActivityForResult(intent, 18);
				}
			});
		}
	};

	//**********************************************************************************
	private void __________________VIEW_POPUP() {}

	// [VIEW, Common popup]
	private void showCommonPopup(String msg, int event1, int event2) {
		// Only one common popup can exist. While one is open, later calls do nothing, so the first
		// message and its events stay.
		LOG(false, "showCommonPopup()");

		// Writes COMMON_POPUP into mPopup, so OK, back and arrows are routed to this popup.
		if (cPopup == null) {
			mPopup = COMMON_POPUP;
			cPopup = new CommonPopup(getApplicationContext());
			cPopup.init(msg);
			cPopup.setMainHandler(mainMenuHandler);
			// event1 and event2 are handed to the popup along with mainMenuHandler; ids such as
			// EXIT_APP, CLOSE_COMMON_POPUP and 16062702 have cases there.
			cPopup.setEvent(event1, event2);
			addContentView(cPopup.getLayout(), cPopup.getParam());

			setFont();
		}
	}

	private void showHomeNotResponsePopup(String msg) {
		// One-button popup used for fatal network or permission failures. It has no handler, since
		// enterPopup ends the app when mHomeNotResponse is set.
		LOG(false, "showHomeNotResponsePopup()");

		PlayActivity playActivity = (PlayActivity) PlayActivity.ActivityPlay;
		// Skipped while PlayActivity exists, or when a common popup is already open.
		if (playActivity == null && cPopup == null) { // PlayActivity 가 없는 경우
			mPopup = COMMON_POPUP;
			cPopup = new CommonPopup(getApplicationContext());
			cPopup.mShowOneButton = true;
			cPopup.init(msg);
			addContentView(cPopup.getLayout(), cPopup.getParam());
		}
	}

	private void showNotResponseUnkownHostPopup(String msg) {
		// Same as showHomeNotResponsePopup but shown even while PlayActivity exists.
		if (cPopup == null) {
			mPopup = COMMON_POPUP;
			cPopup = new CommonPopup(getApplicationContext());
			cPopup.mShowOneButton = true;
			cPopup.init(msg);
			addContentView(cPopup.getLayout(), cPopup.getParam());
		}
	}

	private void hideCommonPopup() {
		// Every hide method follows this order: detach the layout from its parent, clear its
		// children, null the field, then reset mPopup so input returns to the screen.
		LOG(false, "hideCommonPopup()");

		if (cPopup != null) {
			((ViewManager)cPopup.getLayout().getParent()).removeView(cPopup.getLayout());
			cPopup.getLayout().removeAllViews();
			cPopup = null;

			mPopup = NONE;
		}
	}

	// [VIEW, Alert]
	private void showAlert(String msg) {
		// Single alert at a time; OK or back closes it through hideAlert.
		LOG(false, "showAlert()");

		if (alert == null) {
			mPopup = ALERT_POPUP;
			alert = new Alert(getApplicationContext());
			alert.init(msg); 
			addContentView(alert.getLayout(), alert.getParam());
			setFont();
		}
	}

	private void hideAlert() {
		LOG(false, "hideAlert()");

		if (alert != null) {
			((ViewManager)alert.getLayout().getParent()).removeView(alert.getLayout());
			alert.getLayout().removeAllViews();
			alert = null;

			mPopup = NONE;
		}
	}

	// [VIEW, Number search popup]
	private void showNumberSearchPopup() {
		// Opened by the first digit key, with mainMenuHandler so it can post PLAY_NEW_SONG or
		// PLAY_NEW_SONG_N.
		LOG(false, "showNumberSearchPopup()");

		if (nPopup == null) {
			mPopup = NUMBER_SEARCH_POPUP;
			nPopup = new NumberSearchPopup(getApplicationContext());
			nPopup.init();
			nPopup.setMainHandler(mainMenuHandler);
			addContentView(nPopup.getLayout(), nPopup.getParam());

			setFont();
		}
	}

	/**
	 * Also called after a song is chosen, before playback or download starts.
	 */
	private void hideNumberSearchPopup() {
		LOG(false, "hideNumberSearchPopup()");

		if (nPopup != null) {
			((ViewManager)nPopup.getLayout().getParent()).removeView(nPopup.getLayout());
			nPopup.getLayout().removeAllViews();
			nPopup = null;

			mPopup = NONE;
		}
	}

	// [VIEW, Easy popup]
	private void showEasyPopup() {
		// Opened by the menu, rewind or red key; mainMenuHandler receives its GO_ and HIDE_
		// messages.
		LOG(false, "showEasyPopup()");

		if (easy == null) {
			mPopup = EASY_POPUP;
			easy = new EasyPopup(getApplicationContext());
			easy.init();
			easy.setHandler(mainMenuHandler);
			addContentView(easy.getLayout(), easy.getParam());

			setFont();
		}
	}

	private void hideEasyPopup() {
		LOG(false, "hideEasyPopup()");

		if (easy != null) {
			((ViewManager)easy.getLayout().getParent()).removeView(easy.getLayout());
			easy.getLayout().removeAllViews();
			easy = null;

			mPopup = NONE;
		}
	}

	// [VIEW, Reserve popup]
	private void showReservePopup() {
		// Its events go to mainReservePopupHandler, which downloads and plays the chosen song.
		LOG(false, "showReservePopup()");

		if (rPopup == null) {
			mPopup = RESERVE_POPUP;
			rPopup = new ReservePopup(getApplicationContext());
			// ACTIVITY_MAIN tells the popup it was opened from this activity.
			rPopup.init(ACTIVITY_MAIN);
			rPopup.setHandler(mainReservePopupHandler);
			addContentView(rPopup.getLayout(), rPopup.getParam());

			setFont();
		}
	}

	private void hideReservePopup() {
		LOG(false, "hideReservePopup()");

		if (rPopup != null) {
			((ViewManager)rPopup.getLayout().getParent()).removeView(rPopup.getLayout());
			rPopup.getLayout().removeAllViews();
			rPopup = null;

			mPopup = NONE;
		}
	}

	// [VIEW, Ticket popup]
	private void showTicketExistPopup(String product, String duration) {
		// Closed by OK or back, with no other action.
		LOG(false, "showTicketExistPopup()");

		if (popupTicketExist == null) {
			mPopup = 16061320;
			popupTicketExist = new TicketExistPopup(getApplicationContext());
			popupTicketExist.init(product, duration);
			addContentView(popupTicketExist.getLayout(), popupTicketExist.getParam());
		}
	}

	private void hideTicketExistPopup() {
		LOG(false, "hideTicketExistPopup()");

		if (popupTicketExist != null) {
			((ViewManager)popupTicketExist.getLayout().getParent()).removeView(popupTicketExist.getLayout());
			popupTicketExist.getLayout().removeAllViews();
			popupTicketExist = null;

			mPopup = NONE;
		}
	}

	// [VIEW, Ticket popup]
	private void showTicketProvisionPopup() {
		// Both branches build the popup with App.Provision; its OK and cancel go to
		// mainTicketPopupHandler.
		LOG(false, "showTicketProvisionPopup()");

		if (popupTicketProvision == null) {
			mPopup = 16061318;
			popupTicketProvision = new TicketProvisionPopup(getApplicationContext());
			if (App.Remote.x == 2)
				popupTicketProvision.init(App.Provision);
			else
				popupTicketProvision.init(App.Provision);
			// The handler's provision OK case opens the password popup next.
			popupTicketProvision.setMainHandler(mainTicketPopupHandler);
			addContentView(popupTicketProvision.getLayout(), popupTicketProvision.getParam());

			setFont();
		}
	}

	private void hideTicketProvisionPopup() {
		LOG(false, "hideTicketProvisionPopup()");

		if (popupTicketProvision != null) {
			((ViewManager)popupTicketProvision.getLayout().getParent()).removeView(popupTicketProvision.getLayout());
			popupTicketProvision.getLayout().removeAllViews();
			popupTicketProvision = null;

			mPopup = NONE;
		}
	}

	private void showTicketGuidePopup() {
		// Second way into the password popup; its OK and cancel go to mainTicketPopupHandler.
		LOG(false, "showTicketGuidePopup()");

		if (popupTicketGuide == null) {
			mPopup = 16061316;
			popupTicketGuide = new TicketGuidePopup(getApplicationContext());
			popupTicketGuide.init();
			popupTicketGuide.setMainHandler(mainTicketPopupHandler);
			addContentView(popupTicketGuide.getLayout(), popupTicketGuide.getParam());

			setFont();
		}
	}

	private void hideTicketGuidePopup() {
		LOG(false, "hideTicketGuidePopup()");

		if (popupTicketGuide != null) {
			((ViewManager)popupTicketGuide.getLayout().getParent()).removeView(popupTicketGuide.getLayout());
			popupTicketGuide.getLayout().removeAllViews();
			popupTicketGuide = null;

			mPopup = NONE;
		}
	}

	private void showTicketPasswordPopup() {
		// Digit keys reach this popup through onKeyDown, since its id is 16061317.
		LOG(false, "showTicketPasswordPopup()");

		if (popupTicketPassword == null) {
			mPopup = 16061317;
			popupTicketPassword = new TicketPasswordPopup(getApplicationContext());
			popupTicketPassword.init();
			// Box ID and MAC are passed for the purchase request made from the popup.
			popupTicketPassword.setSTBInformation(mSTBID, mMAC);
			popupTicketPassword.setMainHandler(mainTicketPopupHandler);
			addContentView(popupTicketPassword.getLayout(), popupTicketPassword.getParam());

			setFont();
		}
	}

	private void hideTicketPasswordPopup() {
		LOG(false, "hideTicketPasswordPopup()");

		if (popupTicketPassword != null) {
			((ViewManager)popupTicketPassword.getLayout().getParent()).removeView(popupTicketPassword.getLayout());
			popupTicketPassword.getLayout().removeAllViews();
			popupTicketPassword = null;

			mPopup = NONE;
		}
	}

	private void showTicketCompletePopup(String duration) {
		// Shown after a successful purchase. The free-character animation stops because the user
		// now has a ticket.
		LOG(false, "showTicketCompletePopup()");

		if (popupTicketComplete == null) {
			// Removes the pending animation messages and hides the character before the popup
			// appears.
			clearAnimMessage();

			mPopup = 16061327;
			popupTicketComplete = new TicketCompletePopup(getApplicationContext());
			// When x is 2 the popup is built with one id and a fixed "until cancelled" duration;
			// otherwise it uses another id and the duration received from the purchase.
			if (App.Remote.x == 2)
				popupTicketComplete.init(16061329, "해지시까지");
			else if (App.Remote.x == 3) {
				popupTicketComplete.init(16061330, duration);
			} else
				popupTicketComplete.init(16061330, duration);
			addContentView(popupTicketComplete.getLayout(), popupTicketComplete.getParam());
		}
	}

	private void hideTicketCompletePopup() {
		LOG(false, "hideCompletePopup()");

		if (popupTicketComplete != null) {
			((ViewManager)popupTicketComplete.getLayout().getParent()).removeView(popupTicketComplete.getLayout());
			popupTicketComplete.getLayout().removeAllViews();
			popupTicketComplete = null;

			mPopup = NONE;
		}
	}

	//**********************************************************************************
	// [VIEW, Loading]
	private void showLoading(int display) {
		// Only one overlay is ever attached. A second call while it is shown keeps the first
		// overlay and ignores the new display mode.
		if (loading == null) {
			loading = new Loading(getApplicationContext());
			loading.init(display);
			addContentView(loading.getLayout(), loading.getParam());
		}
	}

	private void hideLoading() {
		// Besides removing the overlay, this always re-shows the content container that changeMenu
		// may have hidden, even when no overlay was shown.
		LOG(false, "hideLoading()");

		if (loading != null) {
			loading.stopAnimation();
			((ViewManager)loading.getLayout().getParent()).removeView(loading.getLayout());
			loading.getLayout().removeAllViews();
			loading = null;
		}

		// Null only before init has found the container.
		if (mLayoutContentContainer != null) {
			mLayoutContentContainer.setVisibility(View.VISIBLE);
		}
	}

	//**********************************************************************************
	// [VIEW, Sub menu]
	private void __________________VIEW_SUBMENU() {}

	private void hideSubMenuAll() {
		// NONE is not an animated direction for any sub menu, so all four are removed at once and
		// their fields nulled.
		LOG(false, "hideSubMenuAll()");

		hideHotSubMenu(NONE);
		hideThemeSubMenu(NONE);
		hideSearchSubMenu(NONE);
		hideCustomerSubMenu(NONE);
	}

	private void showHotSubMenu(int direction) {
		// Built only when absent: sliding from the left when arriving with DOWN, from the right
		// with LEFT, and with no animation for other directions.
		LOG(false, "showHotSubMenu()");

		if (submenuHot == null) {
			submenuHot = new HotSubMenu(getApplicationContext());
			submenuHot.mMainHandler = mainMenuHandler;
			submenuHot.initSubMenu(App.Remote.menu, getSubMenuTopSize());
			mLayoutSubMenu.addView(submenuHot.getLayout(), submenuHot.getParam());

			setFont();

			// The animation is chosen only when the view is first built; an existing sub menu is
			// left as it is.
			if (direction == DOWN)
				submenuHot.showAnimation(FROM_LEFT);
			if (direction == LEFT) 
				submenuHot.showAnimation(FROM_RIGHT);
		}
	}

	private void hideHotSubMenu(int direction) {
		// UP and RIGHT only play the hide animation and keep the object; every other direction
		// removes it and nulls the field.
		LOG(false, "hideHotSubMenu()");

		if (submenuHot != null) {

			// After an animated hide the field stays set, so a later show call finds it and does
			// not build a new one.
			if (direction == UP || direction == RIGHT)
				submenuHot.hideAnimation();
			else { 
				((ViewManager)submenuHot.getLayout().getParent()).removeView(submenuHot.getLayout());
				submenuHot.getLayout().removeAllViews();
				submenuHot = null;
			}
		}
	}

	private void showThemeSubMenu(int direction) {
		// The theme sub menu takes mArrSubMenu, so theme entries and their thumbnails must be
		// loaded before it is first shown.
		LOG(false, "showThemeSubMenu()");

		if (submenuTheme == null) {
			LOG(false, "showThemeSubMenu() [1]");
			submenuTheme = new ThemeSubMenu(getApplicationContext());
			submenuTheme.mMainHandler = mainMenuHandler;
			submenuTheme.setSubMenuData(mArrSubMenu);
			submenuTheme.initSubMenu(App.Remote.menu, getSubMenuTopSize());
			mLayoutSubMenu.addView(submenuTheme.getLayout(), submenuTheme.getParam());

			setFont();

			// Only LEFT animates; arriving from the rows above or below shows it without
			// animation.
			if (direction == LEFT)
				submenuTheme.showAnimation(FROM_RIGHT);
		}
	}

	private void hideThemeSubMenu(int direction) {
		// Only RIGHT animates and keeps the object; other directions remove it at once.
		LOG(false, "hideThemeSubMenu()");

		if (submenuTheme != null) {

			// RIGHT is the direction used when focus enters the content, so the panel slides away
			// instead of vanishing.
			if (direction == RIGHT)
				submenuTheme.hideAnimation();
			else {
				((ViewManager)submenuTheme.getLayout().getParent()).removeView(submenuTheme.getLayout());
				submenuTheme.getLayout().removeAllViews();
				submenuTheme = null;
			}
		}
	}

	private void showSearchSubMenu(int direction) {
		LOG(false, "showSearchSubMenu()");

		if (submenuSearch == null) {
			submenuSearch = new SearchSubMenu(getApplicationContext());
			submenuSearch.mMainHandler = mainMenuHandler;
			submenuSearch.initSubMenu(App.Remote.menu, getSubMenuTopSize());
			mLayoutSubMenu.addView(submenuSearch.getLayout(), submenuSearch.getParam());

			setFont();

			if (direction == LEFT)
				submenuSearch.showAnimation(FROM_RIGHT);
		}
	}

	private void hideSearchSubMenu(int direction) {
		LOG(false, "hideSearchSubMenu()");

		if (submenuSearch != null) {

			if (direction == RIGHT)
				submenuSearch.hideAnimation();
			else {
				((ViewManager)submenuSearch.getLayout().getParent()).removeView(submenuSearch.getLayout());
				submenuSearch.getLayout().removeAllViews();
				submenuSearch = null;
			}	
		}
	}

	private void showCustomerSubMenu(int direction) {
		// Slides from the left when arriving with UP and from the right with LEFT; otherwise it
		// appears without animation.
		LOG(false, "showCustomerSubMenu()");

		if (submenuCustomer == null) {
			submenuCustomer = new CustomerSubMenu(getApplicationContext());
			submenuCustomer.mMainHandler = mainMenuHandler;
			submenuCustomer.initSubMenu(App.Remote.menu, getSubMenuTopSize());
			mLayoutSubMenu.addView(submenuCustomer.getLayout(), submenuCustomer.getParam());

			setFont();

			// UP plays the same slide-from-left animation that the hot sub menu uses for DOWN.
			if (direction == UP)
				submenuCustomer.showAnimation(FROM_LEFT);
			if (direction == LEFT)
				submenuCustomer.showAnimation(FROM_RIGHT);
		}
	}

	private void hideCustomerSubMenu(int direction) {
		// DOWN and RIGHT animate and keep the object; any other direction removes it.
		LOG(false, "hideCustomerSubMenu()");

		if (submenuCustomer != null) {

			// The two animated directions match how focus can leave this row, down or into the
			// content.
			if (direction == DOWN || direction == RIGHT)
				submenuCustomer.hideAnimation();
			else {
				((ViewManager)submenuCustomer.getLayout().getParent()).removeView(submenuCustomer.getLayout());
				submenuCustomer.getLayout().removeAllViews();
				submenuCustomer = null;
			}
		}
	}

	//**********************************************************************************
	// [NETWORK]
	private void __________________NETWORK() {}

	//**********************************************************************************
	// Shows the network failure popup if a song download does not answer in time
	class TaskShowMessageNotResponse extends TimerTask {
		@Override
		public void run() {
			// TimerTask runs on the Timer's thread, so hiding loading and showing the popup are
			// posted to the main thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					hideLoading();
					mHomeNotResponse = true;
					showHomeNotResponsePopup("네트워크 연결에 실패했습니다.\r\n인터넷 연결 상태를 확인 후 다시 이용해주세요.\r\nOK키를 누르시면 앱이 종료됩니다.");
				}
			});
		}
	};

	/**
	 * Both are non-null only while a timeout is pending; cancelNotResponseMessage clears them.
	 */
	Timer mTimerShowMessageNotResponse = null;
	TaskShowMessageNotResponse mTaskShowMessageNotResponse = null;
	/**
	 * Arms a one-shot ten-second timeout. While one is pending, further calls do nothing, so the
	 * first deadline stands.
	 */
	private void requestNotResponseMessage() {
		// The null check is what keeps a second download from restarting the countdown.
		if (mTimerShowMessageNotResponse == null) {
			mTimerShowMessageNotResponse = new Timer();
			mTaskShowMessageNotResponse = new TaskShowMessageNotResponse();
			// 10 * 1000 ms is ten seconds from the call.
			mTimerShowMessageNotResponse.schedule(mTaskShowMessageNotResponse, 10 * 1000);
		}
	}

	/**
	 * Stops the pending timeout and clears both fields so the next requestNotResponseMessage can
	 * arm a new one; safe to call when nothing is pending.
	 */
	private void cancelNotResponseMessage() {
		// Cancelling the task stops it from running even if the Timer has already reached it in
		// its queue.
		if (mTaskShowMessageNotResponse != null) {
			mTaskShowMessageNotResponse.cancel();
			mTaskShowMessageNotResponse = null;
		}

		// Cancelling the Timer ends its thread; purge then drops any cancelled tasks still queued.
		if (mTimerShowMessageNotResponse != null) {
			mTimerShowMessageNotResponse.cancel();
			mTimerShowMessageNotResponse.purge();
			mTimerShowMessageNotResponse = null;
		}
	}

	// [Mic]
	public void pauseMicOnOff(boolean bOnOff) {
		// Turns the mic on or off on whichever platform object exists. onResume turns it on;
		// onStop turns it off when no PlayActivity is present.
		LOG(false, "pauseMicOnOff() : " + bOnOff);

		// Either object may be null, depending on which platform path initBTV took, so each is
		// checked on its own.
		if(tvSystem != null)
			tvSystem.getSettings().setMicOnOff(bOnOff);
		if (mAVControlManager != null) {
			mAVControlManager.getAVControlServiceAudioMixer().enableMic(bOnOff);
			LOG(false, "pauseMicOnOff : btvFramework : enableMic : " + bOnOff);
		}
	}
}
