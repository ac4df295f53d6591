/*
 * Runs a remote-controlled song list screen. It asks a Gateway for a list of songs, downloads one
 * thumbnail per visible song with ImageLoader, fills twelve item views per page, and repaints
 * focus colours as the shared App.Remote cursor moves; that cursor holds x, y, child, menu,
 * songSelected and the page counters. Control arrives through lifecycle callbacks, through public
 * calls such as moveFocus, enter and back, and through Handler messages whose Bundle carries an
 * int "state". Network replies land on songListGatewayHandler, songListImageLoadHandler and
 * songListDownloadHandler, and each of these starts the next step; results and errors go on to the
 * main handler given by setMainHandler. setSTBInformation and setListType feed the request built
 * in onCreateView, so they belong before the view is created.
 */
package kr.co.zaltanex.zillernoraebang.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import kr.co.zaltanex.zillernoraebang.App;
import kr.co.zaltanex.zillernoraebang.R;
import kr.co.zaltanex.zillernoraebang.construct.CommonConst;
import kr.co.zaltanex.zillernoraebang.construct.NetworkConst;
import kr.co.zaltanex.zillernoraebang.construct.ViewConst;
import kr.co.zaltanex.zillernoraebang.data.SongData;
import kr.co.zaltanex.zillernoraebang.network.Gateway;
import kr.co.zaltanex.zillernoraebang.network.ImageLoader;
import kr.co.zaltanex.zillernoraebang.network.SongDownloader;
import kr.co.zaltanex.zillernoraebang.util.Calc;
import kr.co.zaltanex.zillernoraebang.util.QToast;

/**
 * 곡 리스트 화면을 담당하는 Fragment
 */
public class SongListFragment extends Fragment implements NetworkConst, ViewConst, CommonConst {

	/**
	 * Values carried in the Bundle's "state" int. SHOW_NOT_RESPONSE_HOME_MESSAGE is what
	 * sendNotResponseMessage forwards to the main handler, while the other two are matched as
	 * replies inside the network handlers.
	 */
	static final int		SHOW_NOT_RESPONSE_HOME_MESSAGE			= 16083001;
	static final int		SHOW_NOT_RESPONSE_MESSAGE				= 16082901;
	static final int		SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST	= 17030901;

	/**
	 * Root of the inflated fragment_songlist layout, assigned in onCreateView. Every findViewById
	 * below goes through it, so the drawing methods only work once that has run.
	 */
	View 					v							= null;
	int 					mDisplayWidth 				= 0;							// 디바이스의 너비
	int 					mDisplayHeight 				= 0;							// 디바이스의 높이
	/**
	 * Genre page being shown. setGenreCategory draws GENRE_TEXT_1 for 1 and GENRE_TEXT_2 for 2,
	 * and songListHandler toggles it between the two.
	 */
	int 					mGenrePage					= 1;							// 카테고리 장르 페이지(1 or 2)
	int 					mSongSelectedFocus 			= 1;							// 선택된 곡의 포커스 (1 : 부르기, 2 : 예약하기)
	/**
	 * List kind chosen by setListType. It stays -1 until that call and selects both the request in
	 * onCreateView and the header drawn by applyListType.
	 */
	public int 				mListType					= -1;
	public int 				mThemeListSequence			= 0;
	public boolean			mBeginFocus					= false;
	/**
	 * Pixel width given to each thumbnail, derived from the screen height in setDisplaySize. It
	 * stays 0 until that call, and makeRightRectangleSize applies it.
	 */
	int 					mSongListItemSize			= 0;							// 곡의 높이(=넓이)
	String 					mSTBID;
	String 					mMAC;
	Handler					mMainHandler;
	/**
	 * Most recent Gateway. The handlers read its mArrSongList, mPlayFree and mCommingDate, so each
	 * new request replaces what they see.
	 */
	Gateway					gw							= null;							// Gateway
	ImageLoader				imageLoader					= null;							// 이미지 로더
	SongDownloader			down						= null;
	/**
	 * Thumbnails for the current page in load order. Slot n of the page shows element n, so the
	 * list is recreated whenever loading restarts from a new start index.
	 */
	ArrayList<Bitmap> 		mArrGenreBitmap				= new ArrayList<Bitmap>();		// 장르 비트맵이 담긴 ArrayList
	public ArrayList<SongData> mArrSongList				= null;							// 곡 리스트가 담긴 ArrayList
	/**
	 * Index into mArrSongList of the song whose thumbnail is fetched next.
	 * songListImageLoadHandler advances it after each completed image.
	 */
	int 					mImageLoadCount 			= 0;							// 이미지를 불러오기 위해 position을 저장하고 있는 변수
	/**
	 * Genre labels and request flags share indexes, so the genre item at x - 2 uses entry x - 2 of
	 * the matching arrays. Page 1 has seven entries and page 2 has six.
	 */
	String[] GENRE_TEXT_1 = new String[] {"발라드", "댄스", "R&B", "힙합", "트로트", "OST", "동요/만화"};
	String[] GENRE_TEXT_2 = new String[] {"ROCK", "일렉트로닉", "인디", "포크", "팝송", "일본곡"};
	String[] GENRE_FLAG_1 = new String[] {"B", "D", "RB", "RH", "T", "O", "DM"};
	String[] GENRE_FLAG_2 = new String[] {"R", "E", "I", "F", "POP", "JPOP"};
	/**
	 * Six month slots filled by makeMonthlyDate, with index 0 the current month. The three arrays
	 * hold the shown year, the shown month, and the year-month value sent with month requests.
	 */
	String[] MONTH_TEXT_YEAR = new String[] {"", "", "", "", "", ""};
	String[] MONTH_TEXT_MONTH = new String[] {"", "", "", "", "", ""};
	String[] MONTH_REQUEST = new String[] {"", "", "", "", "", ""};





	/**
	 * onCreate가 호출되면 곡 리스트 Handler를 등록한다
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LOG(false, "onCreate()");

		// 곡 리스트 Handler를 App.Remote에 설정한다
		App.Remote.setSongListHandler(songListHandler);	
	}


	
	/**
	 * Logs the first item's height before and after super.onResume(). v is already set here
	 * because the Fragment lifecycle runs onCreateView before onResume.
	 */
	@Override
	public void onResume() {
		LinearLayout layoutFocus1  = (LinearLayout) v.findViewById(R.id.include_item_song_1);
		LOG(false, "onResume1 song list item height : " + String.valueOf(layoutFocus1.getHeight()));
		super.onResume();
		LinearLayout layoutFocus2  = (LinearLayout) v.findViewById(R.id.include_item_song_1);
		LOG(false, "onResume2 song list item height : " + String.valueOf(layoutFocus2.getHeight()));
	}



