/*
 * Shows a paged list of guide entries loaded from the network, plus two on/off settings (button
 * sound and song score), all driven by remote-control key calls such as moveFocus, enter and back.
 * onCreateView reads the stored settings, draws them, and starts a Gateway request for the list.
 * guideListGatewayHandler receives the reply, stores it in mArrGuide, sets the paging counters on
 * App.Remote and fills up to six rows. Pressing enter on a row fetches its detail into
 * NoticeEventPopup, and pressing enter on the bottom page bar calls changePage. Focus and paging
 * state live in App.Remote and App, not in this class. setSTBInformation must run before the view
 * is created, because its id goes into the request, and setMainHandler must run before any message
 * is sent to the main screen.
 */
package kr.co.zaltanex.zillernoraebang.fragment;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.zaltanex.zillernoraebang.App;
import kr.co.zaltanex.zillernoraebang.R;
import kr.co.zaltanex.zillernoraebang.construct.CommonConst;
import kr.co.zaltanex.zillernoraebang.construct.ConfigGuideViewConst;
import kr.co.zaltanex.zillernoraebang.construct.NetworkConst;
import kr.co.zaltanex.zillernoraebang.data.GuideData;
import kr.co.zaltanex.zillernoraebang.data.NoticeEventDetailData;
import kr.co.zaltanex.zillernoraebang.network.Gateway;
import kr.co.zaltanex.zillernoraebang.util.Calc;
import kr.co.zaltanex.zillernoraebang.util.QToast;
import kr.co.zaltanex.zillernoraebang.view.NoticeEventPopup;

@SuppressWarnings("unused")
public class ConfigGuideFragment extends Fragment implements CommonConst, NetworkConst, ConfigGuideViewConst {
	
	/**
	 * Root of the inflated layout; every findViewById here goes through it, so the focus and list
	 * methods only work after onCreateView.
	 */
	View v = null;
	
	String mSTBID;
	String mMAC;
	/**
	 * Holds only the latest request; the gateway handler reads gw.mArrGuide or gw.detail from it,
	 * so a newer request replaces the object those reads use.
	 */
	Gateway gw = null;

	/**
	 * Set by setMainHandler; sendMessage and both sendNotResponse methods dereference it.
	 */
	Handler mMainHandler;
	
	/**
	 * Non-null only while the detail popup is on screen; hideNoticeEventPopup clears it.
	 */
	NoticeEventPopup noticeEventPopup = null;
	
	/* 네트워크로 받을 가이드 데이터 */
	public ArrayList<GuideData> mArrGuide = null;
	
	/* 리모컨 포커스 위치 */
    public boolean mBeginFocus = false;
    
    /* 전송 부재 */    
    static final int SHOW_NOT_RESPONSE_MESSAGE = 16082901;
    /**
     * State value sent on to the main handler when the gateway reports no response with the plain
     * code.
     */
    static final int SHOW_NOT_RESPONSE_HOME_MESSAGE = 16083001;
    /**
     * Used both as a state received from the gateway and as the state sent on to the main handler.
     */
    static final int SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST = 17030901;


	// ************************************ 생성자 ************************************
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LOG(false, "onCreate()");
		
		/* 리모콘 핸들러 지정 */
        App.Remote.setConfigGuideHandler(configGuideHandler);
 	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		LOG(false, "onCreateView()");
		
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		v = inflater.inflate(R.layout.fragment_config_guide, container, false);
		
		// Settings must be read before clearConfigFocus, which picks its drawables from
		// App.mBtnSoundOn and App.mScoreOn.
		readConfigValue();
		clearConfigFocus();
		
		/* 제일 처음의 리모컨 포매팅과 디스플레이 */
		App.Remote.vertical = 7;
		// With vertical set to 7, y values 0 to 5 select list rows and y 6 (vertical - 1) selects
		// the page bar, as setFocus and enter test it.
		App.Remote.showLoading(LOADING_CONTENT);
		getGuideList();
		
		/* 폰트 포매팅 */
		App.Remote.applyFont();
				
