/*
 * Builds and drives a remote-controlled home screen from one server response. Creating the view
 * shows a loading indicator and sends a home request through a Gateway. When homeGatewayHandler
 * gets COMPLETE_HOME, it copies the lists and starts a chain of image loads, one at a time,
 * through imageHandler: an optional full event image, then each HOT100 icon, each genre image,
 * theme 1, theme 2 and the small event image. The last of these calls setHomeData to fill the
 * views. Remote keys arrive as App.Remote.x, child and y values: moveFocus highlights an item, and
 * enter() either navigates or downloads a song after a ticket or free-play check. Every outgoing
 * notice goes through mMainHandler, so setMainHandler and setSTBInformation must run before the
 * view is created.
 */
package kr.co.zaltanex.zillernoraebang.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.zaltanex.zillernoraebang.App;
import kr.co.zaltanex.zillernoraebang.R;
import kr.co.zaltanex.zillernoraebang.construct.CommonConst;
import kr.co.zaltanex.zillernoraebang.construct.NetworkConst;
import kr.co.zaltanex.zillernoraebang.construct.ViewConst;
import kr.co.zaltanex.zillernoraebang.data.HomeThemeData;
import kr.co.zaltanex.zillernoraebang.data.SongData;
import kr.co.zaltanex.zillernoraebang.network.Gateway;
import kr.co.zaltanex.zillernoraebang.network.ImageLoader;
import kr.co.zaltanex.zillernoraebang.network.SongDownloader;
import kr.co.zaltanex.zillernoraebang.view.CommonPopup;
import kr.co.zaltanex.zillernoraebang.view.Intro;

/**
 * Implements the three constant interfaces so that request codes, message states and view-id
 * arrays such as VIEW_MAIN_TOP100 can be used without qualification.
 */
public class HomeFragment extends Fragment implements NetworkConst,ViewConst,CommonConst
{
	/**
	 * Root of the inflated layout. Every focus and fill method looks its views up from here, so
	 * none of them may run before onCreateView has set it.
	 */
	View v								= null;
	/**
	 * Holds only the most recently started loader. Each imageHandler case reads mLoader.mBitMap,
	 * which works only because the next load starts after the previous one reports back.
	 */
	ImageLoader mLoader					= null;
	/**
	 * Row index into the list that is loading. The HOT100 stage and the genre stage share it, and
	 * it is reset between them.
	 */
	int mLoadCount						= 0;
	/**
	 * Gateway of the latest home request. The loaders and setHomeData read its lists directly, not
	 * the copies below.
	 */
	Gateway gw							= null;
	/**
	 * A separate gateway for the free-play check, so that starting a check does not replace gw
	 * while the image chain still reads it.
	 */
	Gateway gwPlayFree					= null;

	/**
	 * mSTBID is sent as the said parameter of both requests. Both values are stored together by
	 * setSTBInformation.
	 */
	String mSTBID, mMAC;
	SongDownloader mDown;
	SongData mSong;

	/**
	 * Bitmaps kept in list order. setHomeData shows entry i in view row i, so each list needs at
	 * least as many entries as its view-id array.
	 */
	ArrayList<Bitmap> mArrayHOT100Bitmap	= new ArrayList<Bitmap>();
	ArrayList<Bitmap> mArrayGenreBitmap	= new ArrayList<Bitmap>();

	int mDisplayWidth					= 0;
	int mDisplayHeight					= 0;

	/**
	 * When true, onCreateView applies the focus highlight at once, before any data has arrived.
	 */
	public	boolean mBeginFocus			= false;

	Bitmap mBitmapTheme1;
	Bitmap mBitmapTheme2;
	Bitmap mBitmapEvent;

	Handler mMainHandler;
	CommonPopup mCPopup					= null;

	/**
	 * Copied from gw on COMPLETE_HOME. enter() reads these copies to pick songs and theme
	 * sequences.
	 */
	public HomeThemeData mTheme1;
	public HomeThemeData mTheme2;
	
	public ArrayList<SongData> mArrMainHot100List;
	public ArrayList<SongData> mArrMainGenreList;
	public String mEventBigURL;
	
	/**
	 * Holds the genre flag code from the server, not a display name. getGenreTitleFromFlag and
	 * setGenreInformation map it to other values.
	 */
	String mGenreTitle						= "";
	String mEventFullURL					= "";
	public ImageView mImageFull				= null;
	/**
	 * Codes used in the state bundle. Some of them are also forwarded unchanged to the main
	 * handler.
	 */
	final static int SHOW_NOT_RESPONSE_MESSAGE								= 16082901;
	final static int SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST				= 17030901;
	final static int SHOW_NOT_RESPONSE_HOME_MESSAGE							= 16083001;
	final static int HIDE_EVENT_FULL_IMAGE									= 16092103;