	/**
	 * onCreateView시 뷰를 인플레이션한다. 인플레이션된 뷰를 반환한다
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @return
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mBeginFocus을 구분해서 해당하는 로딩을 보여준다
		LOG(false, "onCreateView()");
		// A fresh entry shows the content loading screen. Returning with mBeginFocus set shows the
		// sub loading screen instead.
		if (mBeginFocus == false) {
			App.Remote.showLoading(LOADING_CONTENT);
		} else {
			App.Remote.showLoading(LOADING_SUB);
		}
		
		v = (View) inflater.inflate(R.layout.fragment_songlist, container, false);

		// A fresh entry resets the genre state in App.Remote to flag "B", genre page 1 and
		// category 2; category 2 is the first item, since category items are indexed by value - 2.
		// Re-entering with focus instead restores the genre page from App.Remote.genre and redraws
		// the labels and the focus without a direction.
		if (mBeginFocus == false) {

			App.Remote.genreFlag = "B";
			App.Remote.genre = 1;
			App.Remote.category = 2;

		} else {
			mGenrePage = App.Remote.genre;
			setGenreCategory();
			moveFocus(NONE);
		}				

		// 메뉴와 리스트 종류에 따라 곡 리스트를 받을 Gateway를 정한다
		if (App.Remote.menu == MENU_HOT) {

			// applyListType must run before the switch: for LIST_SONG_MONTH it fills
			// MONTH_REQUEST, and index 0, the current month, is what the first month request
			// sends.
			applyListType();

			switch (mListType) {

			case LIST_SONG_NEW :
				gw = new Gateway(1, songListGatewayHandler);
				gw.makeRequestURL("&said=" + mSTBID);
				break;
			case LIST_SONG_CHART :
				gw = new Gateway(REQUEST_SONG_LIST_CHART, songListGatewayHandler);
				gw.makeRequestURL("&said=" + mSTBID);
				break;
			case LIST_SONG_MONTH :
				gw = new Gateway(REQUEST_SONG_LIST_MONTH, songListGatewayHandler);
				gw.makeRequestURL("&said=" + mSTBID + "&month=" + MONTH_REQUEST[0]);
				break;
			case LIST_SONG_GENRE :
				gw = new Gateway(REQUEST_SONG_LIST_GENRE, songListGatewayHandler);
				// The first genre request uses App.Remote.genreFlag, which a fresh entry has just
				// set to "B".
				gw.makeRequestURL("&said=" + mSTBID + "&flag=" + App.Remote.genreFlag);
				break;
			case LIST_SONG_OLDMAN :
				gw = new Gateway(REQUEST_SONG_LIST_OLDMAN, songListGatewayHandler);
				gw.makeRequestURL("&said=" + mSTBID);
				break;
			case LIST_SONG_MY :
				gw = new Gateway(REQUEST_SONG_LIST_MY, songListGatewayHandler);
				gw.makeRequestURL("&said=" + mSTBID);
				break;
			}

			// 그 외의 경우 테마 곡 리스트를 받는다
		} else {
			// Any menu other than MENU_HOT requests a theme list keyed by the sequence given
			// through setThemeListSequence.
			gw = new Gateway(REQUEST_SONG_LIST_THEME, songListGatewayHandler);
			gw.makeRequestURL("&said=" + mSTBID + "&themeSeq=" + String.valueOf(mThemeListSequence));

		}

		// GateWay로 서버에 곡 리스트 정보 요청
		gw.start();		
		
		// The request has been started by now, but its reply is handled later by
		// songListGatewayHandler. The view returned here still holds no song data.
		App.Remote.applyFont();
		
		LinearLayout layoutFocus  = (LinearLayout) v.findViewById(R.id.include_item_song_1);
		LOG(false, "onCreateView song list item height : " + String.valueOf(layoutFocus.getHeight()));
		
		return v;				
	}




	/////////////////////// VIEW FOCUS ////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void __________________VIEW_FOCUS() {};
	/**
	 * While a song is selected its sing and reserve buttons own the focus, so list movement is
	 * ignored. Otherwise every highlight is cleared first, leaving only the new position painted.
	 */
	public void moveFocus(int direction)
	{
		LOG(false, "moveFocus()");

		if (App.Remote.songSelected == false) {
			clearFocus();
			setFocus(direction);
		}
				 
	}
    
    
	/**
	 * 곡 리스트에서 포커스를 설정한다
	 * @param direction
	 */
	public void setFocus(int direction)
	{
		LOG(false, "setFocus()");

		LOG(false, "mListType : " + String.valueOf(mListType));
		// App.Remote.vertical is set per list so the cursor knows how many rows exist. Month and
		// genre lists put a category row at y 0, song rows in between and the page row at y 7.
		// Other lists have no category row and put the page row at y 6.
		switch (mListType) {
			
			case LIST_SONG_MONTH :
				
				App.Remote.vertical = 8;
				App.Remote.list = 2;
				
				if (App.Remote.y == 0) {
					setMonthCategoryFocus(direction);
				} else if (App.Remote.y == App.Remote.vertical - 1) {
					// Below the category row, the chosen category keeps a white highlight with red
					// text, so the category the list belongs to stays marked.
					setSelectedMonthCategoryFocus();
					setPageFocus();
				} else {
					setSelectedMonthCategoryFocus();
					setSongListFocus();
				}
				
				break;
			case LIST_SONG_GENRE :

				App.Remote.vertical = 8;
				App.Remote.list = 3;
				
				if (App.Remote.y == 0) {
					setGenreCategoryFocus(direction);
				} else if (App.Remote.y == App.Remote.vertical - 1) {
					setSelectedGenreCategoryFocus();
					setPageFocus();
				} else {
					setSelectedGenreCategoryFocus();
					setSongListFocus();
				}
				
				break;
			default :

				App.Remote.vertical = 7;

				if (App.Remote.y == App.Remote.vertical - 1) {
					setPageFocus();
				} else {
					setSongListFocus();	
				}
				
				break;
		}
		 
	}
	
	
	
	private void setMonthCategoryFocus(int direction) {
		
		LOG(false, "setMonthCategoryFocus()");

		// Only left and right moves along the category row reload the list; arriving from above or
		// below only paints the item. The month sent is MONTH_REQUEST[x - 2], so x 2 requests the
		// current month and x 7 the month five back.
		if (direction == LEFT || direction == RIGHT) {

			// 곡 리스트를 다시 불러오기 위해 카운트를 0, bitmap 어레이는 다시 만든다
			mImageLoadCount = 0;
			// A fresh bitmap list keeps thumbnail slots aligned with the new list, whose loading
			// restarts at index 0.
			mArrGenreBitmap = new ArrayList<Bitmap>();

			App.Remote.showLoading(LOADING_SUB);		// 로딩화면 보여주기
			gw = new Gateway(REQUEST_SONG_LIST_MONTH, songListGatewayHandler);
			gw.makeRequestURL("&said=" + mSTBID + "&month=" + MONTH_REQUEST[App.Remote.x - 2]);
			gw.start();

		}

		// Category items are indexed by x - 2, so x starts at 2 on this row.
		LinearLayout layoutFocus = (LinearLayout) v.findViewById(VIEW_SONGLIST_CATEGORY_MONTH_ITEM[App.Remote.x - 2]);
		layoutFocus.setBackgroundResource(R.color.red_1);
		TextView textYear = (TextView) layoutFocus.findViewById(R.id.text_category_month_year);
		textYear.setTextColor(Color.parseColor("#EFEEE7"));
		TextView textMonth = (TextView) layoutFocus.findViewById(R.id.text_category_month_month);
		textMonth.setTextColor(Color.parseColor("#EFEEE7"));
		
	}
	
	
	
	private void setGenreCategoryFocus(int direction) {
		
		LOG(false, "setGenreCategoryFocus()");
		
		if (direction == LEFT || direction == RIGHT) {
			
			// 곡 리스트를 다시 불러오기 위해 카운트를 0, bitmap 어레이는 다시 만든다
			mImageLoadCount = 0;
			mArrGenreBitmap = new ArrayList<Bitmap>();

			App.Remote.showLoading(LOADING_SUB);		// 로딩화면 보여주기
			
			// 곡 리스트를 다시 불러온다
			gw = new Gateway(REQUEST_SONG_LIST_GENRE, songListGatewayHandler);

			// App.Remote.genre picks the flag array. For example, with genre 2 and x 3 the request
			// carries GENRE_FLAG_2[1], the flag paired with the label GENRE_TEXT_2[1].
			String flag = "";
			if (App.Remote.genre == 1) {
				flag = GENRE_FLAG_1[App.Remote.x - 2];
			} else {
				flag = GENRE_FLAG_2[App.Remote.x - 2];
			}
			
			gw.makeRequestURL("&said=" + mSTBID + "&flag=" + flag);
			gw.start();

		}	

		LinearLayout layoutFocus = (LinearLayout) v.findViewById(VIEW_SONGLIST_CATEGORY_GENRE_ITEM[App.Remote.x - 2]);
		layoutFocus.setBackgroundResource(R.color.red_1);
		TextView textGenre = (TextView) layoutFocus.findViewById(R.id.text_category_genre);
		textGenre.setTextColor(Color.parseColor("#EFEEE7"));		
		
	}
	
	