		return v;
	}

	
	// ************************************ KEY DOWN ************************************
	private void __________________KEYDOWN() {};
	
	/**
	 * The two settings rows do not wrap: DOWN moves 0 to 1, UP moves 1 to 0, and any other
	 * direction or focus value leaves mConfigFocus as it is.
	 */
	public void remoteConfig(int direction) {
		LOG(false, "remoteConfig()");
		
		switch (App.Remote.mConfigFocus) {
		case 0:
			if (direction == DOWN) {
				App.Remote.mConfigFocus = 1;
			}

			break;
			
		case 1:
			if (direction == UP) {
				App.Remote.mConfigFocus = 0;
			}
			
			break;
		default:
			break;
		}
	}
	
	public void enter() {
		LOG(false, "enter()");
		
		// While focus is still in the main or sub menu, enter is handed to the main screen as
		// ENTER_LIKE_RIGHT.
		if (App.Remote.child == CHILD_MAIN_MENU || App.Remote.child == CHILD_SUB_MENU) {
			// 예외처리
			sendMessage(mMainHandler, ENTER_LIKE_RIGHT);
		} else {
			// An open popup takes enter first and is closed by it.
			if (App.Remote.noticeEventPopup) {
				/* 팝업 숨기기 */
				hideNoticeEventPopup();
			} else {
				if (App.Remote.config) {
					/* 보기 설정 */
					switch (App.Remote.mConfigFocus) {
					case 0:
						// The button sound is played only when the setting is switched on, never
						// when it is switched off.
						if (App.mBtnSoundOn) {
							App.mBtnSoundOn = false;
						} else {
							App.mBtnSoundOn = true;
							sendMessage(mMainHandler, PLAY_BUTTON_SOUND);
						}
						
						break;
					case 1:
						if (App.mScoreOn) {
							App.mScoreOn = false;
						} else {
							App.mScoreOn = true;
						}
						
						break;
					}
					
					// clearConfigFocus redraws both rows unfocused and hides their markers, and
					// setConfigFocus then redraws the focused one, so the order matters;
					// writeConfigValue then saves both flags.
					clearConfigFocus();
					setConfigFocus();
					writeConfigValue();
				} else {
					/* 공지 및 이벤트 상세 정보 불러오기 */
					
					if (App.Remote.y != App.Remote.vertical - 1) {
						/* 상세 정보 불러오기 */
						getGuideDetailData(mArrGuide.get(Calc.getNoticeEventListArrayPosition(App.Remote.y)).seq);
					}
					
					// The branch above handles list rows by fetching detail for the item that Calc
					// maps from y; this one handles the page bar. Both test the same y, so only
					// one of them runs.
					if (App.Remote.y == App.Remote.vertical - 1) {
						/* 페이지 이동 */
						changePage();
					}
				}
			}
		}
	}
	
	/**
	 * With no popup open, only CHILD_CONFIG_GUIDE_LIST has an action: focus goes back to the sub
	 * menu at x 1 and y equal to the stored submenu index, and the main screen redraws it. Any
	 * other child value does nothing.
	 */
	public void back() {
		LOG(false, "back");
		
		if (App.Remote.noticeEventPopup) {
			hideNoticeEventPopup();
		} else {
			switch (App.Remote.child) {
			case CHILD_CONFIG_GUIDE_LIST:
				App.Remote.child = CHILD_SUB_MENU;
				App.Remote.x = 1;
				App.Remote.y = App.Remote.submenu;
				
				clearFocus();
				
				/* 메인화면으로 핸들러 요청 */
				sendMessage(mMainHandler, SET_FOCUS);
				break;
			}
		}
	}



	// ************************************ 뷰의 포커스 ****************************************
	private void __________________VIEW_FOCUS() {};

	/**
	 * Changes only mConfigFocus or the popup scroll; the list row and page-bar position are read
	 * from App.Remote as they already stand, then redrawn.
	 */
	public void moveFocus(int direction) {
		LOG(false, "moveFocus()");
		
		if (App.Remote.noticeEventPopup) {
			/* 상세보기 팝업에서의 화면 스크롤 */
			if (direction == UP) {
				noticeEventPopup.scrollUp();
			} else if (direction == DOWN) {
				noticeEventPopup.scrollDown();
			}
		} else {
			if (App.Remote.config) {
				/* 보기 설정 */
				remoteConfig(direction);
			}
			
			clearFocus();
			setFocus();
		}
	}
	
	public void setFocus() {
		LOG(false, "setFocus()");
		
		// Exactly one region is highlighted: a settings row, a list row chosen by y, or a page
		// button chosen by x.
		if (App.Remote.config) {
			/* 해당 서브 메뉴 포커싱 */
			setConfigFocus();
		} else {
			if (App.Remote.y != App.Remote.vertical - 1) {
				setGuideListFocus();
			} else {
				setPageFocus();
			}
		}
	}
	
	/**
	 * Focused rows use the "change" drawables and unfocused rows use the "case" ones; the other
	 * row keeps whatever clearConfigFocus drew.
	 */
	public void setConfigFocus() {
		LOG(false, "setConfigFocus()");
		/* 보기 설정 메뉴 */
		
		switch (App.Remote.mConfigFocus) {
		case 0:	/* 벨소리 */
			int imgIDSound = R.drawable.sound_change_off;
			int imgIDSoundBtn = R.drawable.setbtn_change_on;
	
			if (App.mBtnSoundOn) {
				imgIDSound = R.drawable.sound_change_on;
				imgIDSoundBtn = R.drawable.setbtn_change_off;
			}

			View viewSound = v.findViewById(R.id.view_config_guide_sound_icon);
			View viewSoundBtn = v.findViewById(R.id.view_config_guide_sound_btn);
			
			viewSound.setBackgroundResource(imgIDSound);
			viewSoundBtn.setBackgroundResource(imgIDSoundBtn);
			
			/* focus visible */
			v.findViewById(R.id.view_config_guide_sound_focus).setVisibility(View.VISIBLE);

			break;
		case 1:	/* 노래점수 */
			int imgIDScore = R.drawable.score_change_off;
			int imgIDScoreBtn = R.drawable.setbtn_change_on;
			
			if (App.mScoreOn) {
				imgIDScore = R.drawable.score_change_on;
				imgIDScoreBtn = R.drawable.setbtn_change_off;
			}
			
			View viewScore = v.findViewById(R.id.view_config_guide_score_icon);
			View viewScoreBtn = v.findViewById(R.id.view_config_guide_score_btn);
			
			viewScore.setBackgroundResource(imgIDScore);			
			viewScoreBtn.setBackgroundResource(imgIDScoreBtn);		

			/* focus visible */
			v.findViewById(R.id.view_config_guide_score_focus).setVisibility(View.VISIBLE);
			
			break;
		}
	}
	
	// 가이드 목록 항목 포커싱
	public void setGuideListFocus() {
		LOG(false, "setGuideListFocus()");
		LOG(false, "y : " + String.valueOf(App.Remote.y));
		
		// y indexes VIEW_GUIDE_LIST directly, so it must be below that array's length. The focused
		// row gets a red background, red category text and a white title.
		LinearLayout layoutFocus = (LinearLayout) v.findViewById(VIEW_GUIDE_LIST[App.Remote.y]);
		/* background */
		layoutFocus.setBackgroundColor(Color.parseColor("#DB5C4D"));
		
		TextView textCategory = (TextView) layoutFocus.findViewById(R.id.text_item_config_guide_category);
		textCategory.setTextColor(Color.parseColor("#DB5C4D"));
		
		TextView textTitle = (TextView) layoutFocus.findViewById(R.id.text_item_config_guide_title);
		textTitle.setTextColor(Color.parseColor("#FFFFFF"));
	}
	
	// 페이지 포커싱
	private void setPageFocus() {
		LOG(false, "setPageFocus()");
		/* background */
		LinearLayout layoutPage = (LinearLayout) v.findViewById(VIEW_GUIDE_PAGE[App.Remote.x - 2]);
		layoutPage.setBackgroundResource(R.color.red_1);
		
		/* icon */
		View viewIcon = v.findViewById(VIEW_GUIDE_PAGE_ICON[App.Remote.x - 2]);
		viewIcon.setBackgroundResource(VIEW_GUIDE_PAGE_ICON_OVER[App.Remote.x - 2]);
		
		/* text */
		TextView textFocus = (TextView) v.findViewById(VIEW_GUIDE_PAGE_TEXT[App.Remote.x - 2]);
		textFocus.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Resets all three regions, so the setFocus call that follows leaves a single highlight.
	 */
	public void clearFocus() {
		LOG(false, "clearFocus()");
		
		/* 보기 설정 포커스 해제 */
		clearConfigFocus();
		/* 공지 및 이벤트 리스트 포커스 해제 */
		clearGuideListFocus();
		/* 페이지 포커스 해제 */
		clearPageFocus();
	}
	
	private void clearConfigFocus() {
		LOG(false, "clearConfigFocus()");
		int imgIDSound = R.drawable.sound_case_off;
		int imgIDSoundBtn = R.drawable.setbtn_case_off;
		
		if (App.mBtnSoundOn) {
			imgIDSound = R.drawable.sound_case_on;
			imgIDSoundBtn = R.drawable.setbtn_case_on;
		}
		
		View viewSound = v.findViewById(R.id.view_config_guide_sound_icon);
		View viewSoundBtn = v.findViewById(R.id.view_config_guide_sound_btn);
		
		viewSound.setBackgroundResource(imgIDSound);
		viewSoundBtn.setBackgroundResource(imgIDSoundBtn);
		
		/* hidden */
		v.findViewById(R.id.view_config_guide_sound_focus).setVisibility(View.GONE);
		
		int imgIDScore = R.drawable.score_case_off;
		int imgIDScoreBtn = R.drawable.setbtn_case_off;
		
		if (App.mScoreOn) {
			imgIDScore = R.drawable.score_case_on;
			imgIDScoreBtn = R.drawable.setbtn_case_on;
		}
		
		View viewScore = v.findViewById(R.id.view_config_guide_score_icon);
		View viewScoreBtn = v.findViewById(R.id.view_config_guide_score_btn);
		
		viewScore.setBackgroundResource(imgIDScore);
		viewScoreBtn.setBackgroundResource(imgIDScoreBtn);
		
		/* hidden */
		v.findViewById(R.id.view_config_guide_score_focus).setVisibility(View.GONE);
	}
	
	// 아래 부분 리스트 포커스 초기화
	private void clearGuideListFocus() {
		LOG(false, "clearGuideListFocus()");
		
		// Resets every row, including empty ones, to a white background and default text colours.
		for (int count = 0; count < VIEW_GUIDE_LIST.length; count++) {
			LinearLayout layoutFocus = (LinearLayout) v.findViewById(VIEW_GUIDE_LIST[count]);
			/* background */
			layoutFocus.setBackgroundColor(Color.parseColor("#FFFFFF"));
			
			TextView textCategory = (TextView) layoutFocus.findViewById(R.id.text_item_config_guide_category);
			textCategory.setTextColor(Color.parseColor("#606060"));
			
			TextView textTitle = (TextView) layoutFocus.findViewById(R.id.text_item_config_guide_title);
			textTitle.setTextColor(Color.parseColor("#396271"));
		}
	}
	
	public void clearPageFocus() {
		LOG(false, "clearPageFocus()");
		
		// Every page button goes back to white with its OFF icon, and its text label is hidden.
		for  (int count = 0; count < VIEW_GUIDE_PAGE.length; count++) {
			/* background */
			LinearLayout layoutPage = (LinearLayout) v.findViewById(VIEW_GUIDE_PAGE[count]);
			layoutPage.setBackgroundResource(R.color.white_2);
			
			/* icon */
			View viewIcon = v.findViewById(VIEW_GUIDE_PAGE_ICON[count]);
			viewIcon.setBackgroundResource(VIEW_GUIDE_PAGE_ICON_OFF[count]);
			
			/* text */			
			TextView textFocus = (TextView) v.findViewById(VIEW_GUIDE_PAGE_TEXT[count]);
			textFocus.setVisibility(View.GONE);
		}
		
		
	}
	
	
	// ************************************ 뷰의 표시 여부 ************************************
	private void __________________VIEW_VISIBILITY() {};
	
	// 하단부 페이지 정보 초기화
	private void initGuideListData() {
		// Writes only the total; the current page number is written by setGuideListData on each
		// redraw.
		LOG(false, "initGuideListData()");
		LOG(false, "total : " + String.valueOf(App.Remote.totalPage));
		
		/* 전체 페이지 정보 설정 */
		TextView textPageInfoTotal = (TextView) v.findViewById(R.id.text_config_guide_page_info_total);
		String total = "/ " + String.valueOf(App.Remote.totalPage);
		
		textPageInfoTotal.setText(total);
	}
	
	private void setGuideListData() {
		
		LOG(false, "setGuideListData()");
		
		// Blanking all rows first keeps rows past the end of a short last page hidden and empty.
		removeGuideListData();
		
		/* 페이지 정보 설정 */
		TextView textPageInfoCurrent = (TextView) v.findViewById(R.id.text_config_guide_page_info_current);
		String current = String.valueOf(App.Remote.currentPage) + " ";
		textPageInfoCurrent.setText(current);
		
		// The page decides the slice of mArrGuide that is shown.
		int currentPage = App.Remote.currentPage;
		
		// A currentPage of 0 is read as page 10, which gives start 54.
		if (currentPage == 0) {
			currentPage = 10;
		}
		
		// For page 3 this gives start 12, the thirteenth item.
		int start = (currentPage - 1) * 6;
		int end = 0;
		
		// Every page but the last shows six items. On the last page of 13 items, start is 12 and
		// end is 12 + 13 % 6 = 13, so one row is filled. An empty list has no page and fills none.
		if (App.Remote.currentPage < App.Remote.totalPage) {
			end = start + 6;
		} else {
			// A full last page, for example 12 items on page 2, has 12 % 6 == 0, so end is 6 + 6 =
			// 12 and all six rows are filled.
			if ((App.Remote.itemCount % 6) == 0 && App.Remote.itemCount != 0) {
				end = start + 6;
			} else {
				end = start + App.Remote.itemCount %6;
			}
		}
		
		// Row index restarts at 0 on each page, while dataCount walks through mArrGuide.
		int viewCount = 0;
		
		for (int dataCount = start; dataCount < end; dataCount++) {
			LOG(false, "setGuideListData");
			LinearLayout layoutFocus = (LinearLayout) v.findViewById(VIEW_GUIDE_LIST[viewCount]);
			/* background */
			layoutFocus.setBackgroundColor(Color.parseColor("#FFFFFF"));
			
			// The category box was hidden by removeGuideListData and is shown again only for rows
			// that get data.
			LinearLayout layoutCategory = (LinearLayout) layoutFocus.findViewById(R.id.layout_item_config_guide_category);
			layoutCategory.setVisibility(View.VISIBLE);			
			
			TextView textCategory = (TextView) layoutFocus.findViewById(R.id.text_item_config_guide_category);			
			textCategory.setText(mArrGuide.get(dataCount).category);
			
			TextView textTitle = (TextView) layoutFocus.findViewById(R.id.text_item_config_guide_title);
			textTitle.setText(mArrGuide.get(dataCount).title);
			
			viewCount++;
		}
	}
	
	private void removeGuideListData() {
		LOG(false, "setGuideListData()");
		
		for (int count = 0; count < VIEW_GUIDE_LIST.length; count++) {
			LinearLayout layoutFocus = (LinearLayout) v.findViewById(VIEW_GUIDE_LIST[count]);
			
			LinearLayout layoutCategory = (LinearLayout) layoutFocus.findViewById(R.id.layout_item_config_guide_category);
			
			layoutCategory.setVisibility(View.GONE);			
			
			TextView textCategory = (TextView) layoutFocus.findViewById(R.id.text_item_config_guide_category);			
			textCategory.setText("");
			
			TextView textTitle = (TextView) layoutFocus.findViewById(R.id.text_item_config_guide_title);
			textTitle.setText("");
		}
	}
	
	/* 공지 및 이벤트 - 상세 팝업창 */
	private void showNoticeEventPopup(NoticeEventDetailData data) {
		LOG(false, "showNoticeEventPopup()");
		
		// A popup is built only when none exists, so a repeat call keeps the one on screen. The
		// new popup is added over the activity content, and the main screen is asked to apply the
		// font to it.
		if (noticeEventPopup == null) {
			noticeEventPopup = new NoticeEventPopup(getActivity().getApplicationContext());
			noticeEventPopup.init(data);
			
			getActivity().addContentView(noticeEventPopup.getLayout(), noticeEventPopup.getParam());
			
			sendMessage(mMainHandler, APPLY_FONT);
		}
		
		// While this flag is set, enter and back close the popup and up and down scroll it.
		App.Remote.noticeEventPopup = true;
	}
	
	public void hideNoticeEventPopup() {
		LOG(false, "hideNoticeEventPopup()");
		
		// Detaches the layout from its parent and empties it; dropping the reference makes the
		// next show build a fresh popup.
		if (noticeEventPopup != null) {
			((ViewManager)noticeEventPopup.getLayout().getParent()).removeView(noticeEventPopup.getLayout());
			
			noticeEventPopup.getLayout().removeAllViews();
			noticeEventPopup = null;
		}
		
		App.Remote.noticeEventPopup = false;
	}
	
	// 페이지 바꾸기
	private void changePage() {
		LOG(false, "changePage()");
		
		// x 2 goes to the first page, 3 to the previous, 4 to the next and 5 to the last. At a
		// boundary a toast is shown and the method returns without redrawing. For example, page 2
		// of 3 with x 5 becomes page 3.
		switch (App.Remote.x) {
		case 2:
			if (App.Remote.currentPage == 1) {
				QToast.show(getActivity().getApplicationContext(), "첫번째 페이지입니다.", true, 0);
				return;
			} else {
				App.Remote.currentPage = 1;
			}
			
			break;
		case 3:
			if (App.Remote.currentPage == 1) {
				QToast.show(getActivity().getApplicationContext(), "첫번째 페이지입니다.", true, 0);
				return;
			} else {
				App.Remote.currentPage--;
			}
			
			break;
		case 4:
			if (App.Remote.currentPage == App.Remote.totalPage) {
				QToast.show(getActivity().getApplicationContext(), "마지막 페이지입니다.", true, 0);
				return;
			} else {
				App.Remote.currentPage++;
			}
			
			break;
		case 5:
			if (App.Remote.currentPage == App.Remote.totalPage) {
				QToast.show(getActivity().getApplicationContext(), "마지막 페이지입니다.", true, 0);
				return;
			} else {
				App.Remote.currentPage = App.Remote.totalPage;
			}
			
			break;
		}
		
		// After the rows are redrawn, focus is cleared and set again so the page button stays
		// highlighted.
		setGuideListData();
		clearFocus();
		setFocus();
	}
	
	// ****************************************** 핸들러 *****************************************
	private void __________________HANDLER() {};
	
	/* 초기화 */
    @SuppressLint("HandlerLeak")
	final Handler configGuideHandler = new Handler() {
    	
    	// Takes remote messages whose code sits under "state"; FOCUS_SUB_MENU removes every
    	// highlight, and MOVE_PAGE redraws the current page and focus without clearing first.
    	@Override
		public void handleMessage(Message msg) {
    		Bundle b;
    		b = msg.getData();
    		
    		int state = 0;
    		// A bundle with no "state" key yields 0.
    		state = b.getInt("state");
    		
    		switch (state) {
    		case FOCUS_SUB_MENU:
    			clearFocus();
    			break;
    		case MOVE_PAGE:
    			setGuideListData();
    			setFocus();
    			break;
    		}
    	}    	
    };
    
    public void setMainHandler(Handler h) {
		mMainHandler = h;
	}
    
    /**
     * Sends the HOME variant of the code, not the code the gateway sent.
     */
    public void sendNotResponseMessage() {
		Bundle b = new Bundle();
		
		b.putInt("state", SHOW_NOT_RESPONSE_HOME_MESSAGE);
		
		Message msg = mMainHandler.obtainMessage();
		msg.setData(b);
		
		mMainHandler.sendMessage(msg);
	}
    
    public void sendNotResponseMessageUnknownHost() {
		Bundle b = new Bundle();
		
		b.putInt("state", SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST);
		
		Message msg = mMainHandler.obtainMessage();
		msg.setData(b);
		
		mMainHandler.sendMessage(msg);
	}
    
    /* 네트워크 */
    @SuppressLint("HandlerLeak")
	final Handler guideListGatewayHandler = new Handler() {
    	// Handles every gateway reply; the loading indicator is hidden before the state is
    	// checked.
    	@Override
    	public void handleMessage(Message msg) {
    		
    		/* msg data */
    		Bundle b = msg.getData();
    		
    		App.Remote.hideLoading();
    		
    		/* data parsing */
    		int state = b.getInt("state");

    		switch (state) {
    		case COMPLETE_GUIDE_LIST:
    			// Takes the gateway's list, which the page counters below are computed from.
    			mArrGuide = gw.mArrGuide;
    			// Thirteen items give totalPage (13 + 5) / 6 = 3 and itemCount 13. The page reset
    			// and item count must be set before the list is drawn, because setGuideListData
    			// reads all three.
    			App.Remote.totalPage = (mArrGuide.size() + 5) / 6;
    			App.Remote.currentPage = 1;
    			App.Remote.itemCount = mArrGuide.size();
    			
    			// The total label is written before the rows, and the current page number is
    			// written inside setGuideListData.
    			initGuideListData();
    			setGuideListData();
    			
    			break;
    		case COMPLETE_GUIDE_DETAIL:
    			LOG(false, "noticeEventGatewayHandler...COMPLETE_GUIDE_DETAIL");
    			// Read from the gateway of the latest request, which enter started for the chosen
    			// row.
    			NoticeEventDetailData data = gw.detail;
    			
    			/* 상세 팝업창 표시 */
    			showNoticeEventPopup(data);
    			break;
        	case SHOW_NOT_RESPONSE_MESSAGE:
        		App.Remote.hideLoading();
				sendNotResponseMessage();
				break;
        	case SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST:
        		App.Remote.hideLoading();
				sendNotResponseMessageUnknownHost();
				break;
    		}
    	}
    };
    
    
	// ************************************ 공통 ************************************
	private void __________________COMMON() {};
	
	/**
	 * Always logs at error level under a fixed tag; the flag only calls App.getLOGSTRING() and
	 * does not use its result.
	 */
	public void LOG(boolean printDefaultLOG, String msg) {
		if (printDefaultLOG) {
			App.getLOGSTRING();
		}
		
		Log.e("ConfigGuideFragment", msg);
	}
	
	/**
	 * Puts the code under "state", the key both handlers here read.
	 */
	public void sendMessage(Handler hTarget, int state) {
		Bundle b = new Bundle();
		
		b.putInt("state", state);
		
		Message msg = hTarget.obtainMessage();
		msg.setData(b);
		
		hTarget.sendMessage(msg);
	}
	
	// 가이드 목록 요청
	private void getGuideList() {
		LOG(false, "getGuideList()");
		
		/* 네트워크 요청 - loading 보이기 */
		App.Remote.showLoading(LOADING_SUB);
		
		// Each request builds a new Gateway that replies to the same handler; makeRequestURL must
		// run before start.
		gw = new Gateway(REQUEST_GUIDE_LIST, guideListGatewayHandler);
		String data = "&said=" + mSTBID;
		gw.makeRequestURL(data);
		gw.start();
	}
	
	private void getGuideDetailData(String target) {
		LOG(false, "getGuideDetailData");
		
		/* 네트워크 요청 - loading 보이기 */
		App.Remote.showLoading(LOADING_SUB);
		
		gw = new Gateway(REQUEST_GUIDE_DETAIL, guideListGatewayHandler);
		// The detail request sends the entry's seq together with the same box id as the list
		// request.
		String data = "&seq=" + target + "&said=" + mSTBID;
		gw.makeRequestURL(data);
		gw.start();
	}
	
	public void setSTBInformation(String stbid, String mac) {
		LOG(false, "setSTBInformation()");
		
		mSTBID = stbid;
		mMAC = mac;
	}
	
	public void readConfigValue() {
		LOG(false, "readConfigValue()");

		String btnSound = getPreferences("btnSound");
		String score = getPreferences("score");
		
		LOG(false, "btnSound : " + btnSound);
		LOG(false, "score : " + score);
		
		// Any stored value other than "Off" counts as on, including the "" returned for a missing
		// key, so both settings start switched on.
		if (btnSound.equals("Off")) {
			App.mBtnSoundOn = false;
		} else {
			App.mBtnSoundOn = true;
		}
		
		if (score.equals("Off")) {
			App.mScoreOn = false;
		} else {
			App.mScoreOn = true;
		}
	}
	
	/**
	 * Both keys are rewritten on every call, even when only one setting changed.
	 */
	public void writeConfigValue() {
		LOG(false, "writeConfigValue()");
		
		if (App.mBtnSoundOn) {
			savePreferences("btnSound","On");
		} else {
			savePreferences("btnSound","Off");
		}
		
		if (App.mScoreOn) {
			savePreferences("score","On");
		} else {
			savePreferences("score","Off");
		}
	}
	
	// ********************************* 어플 설정값 저장 ************************************
	private String getPreferences(String key){
		// Reads the "config" preferences file; mode 0 is MODE_PRIVATE.
		SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("config", 0);
		return pref.getString(key, "");
	}

	private void savePreferences(String key, String data){
		SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("config", 0);
		SharedPreferences.Editor editor = pref.edit();

		editor.putString(key, data);
		// commit writes to disk on the calling thread before it returns.
		editor.commit();
	}
}