	//Intro
	public Intro intro										= null;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	    // Registers homeHandler with App.Remote, so messages from there reach this fragment: the
	    // event-image timeout and state 2, which clears the focus.
	    App.Remote.setHomeHandler(homeHandler);
	}

	@Override
	public void onResume() 
	{
		super.onResume();
	}	
	
	/**
	 * A new home request starts each time the view is created. The views stay unfilled until the
	 * image chain finishes and calls setHomeData.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LOG(false, "onCreateView()");
		v = inflater.inflate(R.layout.fragment_home, container, false);
		
		getHomeData();
		
		// moveFocus only recolours views or changes their visibility, so it works on the
		// still-empty rows.
		if(mBeginFocus) moveFocus();
		
		App.Remote.applyFont();
		return v;
	}
	


	private void __________________KEYDOWN(){}
	//************************************************
	// Enter key
	//************************************************
	public void enter()
	{
		switch(App.Remote.child)
		{
		case 101:
			// HOT100
			if(App.Remote.y == 0)
			{
				App.Remote.goHOT100List();
			} 
			else
			{
				// mSong is stored before the download or the check starts, because the completion
				// handlers read it later.
				mSong = mArrMainHot100List.get(App.Remote.y-1);
				// Without a ticket, the answer of checkPlayFree arrives in homeGatewayHandler case
				// 16062403, which then downloads or refuses.
				if(App.HaveTicket) // play without the free check
				{
					startSongFileDownload(mSong.num);
				} 
				else
				{
					checkPlayFree();
				}
			}
			break;
		case 102:
			// Genre recommendation
			if(App.Remote.y == 0)
			{
				// Must run before goRecommendList, because it sets App.Remote.genre, category and
				// genreFlag.
				setGenreInformation();
				App.Remote.goRecommendList(1);
			} 
			else
			{
				mSong = mArrMainGenreList.get(App.Remote.y-1);
				if(App.HaveTicket) 
				{
					startSongFileDownload(mSong.num);
				} 
				else
				{
					checkPlayFree();
				}
			}
			break;
		// In this section y=2 is the event, y=0 is theme 1 and any other y is theme 2.
		// Integer.valueOf throws NumberFormatException if seq is not a decimal integer.
		case 103:
			// Event, theme
			if(App.Remote.y == 2)
			{
				// The large event URL travels to main as the message note.
				sendMessageToMain(SHOW_FULL_SCREEN_EVENT, mEventBigURL);
			} 
			else if(App.Remote.y == 0)
			{
				App.Remote.themeSeq = mTheme1.seq;
				App.Remote.goThemeList(Integer.valueOf(mTheme1.seq));
			} 
			else
			{
				App.Remote.themeSeq = mTheme2.seq;
				App.Remote.goThemeList(Integer.valueOf(mTheme2.seq));
			}
			break;
		}
	}
	
	//************************************************
	// Info
	//************************************************
	private void __________________INFO(){}
	public void setDisplaySize(int w, int h)
	{
		LOG(false, "setDisplaySize()");
		mDisplayWidth = w;
		mDisplayHeight = h;
	}	
	
	//************************************************
	// VIEW_FOCUS
	//************************************************
	private void __________________VIEW_FOCUS(){}
	/**
	 * Clears every highlight first, so at most one item stays highlighted. x=1 is HOT100, x=2 is
	 * genre, and any other x is the event/theme section.
	 */
	public void moveFocus()
	{
		LOG(false, "moveFocus()");
		clearFocus();
		
		if(App.Remote.x == 1)
		{
			//******************************************************************
			// HOT100 header Focus
			//******************************************************************
			if(App.Remote.y == 0)
			{
				final LinearLayout mViewTop = (LinearLayout)v.findViewById(R.id.layout_main_hot100_top);
				mViewTop.setBackgroundResource(R.color.red_1);
				
				TextView mTextTitle 	= (TextView)v.findViewById(R.id.text_main_hot100_top_title);
				mTextTitle.setTextColor(Color.parseColor("#EFEEE7"));
				
				TextView mTextSubtitle 	= (TextView)v.findViewById(R.id.text_main_hot100_top_subscript);
				mTextSubtitle.setTextColor(Color.parseColor("#EFEEE7"));
				
				final View mViewIcon = v.findViewById(R.id.view_main_hot100_top_icon);
				mViewIcon.setBackgroundResource(R.drawable.m_hot_over);
			}
			//******************************************************************
			// HOT100 item Focus
			//******************************************************************
			else
			{
				// y-1 skips the header row, so y=1 highlights the first entry of VIEW_MAIN_TOP100.
				final LinearLayout mLinearLayoutFocus	=  (LinearLayout)v.findViewById(VIEW_MAIN_TOP100[App.Remote.y-1]);
				mLinearLayoutFocus.setBackgroundResource(R.color.red_1);
				
				final LinearLayout mViewBGNum = (LinearLayout)mLinearLayoutFocus.findViewById(R.id.layout_main_hot100_num_bg);
				mViewBGNum.setBackgroundResource(R.color.red_9);
				
				TextView mTextTitle 	= (TextView)mLinearLayoutFocus.findViewById(R.id.text_main_hot100_title);
				mTextTitle.setTextColor(Color.parseColor("#EFEEE7"));
				
				TextView mTextSubtitle 	= (TextView)mLinearLayoutFocus.findViewById(R.id.text_main_hot100_singer);
				mTextSubtitle.setTextColor(Color.parseColor("#EFEEE7"));
				
			}	
		}
		else if(App.Remote.x == 2)
		{
			//********************************************************************
			// Genre header Focus
			//********************************************************************	
			if(App.Remote.y == 0)
			{
				final LinearLayout mViewTop 			=(LinearLayout)v.findViewById(R.id.layout_main_recommand_top);
				mViewTop.setBackgroundResource(R.color.red_1);
				
				final View mViewIcon = v.findViewById(R.id.view_main_recommand_top_icon);
				mViewIcon.setBackgroundResource(R.drawable.m_cool_over);
			}
			//******************************************************************
			// Genre item Focus
			//******************************************************************
			else
			{
				// Only the icon and the text colours change for genre rows. The row background
				// keeps its colour, unlike in HOT100.
				final LinearLayout mLinearLayoutItem			=  (LinearLayout)v.findViewById(VIEW_MAIN_GENRE[App.Remote.y-1]);
				final View mGenreIcon = mLinearLayoutItem.findViewById(R.id.view_genre_recommend);
				mGenreIcon.setBackgroundResource(R.drawable.m_ic_cool_over);
				
				TextView mTextTitle 	= (TextView)mLinearLayoutItem.findViewById(R.id.text_genre_recommend_title);
				mTextTitle.setTextColor(Color.parseColor("#EFEEE7"));
				
				TextView mTextSubtitle 	= (TextView)mLinearLayoutItem.findViewById(R.id.text_genre_recommend_singer);
				mTextSubtitle.setTextColor(Color.parseColor("#EFEEE7"));
			}	
		} 
		else 
		{
			//******************************************************************
			// Event / theme Focus
			//******************************************************************
			final FrameLayout mEventThemeFocus = (FrameLayout) v.findViewById(VIEW_MAIN_EVENT_OVER[App.Remote.y]);
			// This section has no header row, so y indexes VIEW_MAIN_EVENT_OVER directly. Its
			// overlay frame is made visible instead of being recoloured.
			mEventThemeFocus.setVisibility(View.VISIBLE);
		}
	}
	
	//*************************************************************************
	// clearFocus
	//*************************************************************************
	public void clearFocus()
	{
		// Resets all three sections no matter which one is focused. Callers can use it when focus
		// leaves the screen, and state 2 messages trigger it too.
		clearHot100Focus();	
		clearRecommendFocus();
		clearEventFocus();
	}
	
	/**
	 * Restores the header and every row to the colours that moveFocus replaces. Any new highlight
	 * style needs its matching reset here.
	 */
	public void clearHot100Focus()
	{
		LOG(false, "clearHot100Focus()");
		final LinearLayout mViewTop = (LinearLayout)v.findViewById(R.id.layout_main_hot100_top);
		mViewTop.setBackgroundResource(R.color.orange_1);
		
		TextView mTextTitle 	= (TextView)v.findViewById(R.id.text_main_hot100_top_title);
		mTextTitle.setTextColor(Color.parseColor("#000000"));
		
		TextView mTextSubtitle 	= (TextView)v.findViewById(R.id.text_main_hot100_top_subscript);
		mTextSubtitle.setTextColor(Color.parseColor("#000000"));
		
		final View mViewIcon = v.findViewById(R.id.view_main_hot100_top_icon);
		mViewIcon.setBackgroundResource(R.drawable.m_hot);
		
		for(int i=0; i<VIEW_MAIN_TOP100.length; i++)
		{
			final LinearLayout mLinearLayout =  (LinearLayout)v.findViewById(VIEW_MAIN_TOP100[i]);
			mLinearLayout.setBackgroundResource(R.color.white_1);
			
			final LinearLayout mViewBGNum = (LinearLayout)mLinearLayout.findViewById(R.id.layout_main_hot100_num_bg);
			mViewBGNum.setBackgroundResource(R.color.gray_8);
			
			TextView mTextTitle1 		= (TextView)mLinearLayout.findViewById(R.id.text_main_hot100_title);
			mTextTitle1.setTextColor(Color.parseColor("#242424"));
			
			TextView mTextSinger 	= (TextView)mLinearLayout.findViewById(R.id.text_main_hot100_singer);
			mTextSinger.setTextColor(Color.parseColor("#7B7B7B"));
		}
	}
	
	/**
	 * Puts back the green header, the normal icons and the default text colours on every genre
	 * row.
	 */
	public void clearRecommendFocus()
	{
		LOG(false, "clearRecommendFocus()");
		final LinearLayout mViewRecommendTop = (LinearLayout)v.findViewById(R.id.layout_main_recommand_top);
		mViewRecommendTop.setBackgroundResource(R.color.green_9);
		
		final View mViewIcon = v.findViewById(R.id.view_main_recommand_top_icon);
		mViewIcon.setBackgroundResource(R.drawable.m_cool);
		
		for(int i=0; i<VIEW_MAIN_GENRE.length; i++)
		{
			final LinearLayout mLinearLayoutItem =  (LinearLayout)v.findViewById(VIEW_MAIN_GENRE[i]);
			
			final View mGenreIcon = mLinearLayoutItem.findViewById(R.id.view_genre_recommend);
			mGenreIcon.setBackgroundResource(R.drawable.m_ic_cool);
			
			TextView mTextTitle 	= (TextView)mLinearLayoutItem.findViewById(R.id.text_genre_recommend_title);
			mTextTitle.setTextColor(Color.parseColor("#396271"));
			
			TextView mTextSubtitle 	= (TextView)mLinearLayoutItem.findViewById(R.id.text_genre_recommend_singer);
			mTextSubtitle.setTextColor(Color.parseColor("#7B7B7B"));
		}	
	}
	
	/**
	 * Hides every overlay frame, because moveFocus only ever sets one of them visible.
	 */
	public void clearEventFocus()
	{
		for(int i=0; i<VIEW_MAIN_EVENT_OVER.length; i++)
		{
			final FrameLayout mEventThemeFocus = (FrameLayout) v.findViewById(VIEW_MAIN_EVENT_OVER[i]);
			mEventThemeFocus.setVisibility(View.GONE);
		}
	}	
	
	//*****************************************************************************
	// Fill the views with the loaded data
	//*****************************************************************************
	private void __________________VIEW_VISIBILITY(){}	
	/**
	 * Runs as the last step of the image chain, once every bitmap is loaded. It reads gw's lists
	 * by index up to each view-array length, so a list shorter than its view array throws
	 * IndexOutOfBoundsException.
	 */
	private void setHomeData()
	{
		LOG(false, "setHomeData()");
		//********************************************************************
		// Hot100 SetIcon
		//********************************************************************
		for(int i=0; i<VIEW_MAIN_TOP100.length; i++)
		{
			final LinearLayout mLinearLayout =  (LinearLayout)v.findViewById(VIEW_MAIN_TOP100[i]);
			
			// Number set
			TextView mTextNum 	= (TextView)mLinearLayout.findViewById(R.id.text_main_hot100_num);
			// Rank numbers start at 1: view row 0 shows "1".
			mTextNum.setText(String.valueOf(i+1));
			
			// iconImage
			ImageView mImageSmall = (ImageView)mLinearLayout.findViewById(R.id.image_main_hot100);
			mImageSmall.setImageBitmap(mArrayHOT100Bitmap.get(i));
			
			// Title
			TextView mTextTitle 		= (TextView)mLinearLayout.findViewById(R.id.text_main_hot100_title);
			mTextTitle.setText(gw.mArrMainHot100List.get(i).title);
			
			// Singer
			TextView mTextSinger 	= (TextView)mLinearLayout.findViewById(R.id.text_main_hot100_singer);
			mTextSinger.setText(gw.mArrMainHot100List.get(i).singer);
		}

		//********************************************************************
		// Genre SetIcon
		//********************************************************************	
		// Genre name
		TextView mTextGenreTitle = (TextView)v.findViewById(R.id.text_main_recommand_top_title);
		// Maps the flag to its display name, which then follows a fixed prefix and " | ".
		String mGenreName = getGenreTitleFromFlag(mGenreTitle);
		String mGenreForMatting = "\ucd94\ucc9c" + " | " + mGenreName;
		mTextGenreTitle.setText(mGenreForMatting);
		
		for(int i=0; i<VIEW_MAIN_GENRE.length; i++)
		{
			final LinearLayout mGenreITem =  (LinearLayout)v.findViewById(VIEW_MAIN_GENRE[i]);
			
			// iconImage
			ImageView mImageSmall = (ImageView)mGenreITem.findViewById(R.id.image_genre_recommand);
			mImageSmall.setImageBitmap(mArrayGenreBitmap.get(i));
			
			// Title
			final String TITLE = gw.mArrMainGenreList.get(i).title;
			String _TITLE = TITLE;
			// Titles longer than 13 characters are cut to 13 and get "...": a 20-character title
			// shows 16 characters, and a 13-character title is left unchanged.
			if(TITLE.length() > 13)
			{
				_TITLE = TITLE.substring(0, 13) + "...";
			}
			
			TextView mTextTitle 		= (TextView)mGenreITem.findViewById(R.id.text_genre_recommend_title);
			mTextTitle.setText(_TITLE);
			
			// Singer
			TextView mTextSinger 	= (TextView)mGenreITem.findViewById(R.id.text_genre_recommend_singer);
			String _SINGER   = gw.mArrMainGenreList.get(i).singer;
			mTextSinger.setText(_SINGER);
		}	
		
		//********************************************************************
		// Theme
		//********************************************************************
		ImageView mImageTheme1 = (ImageView)v.findViewById(R.id.image_main_theme_1);
		mImageTheme1.setImageBitmap(mBitmapTheme1);
		
		ImageView mImageTheme2 = (ImageView)v.findViewById(R.id.image_main_theme_2);
		mImageTheme2.setImageBitmap(mBitmapTheme2);
		
		
		//********************************************************************
		// Event
		//********************************************************************
		ImageView mImageEvent = (ImageView)v.findViewById(R.id.image_main_event);
		mImageEvent.setImageBitmap(mBitmapEvent);
		
		//********************************************************************
		// Hide the loading indicator once every image has been loaded
		//********************************************************************
		if(App.allImageCompleted == true)
		{
			App.Remote.hideLoading();
			LOG(false, "allImageCompleted => hideLoding");
		}
		
		// Asks main to start the next download stage, now that the home screen is filled.
		sendMessageToMain(START_DOWNLOAD_MIC_IMAGE, "");
	}

	//****************************************************************************
	// Popup shown when there is no ticket
	//****************************************************************************
	private void showRequireTicketPopup() 
	{
		// Reached when the free-play check refuses. Sending code 16062701 to main is the only
		// action here.
		LOG(false, "showCommonPopup()");
		sendMessageToMain(16062701, "");
	}

	//***************************************************************************
	// Show the full-size event image
	//***************************************************************************
	private void showEventFullImage(Bitmap mFullImage)
	{
		// Clearing App.AppStart makes later COMPLETE_HOME replies skip the full event image and go
		// straight to the HOT100 images.
		App.AppStart = false;
		
		// Builds the overlay only if none is showing, so a repeat call does not stack a second
		// image. The timer is re-armed either way.
		if(mImageFull == null)
		{
			mImageFull = new ImageView(getActivity().getApplicationContext());
			mImageFull.setImageBitmap(mFullImage);
			
			FrameLayout.LayoutParams param_rel_main_adult = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
			mImageFull.setLayoutParams(param_rel_main_adult);
			// addContentView lays the image over the activity's whole content, above this
			// fragment's layout.
			getActivity().addContentView(mImageFull, param_rel_main_adult);
		}
		// Hides the image after 5000 ms. hideEventFullImage removes this pending message, so a
		// manual hide and the timer do not both act.
		homeHandler.sendEmptyMessageDelayed(HIDE_EVENT_FULL_IMAGE, 5000);
	}
	
	/**
	 * Detaches the overlay and drops the reference, so showEventFullImage can build a new one. If
	 * nothing is showing, it only cancels the timer.
	 */
	public void hideEventFullImage()
	{
		homeHandler.removeMessages(HIDE_EVENT_FULL_IMAGE);
		if(mImageFull != null) 
		{
			final ViewGroup mParentView = (ViewGroup)mImageFull.getParent();
			mParentView.removeView(mImageFull);
			mImageFull = null;
			
			// When an event exists, this is where the first-run intro appears, after the event
			// image. Without an event, COMPLETE_HOME shows it directly.
			if(!getPreferences("first").equals("N"))
			{
				showIntro();
			}
		}	
	}
	
	//************************************************************************
	// Show intro
	//************************************************************************
	private void showIntro() 
	{
		// "first"="N" is saved before the intro is built, so the intro appears only once across
		// launches that share this preference file.
		savePreferences("first", "N");
		
		// The null check keeps a second intro layout from being added over the first.
		if(intro == null)
		{
			intro = new Intro(getActivity().getApplicationContext());
			intro.init();
			getActivity().addContentView(intro.getLayout(), intro.getParam());
		}
	}

	/**
	 * Needs a live intro. After hideIntro has set it to null, this call throws
	 * NullPointerException.
	 */
	public void moveIntro(int key)
	{
		intro.moveContentPosition(key);
	}
	
	//************************************************************************
	// Hide intro
	//************************************************************************	
	public void hideIntro()
	{
		// Removes the layout from its parent, empties it and drops the reference, so a later
		// showIntro can build a new one.
		if(intro != null)
		{
			final ViewManager mParent = (ViewManager)intro.getLayout().getParent();
			mParent.removeView(intro.getLayout());
			intro.getLayout().removeAllViews();
			intro = null;
		}
	}

	
	//************************************************************************
	//	HANDLER
	//************************************************************************
	private void __________________HANDLER(){}	
	//****************************************************************************
	// HomeFragment Handler
	//****************************************************************************
	@SuppressLint("HandlerLeak")
	final Handler homeHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case HIDE_EVENT_FULL_IMAGE:
				hideEventFullImage();
				break;
			}
			
			// getData() gives an empty Bundle when none was set, and getInt then returns 0.
			// Messages that only set what therefore skip the second switch.
			int _state = msg.getData().getInt("state");
			switch (_state)
			{
			case 2:
				clearFocus();
				break;
			}			
		}
	};
	//****************************************************************************
	// Gateway Handler
	//****************************************************************************
	@SuppressLint("HandlerLeak")
	final Handler homeGatewayHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.getData().getInt("state"))
			{
			case 2:
				clearFocus();
				break;
			case SHOW_NOT_RESPONSE_HOME_MESSAGE:
				App.Remote.hideLoading();
				sendMessageToMain(SHOW_NOT_RESPONSE_HOME_MESSAGE, "");
				break;
				//****************************************************************
			case COMPLETE_HOME:
				LOG(false, "homeGatewayHandler...COMPLETE_HOME");
				// Copies the gateway's results into public fields for enter() and other readers.
				// The loaders keep reading gw itself.
				mArrMainHot100List	= gw.mArrMainHot100List;
				mArrMainGenreList	= gw.mArrMainGenreList;
				mTheme1				= gw.mTheme1;
				mTheme2				= gw.mTheme2;
				mEventBigURL 		= gw.mEventBigURL;
				mGenreTitle			= gw.mGenreTitle;
				// A new chain starts from the first song with no images of an earlier one.
				mLoadCount = 0;
				mArrayHOT100Bitmap.clear();
				mArrayGenreBitmap.clear();
				
				// With an event on a fresh start, the full image loads first and its completion
				// continues with HOT100. An event on a later start goes straight to HOT100.
				// Without an event, the first-run intro may show and then HOT100 loads.
				if(gw.mHaveEvent.equals("Y"))
				{
					if(App.AppStart)
					{
						mEventFullURL		= gw.mEventFullURL;
						loadEventFullImage();
					}
					else 
					{
						loadHot100Image();
					}
				}
				else
				{
					if(App.AppStart)
					{
						if(!getPreferences("first").equals("N"))
						{
							showIntro();
						}
					}
					loadHot100Image();
				}
				break;
				//****************************************************************				
			case SHOW_NOT_RESPONSE_MESSAGE:
				// Hides the loading indicator before main is told, so the indicator does not stay
				// over main's notice.
				App.Remote.hideLoading();
				sendNotResponseMessage();
				break;
			case SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST:
				App.Remote.hideLoading();
				sendNotResponseMessageUnknownHost();
				break;			
				//****************************************************************
			case 16062403:
				LOG(false, "homeGatewayHandler...COMPLETE_PLAY_FREE");
				App.Remote.hideLoading();
				// gwPlayFree is the gateway created in checkPlayFree, so gw stays the home request's
				// for the image chain. mSong was set by enter() before the check started.
				if(gwPlayFree.mPlayFree)
				{
					LOG(false, "CAN PLAY FREE");
					startSongFileDownload(mSong.num);
				} 
				else
				{
					LOG(false, "CAN NOT PLAY FREE");
					showRequireTicketPopup();
				}
				break;
			}
		}
	};
	//****************************************************************************
	// ImageLoader Handler
	//****************************************************************************	
	@SuppressLint("HandlerLeak")
	final Handler imageHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			int mState = msg.getData().getInt("state");
			int mTarget = msg.getData().getInt("target");
			
			switch (mState)
			{
			case COMPLETE_LOAD_EVENT_FULL_IMAGE:
				showEventFullImage(mLoader.mBitMap);
				// The chain goes on while the full image is still on screen; it does not wait for
				// the image to be hidden.
				loadHot100Image();
				break;
			//****************************************************************
			case LOAD_IMAGE_COMPLETE:
				LOG(false, "imageHandler...LOAD_IMAGE_COMPLETE");
				// 101 is the target tag that loadHot100Image passes. Completions with other
				// targets are ignored here.
				if(mTarget == 101)
				{
					mArrayHOT100Bitmap.add(mLoader.mBitMap);
					// For a 10-song list, loads run at indices 0 through 9. After index 9 reports
					// back, 9 < 9 is false, so the count resets and the genre stage begins.
					if(mLoadCount < gw.mArrMainHot100List.size()-1)
					{
						mLoadCount++;
						loadHot100Image();
					}
					else
					{
						// The genre stage reuses the same counter and must start at index 0.
						mLoadCount = 0;
						loadGenreImage();
					}
				}
				break;			
				//****************************************************************
			case COMPLETE_LOAD_HOME_RECOMMEND_GENRE_IMAGE:
				LOG(false, "imageHandler...COMPLETE_LOAD_HOME_RECOMMEND_GENRE_IMAGE");
				mArrayGenreBitmap.add(mLoader.mBitMap);
				
				// Same stepping as HOT100. The counter is not reset here because the theme and
				// event stages do not use it, and the next COMPLETE_HOME resets it.
				if(mLoadCount < gw.mArrMainGenreList.size()-1)
				{
					mLoadCount++;
					loadGenreImage();
				}
				else
				{
					loadTheme1Image();	
				}
				break;
				//****************************************************************
			case COMPLETE_LOAD_HOME_THEME_1_IMAGE:
				LOG(false, "imageHandler...COMPLETE_LOAD_HOME_THEME_1_IMAGE");
				mBitmapTheme1 = mLoader.mBitMap;
				loadTheme2Image();
				break;
				//****************************************************************
			case COMPLETE_LOAD_HOME_THEME_2_IMAGE:
				LOG(false, "imageHandler...COMPLETE_LOAD_HOME_THEME_2_IMAGE");
				mBitmapTheme2 = mLoader.mBitMap;
				loadEventImage();
				break;
				//****************************************************************
			case COMPLETE_LOAD_HOME_EVENT_IMAGE:
				LOG(false, "imageHandler...COMPLETE_LOAD_HOME_EVENT_IMAGE");
				mBitmapEvent = mLoader.mBitMap;
				// This is the last stage: every bitmap setHomeData needs is now stored.
				setHomeData();
				break;
				//****************************************************************
			}
		}
	};
	//****************************************************************************
	// SongDownloader Handler
	//****************************************************************************
	@SuppressLint("HandlerLeak")
	final Handler homeSongFileDownloadHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.getData().getInt("state"))
			{
				//**************************************************************** 
			case DOWNLOAD_SONG_COMPLETE:
				LOG(false, "homeSongFileDownloadHandler...DOWNLOAD_SONG_COMPLETE");
				App.Remote.hideLoading();
				// App.Song is set only after the file has arrived, so PLAY_NEW_SONG always refers
				// to a song that is ready to play.
				App.Song = mSong;
				sendMessageToMain(PLAY_NEW_SONG, "");
				break;
				//****************************************************************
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
	//******************************************************************
	// Tell main that the server did not respond
	//******************************************************************
	public void sendNotResponseMessage()
	{
		Bundle b = new Bundle();
		b.putInt("state", SHOW_NOT_RESPONSE_HOME_MESSAGE);
		
		final Message msg = mMainHandler.obtainMessage();
		msg.setData(b);
		mMainHandler.sendMessage(msg);
	}
	//******************************************************************
	// Tell main that the server host is unknown
	//******************************************************************
	public void sendNotResponseMessageUnknownHost()
	{
		Bundle b = new Bundle();
		b.putInt("state", SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST);
		
		final Message msg = mMainHandler.obtainMessage();
		msg.setData(b);
		mMainHandler.sendMessage(msg);
	}	
	
	//************************************************************************
	//	NETWORK 
	//************************************************************************
	private void __________________NETWORK(){}	
	//****************************************************************************
	// Request the home data
	//****************************************************************************	
	private void getHomeData()
	{
		LOG(false, "getHomeData()");
		// Shows the loading indicator, then starts the request. The reply comes back through
		// homeGatewayHandler as COMPLETE_HOME or a not-response state.
		App.Remote.showLoading(LOADING_SUB);
		// Replaces gw, so the image chain and setHomeData always read the latest home reply.
		gw = new Gateway(REQUEST_HOME, homeGatewayHandler);
		// Before setSTBInformation runs, mSTBID is null and Java string concatenation sends
		// "&said=null".
		String params = "&said=" + mSTBID;
		gw.makeRequestURL(params);
		gw.start();
	}
	//****************************************************************************
	// Load the full-size event image
	//****************************************************************************
	private void loadEventFullImage()
	{
		LOG(false, "loadEventFullImage()");
		// A new loader replaces mLoader. Its result continues the chain from imageHandler.
		mLoader =  new ImageLoader(imageHandler);
		mLoader.setURL(mEventFullURL, REQUEST_LOAD_EVENT_FULL_IMAGE);
		mLoader.start();
	}	
	//****************************************************************************
	// Load the hot100 images one by one
	//****************************************************************************
	private void loadHot100Image()
	{
		LOG(false, "loadHot100Image()");
		mLoader =  new ImageLoader(imageHandler);
		// Loads the icon for row mLoadCount. An empty HOT100 list throws IndexOutOfBoundsException
		// here, at index 0.
		mLoader.setURL(gw.mArrMainHot100List.get(mLoadCount).iconURL, 101);
		mLoader.start();
	}
	//****************************************************************************
	// Load the large genre images one by one
	//****************************************************************************
	private void loadGenreImage()
	{
		LOG(false, "loadGenreImage()");
		mLoader = new ImageLoader(imageHandler);
		// The genre stage uses the large icon URL of each entry, not iconURL.
		mLoader.setURL(gw.mArrMainGenreList.get(mLoadCount).iconURLBig, REQUEST_LOAD_HOME_RECOMMEND_GENRE_IMAGE);
		mLoader.start();	
	}
	//****************************************************************************
	// Load the theme 1 image
	//****************************************************************************
	private void loadTheme1Image()
	{
		LOG(false, "loadTheme1Image()");
		mLoader = new ImageLoader(imageHandler);
		// Reads gw.mTheme1 directly, so gw must still hold the reply that started this chain.
		mLoader.setURL(gw.mTheme1.url, REQUEST_LOAD_HOME_THEME_1_IMAGE);
		mLoader.start();
	}
	//****************************************************************************
	// Load the theme 2 image
	//****************************************************************************
	private void loadTheme2Image()
	{
		LOG(false, "loadTheme2Image()");
		mLoader = new ImageLoader(imageHandler);
		mLoader.setURL(gw.mTheme2.url, REQUEST_LOAD_HOME_THEME_2_IMAGE);
		mLoader.start();
	}
	//****************************************************************************
	// Load the small event image
	//****************************************************************************
	private void loadEventImage()
	{
		LOG(false, "loadEventImage()");
		mLoader = new ImageLoader(imageHandler);
		// Small event image, the last load before setHomeData.
		mLoader.setURL(gw.mEventSmallURL, REQUEST_LOAD_HOME_EVENT_IMAGE);
		mLoader.start();	
	}	
	//****************************************************************************
	// Song file download
	//****************************************************************************
	private void startSongFileDownload(String mSong)
	{
		App.Remote.showLoading(LOADING_SUB);
		
		mDown = new SongDownloader(homeSongFileDownloadHandler);
		// getActivity() must be non-null here, which means the fragment must be attached when a
		// download starts.
		mDown.mPath = getActivity().getApplicationContext().getFilesDir().getPath();
		String url = "http://media.example/down_new_mp3.asp?pro=" + mSong;
		mDown.setURL(url);
		mDown.start();
	}
	//****************************************************************************
	// Check whether the song can be played for free
	//****************************************************************************
	private void checkPlayFree()
	{
		// Uses its own gateway so gw keeps the home reply. The answer arrives in
		// homeGatewayHandler case 16062403.
		LOG(false, "checkPlayFree()");
		App.Remote.showLoading(16053105);
		gwPlayFree = new Gateway(16062402, homeGatewayHandler);
		gwPlayFree.makeRequestURL("&said=" + mSTBID);
		gwPlayFree.start();
	}

	//********************************************************************
	//	COMMON
	//********************************************************************
	private void __________________COMMON(){}
	//****************************************************************************
	// LOG
	//****************************************************************************
	public void LOG(boolean _logString, String message)
	{
		if(_logString)
		{
			App.getLOGSTRING();
		}
		Log.e("HomeFragment", message);
	}	
	//****************************************************************************
	// STB information
	//****************************************************************************
	public void setSTBInformation(String stbID, String macAddress)
	{
		mSTBID = stbID;
		mMAC = macAddress;
	}	
	//****************************************************************************
	// Genre name for a genre flag (first entry when the flag is unknown)
	//****************************************************************************
	private String getGenreTitleFromFlag(String _genreFlag)
	{
		// An unknown or empty flag falls back to index 0.
		final String _arrGenreFlag[] = { "B","D","RB","RH","T","O","DM","R","E","I","F","POP","JPOP" };
		final String _arrGenreTitle[] = { "\ubc1c\ub77c\ub4dc","\ub304\uc2a4","R&B","\ud799\ud569","\ud2b8\ub85c\ud2b8","OST","\ub3d9\uc694/\ub9cc\ud654","ROCK","\uc77c\ub809\ud2b8\ub85c\ub2c9","\uc778\ub514","\ud3ec\ud06c","\ud31d\uc1a1","\uc77c\ubcf8\uace1" };
		
		int mIndex = 0;
		for(int i=0; i<_arrGenreFlag.length; i++)
		{
			if(_arrGenreFlag[i].equals(_genreFlag))
			{
				mIndex = i;
			}
		}

		return _arrGenreTitle[mIndex];
	}
	
	//****************************************************************************
	// Genre information for the recommend list
	//****************************************************************************
	private void setGenreInformation()
	{
		LOG(false, "setGenreInformation()");
		int mIndex		= 0;
		int mIndexOther	= 0;
		App.Remote.genreFlag	= mGenreTitle;

		// The two leading empty strings pad each table, so a match below index 2 counts as "not in
		// genre 1". "RH" matches at index 5, giving genre 1, category 5. "POP" is absent from
		// the first table, giving genre 2, category 6. An unknown flag gives genre 2, category 0.
		// An empty flag matches the padding at index 1 and gives genre 2, category 1.
		String _arrGenre1[] = { "","","B","D","RB","RH","T","O","DM" };
		String _arrGenre2[] = { "","","R","E","I","F","POP","JPOP" };

		//*********************************************************************
		// Flags from the first list select genre 1, all others genre 2
		//*********************************************************************
		for(int i=0; i<_arrGenre1.length; i++)
		{
			if(_arrGenre1[i].equals(App.Remote.genreFlag))
			{
				mIndex = i;
			}
		}
		
		if(mIndex < 2)
		{
			for(int i=0; i<_arrGenre2.length; i++)
			{
				if(_arrGenre2[i].equals(App.Remote.genreFlag))
				{
					mIndexOther = i;
				}
			}
			
			App.Remote.genre	= 2;
			App.Remote.category	= mIndexOther;
		}
		else
		{
			App.Remote.genre	= 1;
			App.Remote.category	= mIndex;
		}
		
		LOG(false, "App.Remote.genre : " + String.valueOf(App.Remote.genre));
	}
	
	public void setMainHandler(Handler _handler)
	{
		mMainHandler = _handler;
	}
	//******************************************************************
	// Send a message to main
	//******************************************************************
	public void sendMessageToMain(int _message, String _note)
	{
		Bundle b = new Bundle();
		b.putInt("state", _message);
		b.putString("note", _note);
		
		Message msg = mMainHandler.obtainMessage();
		msg.setData(b);
		mMainHandler.sendMessage(msg);
	}
	//****************************************************************************
	// NETWORK CONNECTED CHECK
	//****************************************************************************
	public boolean isNetworkConnected()
	{
		LOG(false, "isNetworkConnected()");
		final ConnectivityManager cMan =(ConnectivityManager)getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo networkInfo = ((ConnectivityManager)cMan).getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
		
		boolean isEthernet =  networkInfo != null && networkInfo.isConnectedOrConnecting();
		if(isEthernet)
		{
			LOG(false, "isNetworkConnected : true");
		} 
		else
		{
			LOG(false, "isNetworkConnected : false");
		}
		return isEthernet;
	}

	//****************************************************************************
	// INTRO User Preferences
	//****************************************************************************	
	private String getPreferences(String mKey)
	{
		String mValue	= "";
		// Returns "" when no application context is available. getActivity() itself must still be
		// non-null.
		if(getActivity().getApplicationContext() == null)
		{
			return mValue;
		}

		SharedPreferences preferences	= getActivity().getApplicationContext().getSharedPreferences("intro",0);
		mValue						= preferences.getString(mKey,"");
		return mValue;
	}	

	private void savePreferences(String mKey, String mValue)
	{
		SharedPreferences preferences	= getActivity().getApplicationContext().getSharedPreferences("intro",0);
		SharedPreferences.Editor editor	= preferences.edit();
		editor.putString(mKey, mValue);

		editor.commit();
	}	
}