	/**
	 * 곡 리스트에 포커스를 표시한다
	 */
	private void setSongListFocus() {
		
		LOG(true, "setSongListFocus()");		
		
		if (v != null) 
		{
			LinearLayout layoutFocus;
			
			// Month and genre lists have a category row above the songs, so a separate Calc
			// mapping turns (x, y) into an item view for them.
			if ((App.Remote.menu == MENU_HOT) && 
				((mListType == LIST_SONG_MONTH) || (mListType == LIST_SONG_GENRE))) {
				layoutFocus = (LinearLayout) v.findViewById(VIEW_SONGLIST_ITEM[Calc.getSongViewPositionHotCategory(App.Remote.x, App.Remote.y)]);
			} else {
				layoutFocus = (LinearLayout) v.findViewById(VIEW_SONGLIST_ITEM[Calc.getSongViewPosition(App.Remote.x, App.Remote.y)]);
			}
			
			layoutFocus.setBackgroundResource(R.color.red_1);
			
			
			// HOT 100 리스트의 경우 상승, 하강 이미지의 배경이미지를 다르게 한다
			if ((App.Remote.menu == MENU_HOT) && (mListType == LIST_SONG_CHART)
					&& mArrSongList != null && mArrSongList.get(Calc.getSongListArrayPosition(App.Remote.x, App.Remote.y)).rankUpDown.equals("0") ==  false) {
				// Chart items whose rankUpDown is not "0" get the highlighted arrow. A leading
				// minus picks the down image and anything else the up image, so "-3" shows down
				// and "5" shows up. The song is looked up through the array mapping, not the view
				// mapping.
				if (mArrSongList.get(Calc.getSongListArrayPosition(App.Remote.x, App.Remote.y)).rankUpDown.startsWith("-")) {
					layoutFocus.findViewById(R.id.view_item_song_up_down).setBackgroundResource(R.drawable.chart_down_over);
				} else {
					layoutFocus.findViewById(R.id.view_item_song_up_down).setBackgroundResource(R.drawable.chart_up_over);					
				}
			}
			// The focus marker becomes visible and all four texts switch to the light colour used
			// on red. clearSongListFocus reverses these same changes.
			layoutFocus.findViewById(R.id.view_item_song_focus).setVisibility(View.VISIBLE);
			TextView textRank = (TextView) layoutFocus.findViewById(R.id.text_item_song_rank);
			textRank.setTextColor(Color.parseColor("#EFEEE7"));
			TextView textUpDown = (TextView) layoutFocus.findViewById(R.id.text_item_song_up_down);
			textUpDown.setTextColor(Color.parseColor("#EFEEE7"));
			TextView textTitle = (TextView) layoutFocus.findViewById(R.id.text_item_song_title);
			textTitle.setTextColor(Color.parseColor("#EFEEE7"));
			TextView textSinger = (TextView) layoutFocus.findViewById(R.id.text_item_song_singer);
			textSinger.setTextColor(Color.parseColor("#EFEEE7"));
			
		}
		
	}
	
	
	
	private void setPageFocus() {
		
		LOG(false, "setPageFocus()");		
				
		// Page buttons are indexed by x - 2; x 2 to 5 are first, previous, next and last, matching
		// changePage. The focused button gets its over icon and its text label made visible.
		LinearLayout layoutFocus = (LinearLayout) v.findViewById(VIEW_SONG_LIST_PAGE[App.Remote.x - 2]);
		layoutFocus.setBackgroundResource(R.color.red_1);
		v.findViewById(VIEW_SONG_LIST_PAGE_ICON[App.Remote.x - 2]).setBackgroundResource(VIEW_SONG_LIST_PAGE_ICON_OVER[App.Remote.x - 2]);
		TextView textFocus = (TextView) v.findViewById(VIEW_SONG_LIST_PAGE_TEXT[App.Remote.x - 2]);
		textFocus.setVisibility(View.VISIBLE);		
		
	}
	
	
	
	private void setSelectedMonthCategoryFocus() {
		
		LOG(false, "setSelectedMonthCategoryFocus()");
				
		// App.Remote.category is indexed like x, so its initial value 2 marks the first month
		// item.
		LinearLayout layoutFocus = (LinearLayout) v.findViewById(VIEW_SONGLIST_CATEGORY_MONTH_ITEM[App.Remote.category - 2]);
		layoutFocus.setBackgroundResource(R.color.white_2);
		TextView textYear = (TextView) layoutFocus.findViewById(R.id.text_category_month_year);
		textYear.setTextColor(Color.parseColor("#DB5C4D"));
		TextView textMonth = (TextView) layoutFocus.findViewById(R.id.text_category_month_month);
		textMonth.setTextColor(Color.parseColor("#DB5C4D"));	
		
	}
	
	
	
	private void setSelectedGenreCategoryFocus() {
		
		LOG(false, "setSelectedGenreCategoryFocus()");
		
		LinearLayout layoutFocus = (LinearLayout) v.findViewById(VIEW_SONGLIST_CATEGORY_GENRE_ITEM[App.Remote.category - 2]);
		layoutFocus.setBackgroundResource(R.color.white_2);
		TextView textGenre = (TextView) layoutFocus.findViewById(R.id.text_category_genre);
		textGenre.setTextColor(Color.parseColor("#DB5C4D"));	
		
	}
	
	

	/**
	 * 포커스가 변경될 때 곡 리스트에서 포커스를 제거한다 
	 */
	public void clearFocus()
	{
		LOG(false, "clearFocus()");

		// All four areas are reset whatever the list type, so the layout must contain the month,
		// genre, song and page views even while they are hidden.
		if (v != null) {

			clearCategoryMonthFocus();
			clearCategoryGenreFocus();
			clearSongListFocus();
			clearPageFocus();
			
		}

	}
	
	

	/**
	 * 카테고리 월 아이템의 포커스를 제거한다 
	 */
	public void clearCategoryMonthFocus() {
		
		LOG(false, "clearCategoryMonthFocus()");		
		
		for (int count = 0; count < VIEW_SONGLIST_CATEGORY_MONTH_ITEM.length; count++) {
			LinearLayout layoutFocus = (LinearLayout) v.findViewById(VIEW_SONGLIST_CATEGORY_MONTH_ITEM[count]);
			layoutFocus.setBackgroundResource(R.color.gray_1);
			TextView textYear = (TextView) layoutFocus.findViewById(R.id.text_category_month_year);
			textYear.setTextColor(Color.parseColor("#484848"));
			TextView textMonth = (TextView) layoutFocus.findViewById(R.id.text_category_month_month);
			textMonth.setTextColor(Color.parseColor("#484848"));
		}
		
	}
	
	

	/**
	 * 카테고리 장르 아이템의 포커스를 제거한다 
	 */
	public void clearCategoryGenreFocus() {
		
		LOG(false, "clearCategoryGenreFocus()");		
		
		for (int count = 0; count < VIEW_SONGLIST_CATEGORY_GENRE_ITEM.length; count++) {
			LinearLayout layoutFocus = (LinearLayout) v.findViewById(VIEW_SONGLIST_CATEGORY_GENRE_ITEM[count]);
			layoutFocus.setBackgroundResource(R.color.gray_1);
			TextView textGenre = (TextView) layoutFocus.findViewById(R.id.text_category_genre);
			textGenre.setTextColor(Color.parseColor("#484848"));
		}
		
	}
	
	

	/**
	 * 곡 리스트에서 포커스를 제거한다 
	 */
	public void clearSongListFocus() {
		
		LOG(false, "clearSongListFocus()");			

		// count walks the item views while item walks the song array from the page's first index.
		// The arrow check is skipped for slots past the end of the list, where item is not below
		// the size.
		int item = Calc.getSongListArrayPosition(2, 0);
		
		for (int count = 0; count < VIEW_SONGLIST_ITEM.length; count++) {

			LinearLayout layoutFocus = (LinearLayout) v.findViewById(VIEW_SONGLIST_ITEM[count]);
			layoutFocus.setBackgroundResource(R.color.white_2);
			
			// HOT 100 리스트의 경우 상승, 하강 이미지의 배경이미지를 다르게 한다
			if ((App.Remote.menu == MENU_HOT) && (mListType == LIST_SONG_CHART)
					&& mArrSongList != null && item < mArrSongList.size() && mArrSongList.get(item).rankUpDown.equals("0") == false) {
				// Unfocused chart items get back the plain up or down arrow, chosen by the same
				// leading-minus rule used when focusing.
				layoutFocus.findViewById(R.id.view_item_song_up_down).setVisibility(View.VISIBLE);
				if (mArrSongList.get(item).rankUpDown.startsWith("-")) {
					layoutFocus.findViewById(R.id.view_item_song_up_down).setBackgroundResource(R.drawable.chart_down);
				} else {
					layoutFocus.findViewById(R.id.view_item_song_up_down).setBackgroundResource(R.drawable.chart_up);					
				}
			}				
			
			layoutFocus.findViewById(R.id.view_item_song_focus).setVisibility(View.GONE);
			TextView textRank = (TextView) layoutFocus.findViewById(R.id.text_item_song_rank);
			textRank.setTextColor(Color.parseColor("#396271"));
			TextView textUpDown = (TextView) layoutFocus.findViewById(R.id.text_item_song_up_down);
			textUpDown.setTextColor(Color.parseColor("#606060"));
			TextView textTitle = (TextView) layoutFocus.findViewById(R.id.text_item_song_title);
			textTitle.setTextColor(Color.parseColor("#396271"));
			TextView textSinger = (TextView) layoutFocus.findViewById(R.id.text_item_song_singer);
			textSinger.setTextColor(Color.parseColor("#606060"));
			
			item++;
			
		}
		
	}	

	

	/**
	 * 페이지 버튼의 포커스를 제거한다 
	 */
	public void clearPageFocus() {
		
		LOG(false, "clearPageFocus()");		
		
		for (int count = 0; count < VIEW_SONG_LIST_PAGE.length; count++) {
			((LinearLayout) v.findViewById(VIEW_SONG_LIST_PAGE[count])).setBackgroundResource(R.color.white_2);
			v.findViewById(VIEW_SONG_LIST_PAGE_ICON[count]).setBackgroundResource(VIEW_SONG_LIST_PAGE_ICON_OFF[count]);
			((TextView) v.findViewById(VIEW_SONG_LIST_PAGE_TEXT[count])).setVisibility(View.GONE);
		}
		
	}	

	
	
	/**
	 * 곡 리스트에서 곡 선택시 부르기 또는 예약하기 포커스를 표시한다
	 */
	private void setSongSelectedFocus() {
				
		// The item view is found the same way as in setSongListFocus, so the buttons painted
		// belong to the song under the cursor.
		LinearLayout layoutFocus;
		if ((App.Remote.menu == MENU_HOT) && 
			((mListType == LIST_SONG_MONTH) || (mListType == LIST_SONG_GENRE))) {
			layoutFocus = (LinearLayout) v.findViewById(VIEW_SONGLIST_ITEM[Calc.getSongViewPositionHotCategory(App.Remote.x, App.Remote.y)]);
		} else {
			layoutFocus = (LinearLayout) v.findViewById(VIEW_SONGLIST_ITEM[Calc.getSongViewPosition(App.Remote.x, App.Remote.y)]);
		}	
		

		LinearLayout layoutSing = (LinearLayout) layoutFocus.findViewById(R.id.layout_item_song_sing);			
		TextView textSing = (TextView) layoutFocus.findViewById(R.id.text_item_song_sing);
		LinearLayout layoutReserve = (LinearLayout) layoutFocus.findViewById(R.id.layout_item_song_reserve);
		TextView textReserve = (TextView) layoutFocus.findViewById(R.id.text_item_song_reserve);

		// 부르기 또는 예약하기 포커스를 표시
		switch (mSongSelectedFocus) {
		// 부르기 포커스
			case 1:
				layoutSing.setBackgroundResource(R.color.red_1);
				layoutFocus.findViewById(R.id.view_item_song_sing_icon).setBackgroundResource(R.drawable.btn_selectsong_on);
				textSing.setTextColor(Color.parseColor("#EFEEE7"));
				layoutReserve.setBackgroundResource(R.color.white_1);
				layoutFocus.findViewById(R.id.view_item_song_reserve_icon).setBackgroundResource(R.drawable.btn_selectreserv_off);
				textReserve.setTextColor(Color.parseColor("#606060"));
				
				break;
			// 예약하기 포커스
			case 2:
				layoutSing.setBackgroundResource(R.color.white_1);
				layoutFocus.findViewById(R.id.view_item_song_sing_icon).setBackgroundResource(R.drawable.btn_selectsong_off);
				textSing.setTextColor(Color.parseColor("#606060"));
				layoutReserve.setBackgroundResource(R.color.red_1);
				layoutFocus.findViewById(R.id.view_item_song_reserve_icon).setBackgroundResource(R.drawable.btn_selectreserv_on);
				textReserve.setTextColor(Color.parseColor("#EFEEE7"));
				
				break;
		}	

	}
	
	
	
	
	
	/////////////////////// VISIBILITY ////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void __________________VIEW_VISIVILITY() {};
	private void showRequireTicketPopup() {
		LOG(false, "showCommonPopup()");
		// Reached from the play-free reply when play is not free: state 16062701 goes to the main
		// handler, which shows the popup.
		sendMessage(mMainHandler, 16062701);
	}

	
	
	/**
	 * Hides the info header and both category rows. applyListType calls it first, so only the
	 * section for the current list type ends up visible.
	 */
	public void hideListType() {
		LinearLayout layoutInfo = (LinearLayout) v.findViewById(R.id.layout_songlist_info);
		layoutInfo.setVisibility(View.GONE);
		LinearLayout layoutCategoryMonth = (LinearLayout) v.findViewById(R.id.layout_songlist_month);
		layoutCategoryMonth.setVisibility(View.GONE);
		LinearLayout layoutCategoryGenre = (LinearLayout) v.findViewById(R.id.layout_songlist_genre);
		layoutCategoryGenre.setVisibility(View.GONE);
	}
	
	
	
	public void showListInfo() {		
		LinearLayout layoutInfo = (LinearLayout) v.findViewById(R.id.layout_songlist_info);
		layoutInfo.setVisibility(View.VISIBLE);
	}
	
	
	
	public void setListInfo() {
		TextView textInfoTitle = (TextView) v.findViewById(R.id.text_songlist_title);
		TextView textInfoSubscript = (TextView) v.findViewById(R.id.text_songlist_subscript);
		String title = "";
		String subscript = "";
		// Only the four plain list types get text; for month, genre or any other type both strings
		// stay empty. For LIST_SONG_NEW, initSongListData later replaces the subscript set here
		// with the date from the Gateway.
		switch(mListType) {
			case LIST_SONG_NEW : 
				title = "노래나라 최신곡이 바로바로~";
				subscript = "마지막 2016.09.25";
				break;
			case LIST_SONG_CHART : 
				title = "노래나라 HOT 100";
				subscript = "최근 가장 핫한 곡으로 불러보세요~";
				break;
			case LIST_SONG_OLDMAN : 
				title = "시간이 지나도 여전히 사랑받는 애창곡!";
				subscript = "";
				break;
			case LIST_SONG_MY : 
				title = "최근 부른 노래 목록입니다.";
				subscript = "3개월 이상 지난 곡은 보이지 않습니다.";
				break;
		}
		
		textInfoTitle.setText(title);
		textInfoSubscript.setText(subscript);
	}
	
	
	
	public void showMonthCategory() {

		LinearLayout layoutCategory = (LinearLayout) v.findViewById(R.id.layout_songlist_month);
		layoutCategory.setVisibility(View.VISIBLE);
		
		// Reads the six month arrays, which applyListType fills through makeMonthlyDate just
		// before calling this.
		for (int count = 0; count < VIEW_SONGLIST_CATEGORY_MONTH_ITEM.length; count++) {
			LinearLayout layoutFocus = (LinearLayout) v.findViewById(VIEW_SONGLIST_CATEGORY_MONTH_ITEM[count]);
			TextView textYear = (TextView) layoutFocus.findViewById(R.id.text_category_month_year);
			TextView textMonth = (TextView) layoutFocus.findViewById(R.id.text_category_month_month);
			textYear.setText(MONTH_TEXT_YEAR[count]);
			textMonth.setText(MONTH_TEXT_MONTH[count]);
		}
		
	}
	
	
	
	public void showGenreCategory() {

		LOG(false, "showGenreCategory()");
		
		LinearLayout layoutCategory = (LinearLayout) v.findViewById(R.id.layout_songlist_genre);
		layoutCategory.setVisibility(View.VISIBLE);
		setGenreCategory();
		
	}
	
	
	
	private void setGenreCategory() {

		LOG(false, "setGenreCategory()");
		LOG(false, "mGenrePage : " + String.valueOf(mGenrePage));

		// Page 1 shows the right arrow and all seven genre items, and page 2 shows the left arrow.
		// A value other than 1 or 2 changes nothing.
		switch (mGenrePage) {
			case 1 : 
				v.findViewById(R.id.view_category_genre_arrow_right).setVisibility(View.VISIBLE);
				v.findViewById(R.id.view_category_genre_arrow_left).setVisibility(View.GONE);

				LinearLayout layoutShow = (LinearLayout) v.findViewById(R.id.include_item_song_category_genre_7);
				layoutShow.setVisibility(View.VISIBLE);
				
				for (int count = 0; count < VIEW_SONGLIST_CATEGORY_GENRE_ITEM.length; count++) {
					LinearLayout layoutFocus = (LinearLayout) v.findViewById(VIEW_SONGLIST_CATEGORY_GENRE_ITEM[count]);
					TextView textGenre = (TextView) layoutFocus.findViewById(R.id.text_category_genre);
					textGenre.setText(GENRE_TEXT_1[count]);
				}
				break;
			case 2 :
				v.findViewById(R.id.view_category_genre_arrow_right).setVisibility(View.GONE);
				v.findViewById(R.id.view_category_genre_arrow_left).setVisibility(View.VISIBLE);
				
				LinearLayout layoutHide = (LinearLayout) v.findViewById(R.id.include_item_song_category_genre_7);
				layoutHide.setVisibility(View.GONE);
				
				// Page 2 has only six genres, so the loop stops one item short and the seventh
				// item view is hidden just above. Switching back to page 1 makes it visible again.
				for (int count = 0; count < VIEW_SONGLIST_CATEGORY_GENRE_ITEM.length - 1; count++) {
					LinearLayout layoutFocus = (LinearLayout) v.findViewById(VIEW_SONGLIST_CATEGORY_GENRE_ITEM[count]);
					TextView textGenre = (TextView) layoutFocus.findViewById(R.id.text_category_genre);
					textGenre.setText(GENRE_TEXT_2[count]);
				}
				break;
		}
		
	}	


	
	public void applyListType() {

		hideListType();
		// Month lists build their month labels before showing them, and genre lists draw labels
		// for the current mGenrePage. The other four types show the info header with their own
		// texts.
		switch(mListType) {
			case LIST_SONG_NEW : 
				showListInfo();
				setListInfo();
				break;
			case LIST_SONG_CHART : 
				showListInfo();
				setListInfo();
				break;
			case LIST_SONG_MONTH : 
				makeMonthlyDate();
				showMonthCategory();
				break;
			case LIST_SONG_GENRE : 
				showGenreCategory();
				break;
			case LIST_SONG_OLDMAN : 
				showListInfo();
				setListInfo();
				break;
			case LIST_SONG_MY : 
				showListInfo();
				setListInfo();
				break;
		}
		
	}	
	
	
	
	/**
	 * 곡 리스트 관련 정보를 초기화한다
	 */
	private void initSongListData()
	{
		LOG(false, "initSongListData()");
		
		// Only the new-song list shows the Gateway's mCommingDate, overwriting the subscript
		// written by setListInfo.
		if (mListType == LIST_SONG_NEW) {
			TextView textCommingDate = (TextView) v.findViewById(R.id.text_songlist_subscript);
			textCommingDate.setText("마지막 업데이트 : " + gw.mCommingDate);
		}
		
		TextView textPageInfoTotal = (TextView) v.findViewById(R.id.text_songlist_page_info_total);
		// For example, totalPage 3 gives "/ 3". The current-page text is written separately on
		// every page by setSongListData.
		String total = "/ " + String.valueOf(App.Remote.totalPage);
		textPageInfoTotal.setText(total);
	}

	
	
	/**
	 * 곡 리스트 데이터를 곡 리스트 아이템에 표시한다
	 */
	private void setSongListData()
	{
		LOG(false, "setSongListData()");

		// 페이지 정보를 표시한다
		TextView textPageInfoCurrent = (TextView) v.findViewById(R.id.text_songlist_page_info_current);
		// The trailing space separates the current number from the "/ total" text, so page 2 of 3
		// reads "2 / 3".
		String current = String.valueOf(App.Remote.currentPage) + " ";
		textPageInfoCurrent.setText(current);

		// 곡 리스트 아이템(SONG 1 ~ 12)에 데이터를 표시한다
		LinearLayout layoutSongItem;
		ImageView imageThumb;
		TextView textTitle;
		TextView textSinger;
		LinearLayout layoutRank;
		TextView textRank;
		TextView textRankUpDown;

		// item walks the song array from the page's first index, count walks the item views and
		// itemIcon walks the page's bitmaps, and all three advance together.
		int item = Calc.getSongListArrayPosition(2, 0);
		
		int itemIcon = 0;
		for (int count = 0; count < VIEW_SONGLIST_ITEM.length; count++)
		{
			layoutSongItem = (LinearLayout) v.findViewById(VIEW_SONGLIST_ITEM[count]);
			imageThumb = (ImageView) layoutSongItem.findViewById(R.id.image_item_song_thumb);
			textTitle = (TextView) layoutSongItem.findViewById(R.id.text_item_song_title);
			textSinger = (TextView) layoutSongItem.findViewById(R.id.text_item_song_singer);
			layoutRank = (LinearLayout) layoutSongItem.findViewById(R.id.layout_item_song_rank);
			textRank = (TextView) layoutSongItem.findViewById(R.id.text_item_song_rank);
			textRankUpDown = (TextView) layoutSongItem.findViewById(R.id.text_item_song_up_down);

			// With 25 songs and a page starting at index 24, only the first view gets data. The
			// other eleven are blanked because item reaches the list size.
			if (item >= mArrSongList.size()) {
				imageThumb.setImageResource(R.drawable.blank);
				layoutSongItem.findViewById(R.id.view_item_song_icon).setVisibility(View.GONE);
				layoutSongItem.findViewById(R.id.view_item_song_up_down).setVisibility(View.GONE);
				textTitle.setText("");
				textSinger.setText("");
				textRank.setText("");
				textRankUpDown.setText("");
			} else {
				// Bitmap itemIcon matches slot count because mArrGenreBitmap was filled starting
				// from this page's first song.
				imageThumb.setImageBitmap(mArrGenreBitmap.get(itemIcon));

				String fullTitle = mArrSongList.get(item).title;
				String title;
				// Titles longer than 20 characters are cut to their first 20 plus "...". A
				// 25-character title therefore becomes 23 characters.
				if (fullTitle.length() > 20) {
					title = fullTitle.substring(0, 20) + "...";
				} else {
					title = fullTitle;
				}
				textTitle.setText(title);
				textSinger.setText(mArrSongList.get(item).singer);
				// An isNew of "Y" shows the new icon; any other value hides it.
				if (mArrSongList.get(item).isNew.equals("Y")) {
					layoutSongItem.findViewById(R.id.view_item_song_icon).setVisibility(View.VISIBLE);
				} else {
					layoutSongItem.findViewById(R.id.view_item_song_icon).setVisibility(View.GONE);					
				}
				
				// Only chart lists show the rank block, and the margin view is hidden in its
				// place.
				if (mListType == LIST_SONG_CHART) {
					layoutSongItem.findViewById(R.id.view_item_song_margin).setVisibility(View.GONE);
					layoutRank.setVisibility(View.VISIBLE);
					textRank.setText(mArrSongList.get(item).rank);
					// A rankUpDown of "0" hides the arrow and shows "-". "-3" shows the down arrow
					// with the text "3", since the minus is stripped. "5" shows the up arrow with
					// "5".
					if (mArrSongList.get(item).rankUpDown.equals("0") == false) {
						layoutSongItem.findViewById(R.id.view_item_song_up_down).setVisibility(View.VISIBLE);
						if (mArrSongList.get(item).rankUpDown.startsWith("-")) {
							layoutSongItem.findViewById(R.id.view_item_song_up_down).setBackgroundResource(R.drawable.chart_down);
							String temp = mArrSongList.get(item).rankUpDown.replace("-", "");
							textRankUpDown.setText(temp);
						} else {
							layoutSongItem.findViewById(R.id.view_item_song_up_down).setBackgroundResource(R.drawable.chart_up);
							textRankUpDown.setText(mArrSongList.get(item).rankUpDown);
						}
					} else {
						layoutSongItem.findViewById(R.id.view_item_song_up_down).setVisibility(View.GONE);
						textRankUpDown.setText("-");
					}
				}			
			}
			
			item++;
			itemIcon++;
			
		}
		
		
	}


	
	/**
	 * 곡 리스트에서 곡이 선택되었을 경우 실행되는 메소드, 부르기와 예약하기 버튼이 보여지게 한다
	 */
	private void showSongSelected() {

		LOG(false, "showSongSelected()");

		// Each new selection starts on the sing button. App.Remote.songSelected then blocks
		// moveFocus until hideSongSelected clears it.
		mSongSelectedFocus = 1;		
		App.Remote.songSelected = true;
		LinearLayout layoutFocus;
		
		if ((App.Remote.menu == MENU_HOT) && 
			((mListType == LIST_SONG_MONTH) || (mListType == LIST_SONG_GENRE))) {
			layoutFocus = (LinearLayout) v.findViewById(VIEW_SONGLIST_ITEM[Calc.getSongViewPositionHotCategory(App.Remote.x, App.Remote.y)]);
		} else {
			layoutFocus = (LinearLayout) v.findViewById(VIEW_SONGLIST_ITEM[Calc.getSongViewPosition(App.Remote.x, App.Remote.y)]);
		}	
		// The selected item turns green and swaps its focus marker for the focus_on marker, then
		// shows the sing and reserve buttons inside it.
		layoutFocus.setBackgroundResource(R.color.green_1);
		layoutFocus.findViewById(R.id.view_item_song_focus).setVisibility(View.GONE);
		layoutFocus.findViewById(R.id.view_item_song_focus_on).setVisibility(View.VISIBLE);		
		LinearLayout layoutSing = (LinearLayout) layoutFocus.findViewById(R.id.layout_item_song_sing);
		layoutSing.setVisibility(View.VISIBLE);
		LinearLayout layoutReserve = (LinearLayout) layoutFocus.findViewById(R.id.layout_item_song_reserve);
		layoutReserve.setVisibility(View.VISIBLE);

	}

	
	
	/**
	 * 곡 리스트에서 곡이 선택되었다가 취소될 경우 실행되는 메소드, 부르기와 예약하기 버튼이 다시 안보여지게 한다
	 */
	private void hideSongSelected() {
		
		LOG(false, "hideSongSelected()");		
		
		App.Remote.songSelected = false;
		LinearLayout layoutFocus;
		
		if ((App.Remote.menu == MENU_HOT) && 
			((mListType == LIST_SONG_MONTH) || (mListType == LIST_SONG_GENRE))) {
			layoutFocus = (LinearLayout) v.findViewById(VIEW_SONGLIST_ITEM[Calc.getSongViewPositionHotCategory(App.Remote.x, App.Remote.y)]);
		} else {
			layoutFocus = (LinearLayout) v.findViewById(VIEW_SONGLIST_ITEM[Calc.getSongViewPosition(App.Remote.x, App.Remote.y)]);
		}	
		// Closing returns the item to the red focused look, not the plain one, because the cursor
		// still rests on it.
		layoutFocus.setBackgroundResource(R.color.red_1);
		layoutFocus.findViewById(R.id.view_item_song_focus).setVisibility(View.VISIBLE);
		layoutFocus.findViewById(R.id.view_item_song_focus_on).setVisibility(View.GONE);
		LinearLayout layoutSing = (LinearLayout) layoutFocus.findViewById(R.id.layout_item_song_sing);
		layoutSing.setVisibility(View.GONE);
		LinearLayout layoutReserve = (LinearLayout) layoutFocus.findViewById(R.id.layout_item_song_reserve);
		layoutReserve.setVisibility(View.GONE);		
		
	}
	
	
	
	/**
	 * 썸네일 이미지를 차례로 불러오고, 모두 불러오면 곡 리스트를 화면에 표시한다
	 */
	private void loadGenreImage() {
		
		LOG(false, "loadGenreImage()");
		
		App.Remote.showLoading(LOADING_SUB);		// 로딩화면 보여주기
		
		// 이미지 다운로드가 완료된 경우 썸네일을 화면에 보여주기 위해 makeRightRectangleSize() 메소드를 호출한다 
		if (mImageLoadCount >= mArrSongList.size()) {
			// Reaching the end of the song list ends the load chain early; this is how a short
			// last page gets drawn.
			makeRightRectangleSize();
			initSongListData();
			setSongListData();
			App.Remote.hideLoading();
		} else {
			// 썸네일 이미지를 다운로드 한다 
			imageLoader = new ImageLoader(songListImageLoadHandler);
			// The load is tagged 101 so that songListImageLoadHandler accepts the bitmap as a song
			// thumbnail. The next load starts only from that handler, so images arrive strictly
			// one at a time.
			imageLoader.setURL(mArrSongList.get(mImageLoadCount).iconURL, 101);
			imageLoader.start();
		}

	}

	
	
	/**
	 * 곡 리스트에서 페이지가 변경될 경우 사용되는 메소드, 페이지에 해당하는 썸네일을 불러오기 위해 시작 위치를 정하고 bitmap 어레이는 다시 만든 뒤 loadGenreImage() 메소드를 호출한다
	 */
	private void changePage() {
		
		LOG(false, "changePage()");
		
		// x 2 is first page, 3 previous, 4 next and 5 last. Any other x leaves currentPage as it
		// is but still reloads the page.
		switch (App.Remote.x) {
			// 첫번째 페이지 
			case 2 :
				// On page 1, first and previous only show a toast and return, so nothing is
				// reloaded. Next and last do the same at totalPage.
				if (App.Remote.currentPage == 1) {
					QToast.show(getActivity().getApplicationContext(), "첫번째 페이지입니다.", true, 0);
					return;
				}
				App.Remote.currentPage = 1;
				break;
			// 이전 페이지
			case 3 :
				if (App.Remote.currentPage == 1) {
					QToast.show(getActivity().getApplicationContext(), "첫번째 페이지입니다.", true, 0);
					return;
				}
				App.Remote.currentPage--;
				break;
			// 다음 페이지
			case 4 :
				if (App.Remote.currentPage == App.Remote.totalPage) {
					QToast.show(getActivity().getApplicationContext(), "마지막 페이지입니다.", true, 0);
					return;
				}
				App.Remote.currentPage++;
				break;
			// 마지막 페이지
			case 5 :
				if (App.Remote.currentPage == App.Remote.totalPage) {
					QToast.show(getActivity().getApplicationContext(), "마지막 페이지입니다.", true, 0);
					return;
				}
				App.Remote.currentPage = App.Remote.totalPage;
				break;
		}		
		
		// The start index and the empty bitmap list must be set before loadGenreImage, which
		// fetches from mImageLoadCount.
		setLoadTargetPosition();
		loadGenreImage();

	}
	
	
	
	/**
	 * 곡 리스트 아이템 각각의 정사각형 크기 만들기
	 */
	private void makeRightRectangleSize() {
	
		LOG(false, "makeRightRectangleSize()");
		
	    LinearLayout.LayoutParams lpItem;
	    FrameLayout.LayoutParams fpItem;
	    LinearLayout layoutSongItem;
	    FrameLayout layoutGenreIcon;
	    ImageView imageGenreIcon;
	    // Fixed at 12 items, the same page size that totalPage is computed with. Each thumbnail
	    // frame and image gets width mSongListItemSize and the parent's full height.
	    for (int count = 0; count < 12; count++) {
	 	    // 곡 리스트 아이템의 레이아웃을 정사각형으로 만들기 위해 사이즈를 변경한다
	    	layoutSongItem = (LinearLayout) v.findViewById(VIEW_SONGLIST_ITEM[count]);
	    	lpItem = new LinearLayout.LayoutParams(mSongListItemSize, LinearLayout.LayoutParams.MATCH_PARENT);
			layoutGenreIcon = (FrameLayout) layoutSongItem.findViewById(R.id.layout_item_song_thumb);
			layoutGenreIcon.setLayoutParams(lpItem);	 
			// 곡 리스트 아이템의 장르 아이콘을 정사각형으로 만들기 위해 사이즈를 변경한다
			fpItem = new FrameLayout.LayoutParams(mSongListItemSize, FrameLayout.LayoutParams.MATCH_PARENT);
			imageGenreIcon = (ImageView) layoutSongItem.findViewById(R.id.image_item_song_thumb);
			imageGenreIcon.setLayoutParams(fpItem);
	    }

	}



	
	/////////////////////// INFO ////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void __________________INFO() {};
	
	/**
	 * 현재 STB ID와 mac 등의 시스템 정보를 설정한다
	 * @param stbid
	 * @param mac
	 */
	public void setSTBInformation(String stbid, String mac) {
		mSTBID = stbid;
		mMAC = mac;
	}


	
	/**
	 * 곡 리스트의 종류를 정한다
	 * @param target
	 */
	public void setListType(int target) {
		LOG(false, "setListType()");
		mListType = target;
	}

	
	
	/**
	 * 스마트가수방 리스트 시퀀스를 정한다.
	 * @param sequence
	 */
	public void setThemeListSequence(int sequence) {
		LOG(false, "setThemeListSequence()");
		mThemeListSequence = sequence;
	}



	/**
	 * 디바이스의 높이와 넓이를 받아 곡 리스트 아이템 크기를 정한다
	 * @param width
	 * @param height
	 */
	public void setDisplaySize(int width, int height) {
		mDisplayWidth = width;
		mDisplayHeight = height;

		// Scales 130 px per 1080 px of height. For example, 720 gives 720 * 130 / 1080 = 86 after
		// integer division. Multiplying before dividing matters: dividing first would give 0 for
		// every height under 1080.
		mSongListItemSize = height * 130 / 1080;
	}

	
	
	/**
	 * 이미지 로딩(다운로드) 시작 위치를 정해준다
	 */
	private void setLoadTargetPosition() {
		
		// The start index comes from Calc.getSongListArrayPosition(2, 0), the same call used by
		// setSongListData, clearSongListFocus and the image handler, so all of them agree on where
		// the page begins.
		LOG(false, "setLoadTargetPosition()");		
		
		// Gateway를 통해 받은 정보 여러 개 중 로딩할 위치를 결정한다
		mImageLoadCount = Calc.getSongListArrayPosition(2, 0);

		// 장르 비트맵을 담고 있는 어레이를 초기화한다
		mArrGenreBitmap = new ArrayList<Bitmap>();
		LOG(false, "mImageLoadCount : " + String.valueOf(mImageLoadCount));
		
	}
	

	
	/**
	 * Fills six slots counting back from the current month in the device's default time zone. When
	 * the month reaches 0 it wraps to 12 and lowers the year: starting in month 3 gives 3, 2, 1,
	 * 12, 11, 10, with the year lowered from the fourth slot. The request value pads the month to
	 * two digits, so month 3 of year Y becomes Y followed by "03".
	 */
	private void makeMonthlyDate() {
		Date temp = new Date();
		SimpleDateFormat dfYear = new SimpleDateFormat("yyyy");
		SimpleDateFormat dfMonth = new SimpleDateFormat("MM");
		String sYear = dfYear.format(temp);
		String sMonth = dfMonth.format(temp);
		int iYear = Integer.parseInt(sYear);
		int iMonth = Integer.parseInt(sMonth);

		for (int count = 0; count < 6; count++) {
			if (iMonth == 0) {
				iYear--;
				iMonth = 12;
			}
			MONTH_TEXT_YEAR[count] = String.valueOf(iYear) + "년"; 
			MONTH_TEXT_MONTH[count] = String.valueOf(iMonth) + "월";
			MONTH_REQUEST[count] = String.format("%d%02d", iYear,  iMonth);
			iMonth--;
		}
		
	}

	
	
	/**
	 * 확인 버튼이 눌렸을 때 App.Remote.child와 포커스 위치에 따라 동작한다
	 */
	public void enter()
	{
		LOG(false, "enter");

		// App.Remote.child가 0 또는 1인 경우 메인 핸들러로 메시지를 보낸다
		if (App.Remote.child == CHILD_MAIN_MENU || App.Remote.child == CHILD_SUB_MENU) {
			// On the main or sub menu, enter is passed to the main handler as ENTER_LIKE_RIGHT
			// instead of acting on the list.
			sendMessage(mMainHandler, ENTER_LIKE_RIGHT);
		} else {
			
			// Until the first list arrives there is nothing to act on, so enter does nothing.
			if (mArrSongList != null) {

				if (App.Remote.songSelected) {
					switch (mSongSelectedFocus) {
						case 1 : 
							// Sing makes the song under the cursor App.Song. A ticket holder
							// downloads at once; anyone else goes through checkPlayFree, whose
							// reply decides between downloading and the ticket popup.
							App.Song = mArrSongList.get(Calc.getSongListArrayPosition(App.Remote.x, App.Remote.y));
		
							if (App.HaveTicket) {
								startSongFileDownload();
							} else {
								checkPlayFree();
							}
							break;
						case 2 : 
							// Reserve appends the song under the cursor to App.Reserve, confirms
							// with a toast and closes the selection buttons.
							App.Reserve.add(mArrSongList.get(Calc.getSongListArrayPosition(App.Remote.x, App.Remote.y)));
							QToast.show(getActivity().getApplicationContext(), "예약되었습니다.", true, 0);
							hideSongSelected();
							break;
					}
					
				} else {
					// 페이지 버튼에 포커스가 있는 경우 페이지 전환
					if (App.Remote.y == App.Remote.vertical - 1) {
						// The page row is the last row, y = vertical - 1, as set in setFocus.
						changePage();
					// 장르 카테고리에서 선택한 경우 포커스를 곡 리스트로 옮긴다
					} else if ((App.Remote.menu == MENU_HOT) && (mListType == LIST_SONG_GENRE) && (App.Remote.y == 0)) {
						// Enter on a category row calls App.Remote.moveFocus(20) and then moves
						// this list's focus down to the song rows.
						App.Remote.moveFocus(20);
						moveFocus(DOWN);
					// 월 카테고리에서 선택한 경우 포커스를 곡 리스트로 옮긴다
					} else if ((App.Remote.menu == MENU_HOT) && (mListType == LIST_SONG_MONTH) && (App.Remote.y == 0)) {
						App.Remote.moveFocus(20);
						moveFocus(DOWN);
					} else {
						// On a song row, enter opens the sing and reserve buttons and paints sing
						// as focused.
						showSongSelected();
						setSongSelectedFocus();
					}
				}
				
			}
			
		}
		
	}

	
	
	/**
	 * App.Remote.child에 따라 현재의 focus를 해제하고 이전 단계로 전환한다
	 */
	public void back()
	{
		LOG(false, "back");

		// An open selection is closed first and the method returns, so one back press only leaves
		// the selection.
		if (App.Remote.songSelected) {
			hideSongSelected();
			App.Remote.songSelected = false;
			return;
		}

		switch (App.Remote.child)
		{
			// 이전 단계로 돌아감
			case 1 : 
				// child 1 returns to the main menu, with the cursor on the current menu entry and
				// the sub-menu shadow requested from the main handler.
				App.Remote.child = CHILD_MAIN_MENU;
				
				App.Remote.x = 0;
				App.Remote.y = App.Remote.menu;
				
				sendMessage(mMainHandler, SHOW_SUBMENU_SHADOW);
				
				break;
			// 이전 단계로 돌아감
			case 201 : 
				// child 201 returns to the sub menu at the current submenu entry. The list
				// highlights are cleared because focus leaves the list, and the main handler is
				// asked to repaint focus.
				App.Remote.child = CHILD_SUB_MENU;
				App.Remote.x = 1;
				App.Remote.y = App.Remote.submenu;

				clearFocus();
				
				sendMessage(mMainHandler, SET_FOCUS);
				break;
		}

	}

	

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////// NETWORK /////
	private void __________________NETWORK() {};
	/**
	 * 곡 다운로드를 시작한다.
	 */
	private void startSongFileDownload() {
	
		LOG(false, "startSongFileDownload()");
		App.Remote.showLoading(LOADING_SUB);
		
		// The file goes under the app's private files directory, the URL carries App.Song.num, and
		// the result arrives on songListDownloadHandler.
		down = new SongDownloader(songListDownloadHandler);
		down.mPath = getActivity().getApplicationContext().getFilesDir().getPath();
		down.setURL("http://songs.example/down_new_mp3.asp?pro=" + App.Song.num);
		down.start();
		
	}
	
	
	
	/**
	 * playFree 여부 확인하는 메소드
	 * 정보는 songListGatewayHandler에서 받는다
	 */
	private void checkPlayFree()
	{
		LOG(false, "checkPlayFree()");
		App.Remote.showLoading(16053105);

		// The play-free check is a Gateway request; its reply comes back on songListGatewayHandler
		// as state 16062403 and is read from gw.mPlayFree.
		gw = new Gateway(16062402, songListGatewayHandler);
		gw.makeRequestURL("&said=" + mSTBID);
		gw.start();

	}
	
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////// HANDLER /////
	private void __________________HANDLER() {};
	/**
	 * 메인 Handler 설정 메소드
	 * @param h
	 */
	public void setMainHandler(Handler h)
	{
		// Every forwarded result, error and play request goes to this handler, so it must be set
		// before any network reply arrives.
		mMainHandler = h;
	}

	
	
	@SuppressLint("HandlerLeak")
	final Handler songListHandler = new Handler() {
		public void handleMessage(Message msg) {

			int state = msg.getData().getInt("state");
			switch (state) {
				case FOCUS_SUB_MENU :
					clearFocus();
					break;
				case MOVE_PAGE :
					// MOVE_PAGE does not change App.Remote.currentPage here. It only restarts
					// thumbnail loading from the start index given by setLoadTargetPosition.
					setLoadTargetPosition();
					loadGenreImage();
					break;
				case MOVE_CATEGORY_GENRE :
					// Toggles between genre pages 1 and 2 and redraws the labels. Focus is not
					// repainted here.
					if (mGenrePage == 1) {
						mGenrePage = 2;
					} else {
						mGenrePage = 1;
					}
					setGenreCategory();
					break;
				case MOVE_SONG_SELECTED_FOCUS :
					// Toggles between the sing and reserve buttons and repaints both.
					if (mSongSelectedFocus == 1) {
						mSongSelectedFocus = 2;
					} else {
						mSongSelectedFocus = 1;
					}
					setSongSelectedFocus();
					break;
				case UNSELECT_SONG_UP :
					// Moving up or down out of a selection first closes it, then forwards
					// FORCE_KEY_EVENT_UP or FORCE_KEY_EVENT_DOWN to the main handler.
					hideSongSelected();
					SongListFragment.sendMessage(mMainHandler, FORCE_KEY_EVENT_UP);

					break;
				case UNSELECT_SONG_DOWN :
					hideSongSelected();
					SongListFragment.sendMessage(mMainHandler, FORCE_KEY_EVENT_DOWN);

					break;
			}				
			
		}	
	};

	
	/**
	 * Gateway의 응답을 처리하는 핸들러
	 */
	@SuppressLint("HandlerLeak")
	final Handler songListGatewayHandler = new Handler() {
		public void handleMessage(Message msg) {

			int state = msg.getData().getInt("state");


			switch (state)
			{
				// State 2 delivers a list in gw.mArrSongList. An empty list only hides the loading
				// screen and shows a toast, leaving mArrSongList as it was.
				case 2 :
					// 곡 리스트 정보를 받아 페이지 수를 계산하고 썸네일을 불러온다
					App.Remote.itemCount = gw.mArrSongList.size();
					if (App.Remote.itemCount == 0) {
						App.Remote.hideLoading();
						QToast.show(getActivity().getApplicationContext(), "곡목록이 없습니다.", true, 0);
					} else {
						App.Remote.currentPage = 1;
						// Pages hold 12 songs, and a remainder adds one page: 25 songs give 25 /
						// 12 + 1 = 3 pages, while 24 give exactly 2.
						if (App.Remote.itemCount % 12 != 0) {
							App.Remote.totalPage = App.Remote.itemCount / 12 + 1;
						} else {
							App.Remote.totalPage = App.Remote.itemCount / 12;
						}

						// mArrSongList takes the Gateway's list, then thumbnail loading begins at
						// mImageLoadCount. That index is still 0 on a fresh fragment, and category
						// changes reset it to 0.
						mArrSongList = gw.mArrSongList;
						loadGenreImage();
					}

					break;
				case 16062403 :
					App.Remote.hideLoading();

					// Answer to checkPlayFree. Free play starts the download, and anything else
					// asks the main handler for the ticket popup.
					if (gw.mPlayFree) {
						startSongFileDownload();
					} else {
						showRequireTicketPopup();
					}
				
					break;
				// Network failures hide the loading screen and pass a "not responding" state on to
				// the main handler.
				case SHOW_NOT_RESPONSE_MESSAGE :
					App.Remote.hideLoading();
					sendNotResponseMessage();   // 접속이 원활하지 않습니다 오류 처리
					break;
				case SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST :
					App.Remote.hideLoading();
					sendNotResponseMessageUnknownHost();   // 접속이 원활하지 않습니다 오류 처리
					break;
			}

		}

	};



	/**
	 * ImageLoader와 통신하기 위해 ImageLoader에서 사용할 핸들러 
	 */
	@SuppressLint("HandlerLeak")
	final Handler songListImageLoadHandler = new Handler() {
		public void handleMessage(Message msg) {

			int state = msg.getData().getInt("state");
			int target = msg.getData().getInt("target");
			
			switch(state) {
				case LOAD_IMAGE_COMPLETE :
					// Each finished thumbnail is appended and the next one requested, until
					// mImageLoadCount reaches the page start plus 12 or loadGenreImage finds the
					// end of the list. Then the page is drawn and loading hidden.
					if (target == 101) {
						
						// 비트맵을 어레이에 넣는다
						mArrGenreBitmap.add(imageLoader.mBitMap);
	
						int max = Calc.getSongListArrayPosition(2, 0) + 12;
						if (mImageLoadCount < max) {
							mImageLoadCount++;
							loadGenreImage();
						// 이미지 다운로드가 완료된 경우 썸네일을 화면에 보여주기 위해 makeRightRectangleSize() 메소드를 호출한다 
						} else {
							makeRightRectangleSize();	
							initSongListData();
							setSongListData();
							App.Remote.hideLoading();
						}
						
					} 
					break;
				case SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST :
					// An unknown-host failure during image loading is forwarded without hiding the
					// loading screen here.
					sendNotResponseMessageUnknownHost();   // 접속이 원활하지 않습니다 오류 처리
					break;
			}
		}
	};	



	/**
	 * SongDownloader와 통신하기 위해 SongDownloader에서 사용할 핸들러 
	 */
	@SuppressLint("HandlerLeak")
	final Handler songListDownloadHandler = new Handler() {       // Handler 객체 생성
		public void handleMessage(Message msg)
		{
			int state = msg.getData().getInt("state");

			switch(state)
			{
				case DOWNLOAD_SONG_COMPLETE :
					LOG(false, "songListDownloadHandler...DOWNLOAD_SONG_COMPLETE");
				// 곡 다운로드가 완료되면 플레이 하기 위해 App.Song에 데이터를 저장한다.
					App.Remote.hideLoading();		// 로딩화면 제거하기
					// App.Song is set again from the cursor before PLAY_NEW_SONG is sent, and then
					// the selection buttons are closed.
					App.Song = mArrSongList.get(Calc.getSongListArrayPosition(App.Remote.x, App.Remote.y));
					sendPlayMessage();
					hideSongSelected();
					break;
				case SHOW_NOT_RESPONSE_MESSAGE :
					App.Remote.hideLoading();
					sendNotResponseMessage();		// 접속이 원활하지 않습니다 오류 처리
					break;
				case SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST :
					App.Remote.hideLoading();
					sendNotResponseMessageUnknownHost();		// 접속이 원활하지 않습니다 오류 처리
					break;
			}   
			   
		}
	};


	
	/**
	 * 접속이 원활하지 않습니다 팝업창을 표시할 FragmentActivity에 메시지를 전달한다 
	 */
	public void sendNotResponseMessage() {
		// Forwards SHOW_NOT_RESPONSE_HOME_MESSAGE, not SHOW_NOT_RESPONSE_MESSAGE, so the main
		// handler receives the home variant.
		Bundle b =new Bundle(); 
		b.putInt("state", SHOW_NOT_RESPONSE_HOME_MESSAGE);   
		Message msg = mMainHandler.obtainMessage();
		msg.setData(b);
		mMainHandler.sendMessage(msg);		
	}
	

	
	/**
	 * 접속이 원활하지 않습니다 팝업창을 표시할 FragmentActivity에 메시지를 전달한다 
	 */
	public void sendNotResponseMessageUnknownHost() {
		Bundle b =new Bundle(); 
		b.putInt("state", SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST);   
		Message msg = mMainHandler.obtainMessage();
		msg.setData(b);
		mMainHandler.sendMessage(msg);		
	}
	

	
	/**
	 * 곡 플레이를 위해 메인 Handler로 메시지를 전송한다
	 */
	public void sendPlayMessage() {
		LOG(false, "sendPlayMessage()");
		sendMessage(mMainHandler, PLAY_NEW_SONG);
	}

	

	
	/////////////////////// COMMON ////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void __________________COMMON() {};
	
	/**
	 * LOG를 남기는 메소드
	 * printDefaltLOG가 true이면 App.getLOGSTRING()을 먼저 호출한다
	 * @param msg
	 */
	public void LOG(boolean printDefaltLOG, String msg)
	{
		if (printDefaltLOG) {
			App.getLOGSTRING();
		}	
		// Every message is logged at error level under the tag SongListFragment, whatever the
		// flag.
		Log.e("SongListFragment", msg);
	}
	


	/**
	 * Handler를 받아서 state 메시지를 전달하는 메소드
	 */
	public static void sendMessage(Handler hTarget, int state)
	{
		// The message is obtained from the target handler, so it is delivered to that handler with
		// the state under the key "state", which every handler here reads.
		Bundle b =new Bundle(); 
		b.putInt("state", state);   
		Message msg = hTarget.obtainMessage();
		msg.setData(b);
		hTarget.sendMessage(msg);
	}
	
}
