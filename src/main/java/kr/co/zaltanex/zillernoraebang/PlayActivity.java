/*
 * Runs the karaoke playback screen. It stacks a background video or image, a control bar, a lyric
 * layer and an on-screen remote, then loads a song's XTF data and plays its audio. Playback
 * follows a chain: downloadSongFile fetches the song, playerDownloadHandler calls requestXTF, and
 * the new XTFManager calls back onParseComplete, which starts the media player;
 * onMediaPrepareComplete, onProgressChanged and onMediaComplete follow. Popups are tracked by
 * nullable fields, where a non-null field means that popup is open, and onKeyDown, remote, enter
 * and back send each key to the first open one in a fixed order. mPlayFreeCheckTarget and
 * mStopForNextPlay carry the pending choice of replay, next song or new song between
 * checkPlayFree, the handlers and afterPlayFreeCheck.
 */
package kr.co.zaltanex.zillernoraebang;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import co.kr.zaltanex.xtf.Beans.XTFEvent;
import co.kr.zaltanex.xtf.XTF;
import co.kr.zaltanex.xtf.XTFException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.zaltanex.zillernoraebang.construct.CommonConst;
import kr.co.zaltanex.zillernoraebang.construct.NetworkConst;
import kr.co.zaltanex.zillernoraebang.construct.PlayViewConst;
import kr.co.zaltanex.zillernoraebang.construct.VimeoConst;
import kr.co.zaltanex.zillernoraebang.network.Gateway;
import kr.co.zaltanex.zillernoraebang.network.SongDownloader;
import kr.co.zaltanex.zillernoraebang.network.Vimeo;
import kr.co.zaltanex.zillernoraebang.play.LyricView;
import kr.co.zaltanex.zillernoraebang.play.XTFListener;
import kr.co.zaltanex.zillernoraebang.play.XTFManager;
import kr.co.zaltanex.zillernoraebang.util.QToast;
import kr.co.zaltanex.zillernoraebang.view.CommonPopup;
import kr.co.zaltanex.zillernoraebang.view.EasyPopup;
import kr.co.zaltanex.zillernoraebang.view.Loading;
import kr.co.zaltanex.zillernoraebang.view.NumberSearchPopup;
import kr.co.zaltanex.zillernoraebang.view.PlayerConfigPopup;
import kr.co.zaltanex.zillernoraebang.view.PlayerMaker;
import kr.co.zaltanex.zillernoraebang.view.ReservePopup;
import kr.co.zaltanex.zillernoraebang.view.Score;
import kr.co.zaltanex.zillernoraebang.view.SearchPopup;

/**
 * Implements XTFListener so that the XTFManager created in requestXTF reports parse results, timed
 * lyric events and media progress back here. The constant interfaces supply the key, state and
 * focus values used throughout.
 */
public class PlayActivity extends Activity implements PlayViewConst, XTFListener, CommonConst, NetworkConst, VimeoConst {
	/**
	 * Values stored in mPlayFreeCheckTarget before checkPlayFree runs. They tell
	 * afterPlayFreeCheck and playerHandler which song to start once the check passes: the current
	 * one again, the next reserved one or a newly chosen one.
	 */
	static final int CHECK_REPLAY								= 16062901;
	static final int CHECK_NEXT_PLAY							= 16062902;
	static final int CHECK_NEW_PLAY								= 16062903;
	/**
	 * Message states that the handlers treat as a network failure; each of them leads to
	 * showNotResponsePopup.
	 */
	static final int SHOW_NOT_RESPONSE_MESSAGE					= 16082901;
	static final int SHOW_NOT_RESPONSE_HOME_MESSAGE				= 16083001;
	static final int SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST		= 17030901;
	/**
	 * One row of five background drawables per genre, in the same order as GENRE_FLAG in
	 * getGenreIndex. The row comes from getGenreIndex and the column from getIntegerRandomRange(0,
	 * 4), both in showBackgroundImage and in the video error listener.
	 */
	static final int[][] PLAYER_IMAGE_BG_ID	= { { R.drawable.ballade_bg_00,R.drawable.ballade_bg_01,R.drawable.ballade_bg_02,R.drawable.ballade_bg_03,R.drawable.ballade_bg_04 },
												{ R.drawable.dance_bg_00,R.drawable.dance_bg_01,R.drawable.dance_bg_02,R.drawable.dance_bg_03,R.drawable.dance_bg_04 },
												{ R.drawable.rnb_bg_00,R.drawable.rnb_bg_01,R.drawable.rnb_bg_02,R.drawable.rnb_bg_03,R.drawable.rnb_bg_04},
												{ R.drawable.hiphop_bg_00,R.drawable.hiphop_bg_01,R.drawable.hiphop_bg_02,R.drawable.hiphop_bg_03,R.drawable.hiphop_bg_04 },
												{ R.drawable.trot_bg_00,R.drawable.trot_bg_01,R.drawable.trot_bg_02,R.drawable.trot_bg_03,R.drawable.trot_bg_04 },
												{ R.drawable.ost_bg_00,R.drawable.ost_bg_01,R.drawable.ost_bg_02,R.drawable.ost_bg_03,R.drawable.ost_bg_04 },
												{ R.drawable.child_bg_00,R.drawable.child_bg_01,R.drawable.child_bg_02,R.drawable.child_bg_03,R.drawable.child_bg_04 },
												{ R.drawable.rock_bg_00,R.drawable.rock_bg_01,R.drawable.rock_bg_02,R.drawable.rock_bg_03,R.drawable.rock_bg_04 },
												{ R.drawable.electronic_bg_00,R.drawable.electronic_bg_01,R.drawable.electronic_bg_02,R.drawable.electronic_bg_03,R.drawable.electronic_bg_04 },
												{ R.drawable.indie_bg_00,R.drawable.indie_bg_01,R.drawable.indie_bg_02,R.drawable.indie_bg_03,R.drawable.indie_bg_04 },
												{ R.drawable.folk_bg_00,R.drawable.folk_bg_01,R.drawable.folk_bg_02,R.drawable.folk_bg_03,R.drawable.folk_bg_04 },
												{ R.drawable.pop_bg_00,R.drawable.pop_bg_01,R.drawable.pop_bg_02,R.drawable.pop_bg_03,R.drawable.pop_bg_04 },
	                                            { R.drawable.japan_bg_00,R.drawable.japan_bg_01,R.drawable.japan_bg_02,R.drawable.japan_bg_03,R.drawable.japan_bg_04 }
	};
	
	/**
	 * Static handle to the live instance, set in onCreate and cleared in onDestroy, so it is null
	 * whenever no player screen exists.
	 */
	public static Activity ActivityPlay = null;
	
	LinearLayout mLayoutMaker;
	VideoView mVideoBackground;
	String mVideoName;
	View mViewCount;
	/**
	 * Replaced by a new instance on every requestXTF call; playback, seeks and pitch or tempo
	 * changes go through whichever instance is current.
	 */
	XTFManager mXTFManager;
	/**
	 * Popup fields: each is non-null only while its popup view is attached, which the matching
	 * show and hide methods keep in step, and the key routing reads a non-null field as an open
	 * popup.
	 */
	SearchPopup sPopup = null;
	ReservePopup rPopup = null;
	PlayerConfigPopup pPopup = null;
	LyricView mLyricView;
	LinearLayout mLayoutVirtualRemote = null;
	LinearLayout mLayoutControl = null;
	LinearLayout mLayoutLyric = null;
	TextView mTextTitle1 = null;
	TextView mTextTitle2 = null;
	SeekBar mSeekBar = null;
	SongDownloader down = null;
	/**
	 * Parsed song data handed over by onParseComplete. It is null until the first parse finishes,
	 * and setCurrentSongMaker, showMaker and the count-3 event read it.
	 */
	XTF XTFParsed = null;
	/**
	 * mPitch is the absolute key sent to XTFManager, while mShowPitch is the offset from the
	 * chosen gender key that the config popup displays. mMalePitch and mFemalePitch come from the
	 * parsed song, and mCurrentGenderKey is the centre of the allowed range of plus or minus
	 * seven.
	 */
	int mPitch = 0;
	int mShowPitch = 0;
	int mMalePitch = 0;
	int mFemalePitch = 0;
	int mSongGender = 0;
	int mCurrentGenderKey = 0;
	/**
	 * Playback rate sent to XTFManager, moved in steps of 0.025, while mShowTempo counts those
	 * steps between -10 and 10.
	 */
	float mTempo = 1.0f;
	int mShowTempo = 0;
	Vimeo vimeo = null;
	ArrayList<String> mArrVideoURL = null;
	BackgroundVideoView video = null;
	/**
	 * Index of the highlighted control-bar button, wrapping between 0 and 4 under LEFT and RIGHT;
	 * setBtnFocus uses it to index the VIEW_PLAY_CONTROL arrays.
	 */
	int focus = PLAY_PAUSE;
	/**
	 * When true, LEFT and RIGHT seek by five seconds instead of moving the button focus, and the
	 * seek bar is drawn with the highlighted thumb.
	 */
	boolean mFocusedSeekBar = false;
	Loading loading = null;
	Score score = null;
	EasyPopup easy = null;
	CommonPopup cPopup = null;
	NumberSearchPopup nPopup = null;
	PlayerMaker maker = null;
	Gateway gw = null;
	ImageView mImageBG1 = null;
	ImageView mImageBG2 = null;
	/**
	 * Holds CHECK_REPLAY, CHECK_NEXT_PLAY or CHECK_NEW_PLAY while a song switch is pending.
	 * onParseComplete and a refused check put it back to 5, and the score screen opens only while
	 * it holds 5.
	 */
	int mPlayFreeCheckTarget = 5;
	/**
	 * Set when a switch to another song begins, and cleared in onMediaPrepareComplete or when a
	 * check is refused. While it is set, onMediaComplete does nothing at the end of the outgoing
	 * song.
	 */
	boolean mStopForNextPlay = false;
	/**
	 * Set by showNotResponsePopup. It makes OK on the common popup exit the app and makes the red
	 * and blue keys do nothing.
	 */
	boolean mNotResponse = false;
	/**
	 * False until the first onParseComplete, so the first song keeps the background that onCreate
	 * started and requestXTF does not stop it. Later songs stop playback first and then restart
	 * the background.
	 */
	boolean mLoadFirstBackgroundImageComplete = false;
	/**
	 * Set by finishPlayer and finishCommonPlayer so that onPause and onResume skip the microphone
	 * toggle on the main activity when the player closes itself.
	 */
	boolean finishSelf = false;
	ImageView mImageTutorial = null;
	/**
	 * Time of the last hideSearchPopup call; showSearchPopup uses it to refuse reopening within
	 * 800 ms.
	 */
	long mLastClosedTime = 0L;
	/**
	 * Set once the image background has been used. After that, onParseComplete keeps using images
	 * for later songs instead of trying the video again.
	 */
	boolean mImageBetter = false;
	
	//////////////////////////////////////////////////
	// Override
	//////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Builds the layered screen, fills the song rows, and then either starts loading the song
		// or shows the one-time tutorial first.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play);
		App.IsPlayActivity = true;
		ActivityPlay = this;
		// Runs before the overlays are added so the background sits beneath them. It also needs
		// the activity_play views that setContentView has just created.
		showBackgroundVideo();
		// Each addContentView call layers above the earlier ones, so this order sets the stacking:
		// control bar, then lyric layer, then the on-screen remote, with popups added later on
		// top.
		if ( mLayoutControl == null ) { // 컨트롤바
			mLayoutControl = (LinearLayout)((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_play_control, null);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			addContentView(mLayoutControl, param);
			mSeekBar = (SeekBar)mLayoutControl.findViewById(R.id.seekbar_player);
			// The seek bar takes no system focus; its highlighted look is drawn by hand through
			// mFocusedSeekBar and the thumb swaps.
			mSeekBar.clearFocus();
			mSeekBar.setFocusable(false);
			clearSeekBarFocus();
		}
		if ( mLayoutLyric == null ) { // 노랫말
			mLayoutLyric = (LinearLayout)((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_play_player, null);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			addContentView(mLayoutLyric, param);
		}
		addVirtualRemote();
		mLyricView = (LyricView)mLayoutLyric.findViewById(R.id.lyrics);
		
		mTextTitle1 = (TextView)findViewById(R.id.text_player_title_1);
		mTextTitle2 = (TextView)findViewById(R.id.text_player_title_2);
		
		mViewCount = findViewById(R.id.view_player_count);
		
		// setNextSongInfo reads mLayoutControl, so these calls must come after the inflation
		// above.
		setCurrentSongInfo();
		setNextSongInfo();
		setFont();		
		
		// Only the stored value N starts loading at once. Any other value, including a missing
		// key, shows the tutorial first; showTutorial stores N, and dismissing the tutorial loads
		// the song.
		if ( getPreferences("first").equals("N") ) {
			requestXTF();
		}
		else {
			showTutorial();	
		}
		
		// Users without a ticket see the free-play marker.
		if ( !App.HaveTicket ) {
			findViewById(R.id.view_play_free).setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Stops the background video and the song audio, releases the score sound and cancels the
	 * fallback timer so that none of them keep running after the screen is gone. Clearing
	 * App.IsPlayActivity also stops a TaskShowImageBg that is already queued on the UI thread from
	 * acting.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LOG(false, "onDestroy()");
		if ( mVideoBackground != null )
			mVideoBackground.stopPlayback();
		if ( mXTFManager != null )
			mXTFManager.stopCommonMediaPlayer();
		if ( mMpScore != null )
			mMpScore.release();
		App.IsPlayActivity = false;
		ActivityPlay = null;		
		cancelVideoTimer();
		
		System.gc();
	}
	
	/**
	 * Turns the main activity's microphone off only when the pause does not come from the player
	 * finishing itself, because finishPlayer sets finishSelf before it calls finish().
	 */
	@Override
    protected void onPause() {
    	super.onPause();
    	LOG(false, "onPause()");
    	if ( !finishSelf ) {
    		ZillerNoraebang zillerNoraebangActivity = (ZillerNoraebang)ZillerNoraebang.ActivityZillerNoraebang;
    		if ( zillerNoraebangActivity != null ) {
    			LOG(false, "onPause MicOff");
    			zillerNoraebangActivity.pauseMicOnOff(false);
    		}
    	}
    	// playPause toggles, so it is called only while the song is playing, which makes the
    	// toggle a pause.
    	if ( mXTFManager != null && mXTFManager.isPlaying() ) {
    		playPause();
    	}
    }
    
	/**
	 * Turns the main activity's microphone back on under the same finishSelf rule that onPause
	 * uses.
	 */
	@Override
    protected void onResume() {
    	LOG(false, "onResume()");
    	if ( !finishSelf ) {
    		ZillerNoraebang zillerNoraebangActivity = (ZillerNoraebang)ZillerNoraebang.ActivityZillerNoraebang;
    		if ( zillerNoraebangActivity != null ) {
    			LOG(false, "onResume MicOn");
    			zillerNoraebangActivity.pauseMicOnOff(true);
    		}
    	}
    	super.onResume(); 
    }
	
	@Override
	protected void onStop() {
		LOG(false, "onStop()");
		super.onStop();
	}
	
	//////////////////////////////////////////////////
	// ************* 이벤트 *************
	// onKeyDown()
	//////////////////////////////////////////////////
	private void __________________KEYDOWN() {}
	/**
	 * Sends one arrow direction to the open layer with the highest priority. An open number popup
	 * swallows the key; after it come the common popup, the score screen, and then the search,
	 * reserve, config and easy popups in that order. With no popup open, LEFT and RIGHT either
	 * seek while the seek bar has focus or move the button index, and UP and DOWN do nothing.
	 */
	private void remote(int direction) {
		if ( nPopup == null ) {
			if ( cPopup != null )
				cPopup.moveFocus(direction);
			else if ( score != null )
				score.moveFocus(direction);
			else  {
				switch ( direction ) {
					case UP:
						if ( sPopup != null ) {
							sPopup.moveFocus(UP);
						}
						else if ( rPopup != null ) {
							rPopup.moveFocus(UP);
						}
						else if ( pPopup != null ) {
							pPopup.moveFocus(UP);
						}
						else if ( easy != null ) {
							easy.moveFocus(UP);
						}
						break;
						
					case DOWN:
						if ( sPopup != null ){
							LOG(false, "DOWN sPopup");
							sPopup.moveFocus(DOWN);
						}
						else if ( rPopup != null ){
							LOG(false, "DOWN rPopup");
							rPopup.moveFocus(DOWN);
						}
						else if ( pPopup != null ){
							LOG(false, "DOWN pPopup");
							pPopup.moveFocus(DOWN);
						}
						else if ( easy != null ) {
							LOG(false, "DOWN easy");
							easy.moveFocus(DOWN);
						}
						break;
						
					case LEFT:
						if ( sPopup != null )
							sPopup.moveFocus(LEFT);
						else if ( rPopup != null )
							rPopup.moveFocus(LEFT);
						else if ( pPopup != null )
							pPopup.moveFocus(LEFT);
						else if ( easy != null )
							easy.moveFocus(LEFT);
						else if ( mFocusedSeekBar ) {
							if ( mXTFManager.isPlaying() ) {
								// Seeks back five seconds while playing. A target below zero
								// becomes 100 ms, so at 3200 ms the target is 100 rather than
								// -1800.
								int seekTime = mXTFManager.getPlayingTime() - 5000; 
								if ( seekTime < 0 )
									seekTime = 100;
								mXTFManager.seek(seekTime);
							}
						}
						else {
							// Wraps from the first button to the last, so 0 becomes 4.
							if ( focus == 0 )
								focus = 4;
							else
								focus--;
						}
						break;
						
					case RIGHT:
						if ( sPopup != null )
							sPopup.moveFocus(RIGHT);
						else if ( rPopup != null )
							rPopup.moveFocus(RIGHT);
						else if ( pPopup != null )
							pPopup.moveFocus(RIGHT);
						else if ( easy != null )
							easy.moveFocus(RIGHT);
						else if ( mFocusedSeekBar ) {
							if ( mXTFManager.isPlaying() ) {
								// Example: at 200000 ms of a 203000 ms song, the target 205000
								// passes the seek bar max, so the song ends here instead of
								// seeking.
								int seekTime = mXTFManager.getPlayingTime() + 5000;
								LOG(false, "seekTime : "+String.valueOf(seekTime)+" _ max : "+String.valueOf(mSeekBar.getMax()));
								// Seeking past the seek bar max, which onMediaPrepareComplete sets
								// to the duration, is treated like the end of the song. The
								// branches repeat onMediaComplete's handling.
								if ( seekTime >= mSeekBar.getMax() ) {
									LOG(false, "[1]===================");
									// stop() also halts the background video and clears the lyrics
									// before the next song or the close.
									stop();
									if ( getPreferences("score").equals("Off") ) {
										if ( App.Reserve.size() != 0 ) {
											mPlayFreeCheckTarget = CHECK_NEXT_PLAY;
											checkPlayFree();					
										}
										else
											finishPlayer();
									}
									else {
										// The score appears only while no switch is pending, which
										// is the same rule onMediaComplete applies.
										if ( mPlayFreeCheckTarget == 5 )
											showScore();
									}
								}
								else {
									LOG(false, "[2]===================");
									mXTFManager.seek(seekTime);
								}
							}
						}
						else {
							// Wraps from the last button back to 0.
							if ( focus == 4 )
								focus = 0;
							else
								focus++;
						}
						break;
				}
			}
		}
	}
	/**
	 * Handles only ACTION_DOWN. It returns true to consume a key; the digit, arrow, OK and BACK
	 * paths fall through to false after doing their work.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	 
		if ( event.getAction() == KeyEvent.ACTION_DOWN ) {
			// While a loading overlay is shown, every key is consumed and ignored. The same holds
			// for any key while the search popup reports it is loading.
			if ( loading != null ) {
				LOG(false, "onKeyDown() | return true : loading != null");
				return true;
			}
			if ( sPopup != null && sPopup.mLoading )
				return true;
			
			////// 키 제한 (종료 요청 키)
			if ( keyCode == 142 || keyCode == 285 || keyCode == 385 ) {
				// These three codes close every other popup and replace them with the exit
				// question. Its EXIT_APP event is handled in playerHandler by finishForExit.
				hideCommonPopup();
				hideSearchPopup();
				hideReservePopup();
				hidePlayerConfigPopup();
				hideEasyPopup();
				showCommonPopup("Acme Karaoke 서비스를\r\n종료하시겠습니까?", EXIT_APP, CLOSE_COMMON_POPUP);
				
				return true;
			}			
			
			switch ( keyCode ) {
			
				case KeyEvent.KEYCODE_BACK:
					// The tutorial image blocks all other actions until BACK or OK dismisses it,
					// and dismissing it also starts loading the song.
					if ( mImageTutorial != null ) {
						hideTutorial();
						return true;
					}
					else
						back();
					break;
					
				case KeyEvent.KEYCODE_0:
				case KeyEvent.KEYCODE_1:
				case KeyEvent.KEYCODE_2:
				case KeyEvent.KEYCODE_3:
				case KeyEvent.KEYCODE_4:
				case KeyEvent.KEYCODE_5:
				case KeyEvent.KEYCODE_6:
				case KeyEvent.KEYCODE_7:
				case KeyEvent.KEYCODE_8:
				case KeyEvent.KEYCODE_9:
				case KeyEvent.KEYCODE_STAR:
					LOG(false, "KEYCODE Number");
					// Digits and star open the number search popup and pass the pressed key to it,
					// but only when no other popup, the tutorial or the score screen is up.
					if ( mImageTutorial != null || score != null )
						return true;
					if ( cPopup == null && sPopup == null && rPopup == null && pPopup == null && easy == null ) {
						showNumberSearchPopup();
						nPopup.inputNumber(keyCode);
					}
					break;
					
				case KeyEvent.KEYCODE_DPAD_UP:
					LOG(true, "onKeyDown [UP]=================================");
					if ( mImageTutorial != null )
						return true;
					remote(UP);
					// moveFocus repaints the control bar after remote may have moved the button
					// index.
					moveFocus();
					break;

				case KeyEvent.KEYCODE_DPAD_DOWN:
					LOG(true, "onKeyDown [DOWN]===============================");
					if ( mImageTutorial != null )
						return true;
					remote(DOWN);
					moveFocus();
					break;

				case KeyEvent.KEYCODE_DPAD_LEFT:
					LOG(true, "onKeyDown [LEFT]===============================");
					if ( mImageTutorial != null )
						return true;
					remote(LEFT);
					moveFocus();
					break;

				case KeyEvent.KEYCODE_DPAD_RIGHT:
					LOG(true, "onKeyDown [RIGHT]==============================");
					if ( mImageTutorial != null )
						return true;
					remote(RIGHT);
					moveFocus();
					break;
					
				case KeyEvent.KEYCODE_DPAD_CENTER:
					if ( mImageTutorial != null ) {
						hideTutorial();
						return true;
					}
					else
						enter();
					break;
					
				case KeyEvent.KEYCODE_MEDIA_REWIND:
				case KeyEvent.KEYCODE_PROG_RED:
					// The red or rewind key closes every other popup and then toggles the easy
					// popup. While the network error popup is up, the key is consumed and does
					// nothing.
					if ( !mNotResponse ) {
						if ( mImageTutorial != null || score != null )
							return true;
						
						if ( cPopup != null )
							hideCommonPopup();
						if ( sPopup != null )
							hideSearchPopup();
						if ( rPopup != null )
							hideReservePopup();
						if ( pPopup != null )
							hidePlayerConfigPopup();
						
						if ( easy != null ) {
							hideEasyPopup();
							setBtnFocus();
						}
						else {
							showEasyPopup();
						}
					}
					return true;
					
				case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
				case KeyEvent.KEYCODE_PROG_BLUE:
					LOG(true, "onKeyDown [BLUE]===============================");
					if ( !mNotResponse ) {
						if ( mImageTutorial != null || score != null )
							return true;
						
						if ( cPopup != null )
							hideCommonPopup();
						if ( sPopup != null )
							hideSearchPopup();
						if ( rPopup != null )
							hideReservePopup();
						if ( pPopup != null )
							hidePlayerConfigPopup();
						if ( easy != null )
							hideEasyPopup();
						
						// Skipping to the next song needs at least one reserved song and more than
						// five seconds of play, so a song that has just started cannot be skipped.
						// When both hold, the free-play check runs with CHECK_NEXT_PLAY.
						if ( App.Reserve.size() != 0 ) {
							if ( mXTFManager.getPlayingTime() > 5000 ) {
								mPlayFreeCheckTarget = CHECK_NEXT_PLAY;
								checkPlayFree();
							}
							else
								QToast.show(getApplicationContext(), "아직 다음곡을 시작할 수 없습니다.", true, 0);
						}
						else
							QToast.show(getApplicationContext(), "예약곡이 없습니다.", true, 0);
						break;
					}
					return true;
			}	  
		}
		
		return false;
	}
	/**
	 * Handles OK with the same priority as remote, starting with the common popup. In the network
	 * error state, OK exits the app instead of pressing the popup's button.
	 */
	private void enter() {
		LOG(false, "enter()");
		if ( cPopup != null ) {
			if ( mNotResponse )
				finishForExit();
			else	
				cPopup.enter();
		}
		else if ( score != null ) {
			// On the score screen, column 0 replays the current song. Column 1 moves to the next
			// reserved song, or closes the player when none is reserved.
			switch ( score.x ) {
				case 0:
					mPlayFreeCheckTarget = CHECK_REPLAY;
					checkPlayFree();					
					break;
					
				case 1:
					if ( App.Reserve.size() != 0 ) {
						mPlayFreeCheckTarget = CHECK_NEXT_PLAY;
						checkPlayFree();					
					}
					else {
						QToast.show(getApplicationContext(), "예약곡이 없습니다.", true, 0);
						finishPlayer();
					}
					break;
			}
		}
		else if ( nPopup != null )
			nPopup.enter();
		else if ( sPopup != null ) {
			sPopup.enter();
		}
		else if ( rPopup != null ) {
			rPopup.enter();
		}
		else if ( pPopup != null ) {
			pPopup.enter();
		}
		else if ( easy != null ) {
			easy.enter();
		}
		else if ( !mFocusedSeekBar ) {
			// With no popup open and the button row focused, the focused index picks the action;
			// the pitch and tempo button only shows a notice here.
			switch ( focus ) {
				case PLAYER_SEARCH:
					showSearchPopup();
					break;
				case RESERVE:
					if ( App.Reserve.size() == 0 ) {
						QToast.show(getApplicationContext(), "예약곡이 없습니다.", true, 0);
						return;
					}
					showReservePopup();
					clearFocus();
					break;
				case PLAY_PAUSE:
					LOG(false, "PLAY_PAUSE");
					playPause();
					break;
				case JUMP_1:
					jump1();
					break;
					
				case JUMP_2:
					jump2();
					break;
				
				case PITCH_TEMPO:
					QToast.show(getApplicationContext(), "키/템포 조절은 프리미엄 이용권에만\r\n제공되는 기능입니다.(상품 준비 중)", true, 1);
					break;
			}	
		}
	}
	/**
	 * Closes one layer per press, in this order: the common popup, a selected song inside search
	 * or reserve, the search or reserve popup itself, and then the config, easy and number popups.
	 * With nothing open, it asks whether to leave the player. Nothing happens while the search
	 * popup is loading.
	 */
	private void back() {
		LOG(false, "back()");
		if (sPopup == null || !sPopup.mLoading ) {
			if ( cPopup != null ) {
				hideCommonPopup();
			}
			else {
				if ( sPopup != null ) {
					if ( sPopup.mSongSelected ) {
						sPopup.hideSongSelected();
					}
					else {
						hideSearchPopup();
						// After a popup closes, the highlight is redrawn on whichever target was
						// active before it opened.
						if ( mFocusedSeekBar )
							setSeekBarFocus();
						else
							setBtnFocus();
					}
				}
				else {
					if ( rPopup != null ) {
						if ( rPopup.mSongSelected ) {
							rPopup.hideSongSelected();
						}
						else {
							hideReservePopup();
							if ( mFocusedSeekBar )
								setSeekBarFocus();
							else
								setBtnFocus();
						}
					}
					else {
						if ( pPopup != null ) {
							hidePlayerConfigPopup();
							setBtnFocus();
						}
						else {
							if ( easy != null ) {
								hideEasyPopup();
								if ( mFocusedSeekBar )
									setSeekBarFocus();
								else
									setBtnFocus();
							}
							else {
								if ( nPopup != null )
									hideNumberSearchPopup();
								else
									showCommonPopup("재생 중인 곡을 중지하고\r\n메뉴 화면으로 이동하시겠습니까?", CLOSE_PLAYER, CLOSE_COMMON_POPUP);
							}
						}
					}
				}
			}
		}
	}

	//////////////////////////////////////////////////
	// ************* 이벤트 *************
	// 뷰 포커스
	// moveFocus()
	// setFocus()
	// setSeekBarFocus()
	// setBtnFocus()
	// clearFocus()
	// clearSeekBarFocus()
	// clearBtnFocus()
	//////////////////////////////////////////////////
	private void __________________VIEW_FOCUS() {}
	/**
	 * Repaints only when none of search, reserve, config, score or easy is open, so their own
	 * focus is not drawn over. Clearing first removes the old highlight from every button.
	 */
	private void moveFocus() {
		LOG(false, "moveFocus()");
		if ( sPopup != null || rPopup != null || pPopup != null || score != null || easy != null  )
			;
		else {
			clearFocus();
			setFocus();
		}
	}
	private void setFocus() {
		LOG(false, "setFocus()");
		if ( mFocusedSeekBar ) {
			setSeekBarFocus();
		}
		else {
			setBtnFocus();
		}
	}
	/**
	 * The thumb and track change at the next draw, through a listener that removes itself, so each
	 * call applies once. The thumb bitmap is scaled to 55 by 16 dp, which on a screen of density
	 * 2.0 is 110 by 32 pixels.
	 */
	private void setSeekBarFocus() {
		LOG(false, "setSeekBarFocus()");
		ViewTreeObserver vto = mSeekBar.getViewTreeObserver();
	    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@SuppressLint("NewApi")
			@Override
			public boolean onPreDraw() {
				// thumb 교체
				Resources res = getResources();
				Drawable thumb = res.getDrawable(R.drawable.playbar_point_on);
				int w = getPixelFromDP(55);
				int h = getPixelFromDP(16);
				
			    // The cast requires playbar_point_on to load as a bitmap drawable.
			    Bitmap bmOrg = ((BitmapDrawable)thumb).getBitmap();
			    // new antialised Bitmap
			    Bitmap bmScaled = Bitmap.createScaledBitmap(bmOrg, w, h, true);
			    Drawable dNew = new BitmapDrawable(res, bmScaled);
			    dNew.setBounds(0, 0, dNew.getIntrinsicWidth(), dNew.getIntrinsicHeight());
			    mSeekBar.setThumb(dNew);
			    
			    // progress 교체
				Drawable dProgress = getResources().getDrawable(R.drawable.llist_play_seekbar);
				mSeekBar.setProgressDrawable(dProgress);
			    
			    mSeekBar.getViewTreeObserver().removeOnPreDrawListener(this);
			    return true;
			}  
		});
	}
	private void setBtnFocus() {
		LOG(false, "setBtnFocus()");
		// Highlights the button at focus by colouring its layout, swapping its off icon for the
		// over icon and showing its label; clearBtnFocus undoes all three.
		LinearLayout layoutFocus = (LinearLayout)mLayoutControl.findViewById(VIEW_PLAY_CONTROL[focus]);
		layoutFocus.setBackgroundColor(Color.parseColor("#DB5C4D"));		
		mLayoutControl.findViewById(VIEW_PLAY_CONTROL_ICON_OFF[focus]).setVisibility(View.GONE);
		mLayoutControl.findViewById(VIEW_PLAY_CONTROL_ICON_OVER[focus]).setVisibility(View.VISIBLE);
		TextView textFocus = (TextView)mLayoutControl.findViewById(VIEW_PLAY_CONTROL_TEXT[focus]); 
		textFocus.setVisibility(View.VISIBLE);
	}
	private void clearFocus() {
		LOG(false, "clearFocus()");
		clearSeekBarFocus();
		clearBtnFocus();
	}
	/**
	 * Mirror of setSeekBarFocus using the plain thumb and the off track, also applied at the next
	 * draw.
	 */
	private void clearSeekBarFocus() {
		LOG(false, "clearSeekBarFocus()");
		ViewTreeObserver vto = mSeekBar.getViewTreeObserver();
	    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@SuppressLint("NewApi")
			@Override
			public boolean onPreDraw() {
				// thumb 교체
				Resources res = getResources();
				Drawable thumb = res.getDrawable(R.drawable.playbar_point);
				int w = getPixelFromDP(55);
				int h = getPixelFromDP(16);
				
			    Bitmap bmOrg = ((BitmapDrawable)thumb).getBitmap();
			    // new antialised Bitmap
			    Bitmap bmScaled = Bitmap.createScaledBitmap(bmOrg, w, h, true);
			    Drawable dNew = new BitmapDrawable(res, bmScaled);
			    dNew.setBounds(0, 0, dNew.getIntrinsicWidth(), dNew.getIntrinsicHeight());
			    mSeekBar.setThumb(dNew);
			    // progress 교체
				Drawable dProgress = getResources().getDrawable(R.drawable.llist_play_seekbar_off);
				mSeekBar.setProgressDrawable(dProgress);
			    
			    mSeekBar.getViewTreeObserver().removeOnPreDrawListener(this);			    
			    return true;
			}  
		});
	}
	private void clearBtnFocus() {
		LOG(false, "clearBtnFocus()");
		// Resets every button rather than only the last one highlighted, because the previous
		// index is not stored.
		for ( int count=0; count<VIEW_PLAY_CONTROL.length; count++ ) {
			LinearLayout layoutFocus = (LinearLayout)mLayoutControl.findViewById(VIEW_PLAY_CONTROL[count]);
			layoutFocus.setBackgroundColor(Color.TRANSPARENT);
			mLayoutControl.findViewById(VIEW_PLAY_CONTROL_ICON_OFF[count]).setVisibility(View.VISIBLE);
			mLayoutControl.findViewById(VIEW_PLAY_CONTROL_ICON_OVER[count]).setVisibility(View.GONE);
			TextView textFocus = (TextView)mLayoutControl.findViewById(VIEW_PLAY_CONTROL_TEXT[count]); 
			textFocus.setVisibility(View.GONE);
		}
	}

	//////////////////////////////////////////////////
	// ************* 이벤트 *************
	// 뷰 상태 전환
	// setCurrentSongMaker()
	// setCurrentSongInfo()
	// setNextSongInfo()
	// showSearchPopup()
	// hideSearchPopup()
	// showReservePopup()
	// hideReservePopup()
	// showPlayerConfigPopup()
	// hidePlayerConfigPopup()
	// showNumberSearchPopup()
	// hideNumberSearchPopup()
	// showScore()
	// hideScore()
	// showEasyPopup()
	// hideEasyPopup()
	// showBackgroundVideo()
	// showMaker()
	// hideMaker()
	// showCommonPopup()
	// hideCommonPopup()
	// showTutorial()
	// hideTutorial()
	// showLoading()
	// hideLoading()
	//////////////////////////////////////////////////
	private void __________________VIEW_VISIBILITY() {}
	/**
	 * Reads XTFParsed, so it must run after onParseComplete. Each credit drops its label prefix
	 * when present, using the same field mapping that showMaker passes to PlayerMaker.
	 */
	private void setCurrentSongMaker() {
		LOG(false, "setCurrentSongMaker()");
		TextView textWriter = (TextView)findViewById(R.id.text_player_maker_writer);
		TextView textComposer = (TextView)findViewById(R.id.text_player_maker_composer);
		TextView textSinger = (TextView)findViewById(R.id.text_player_maker_singer);
		String writer = null;
		String composer = null;
		String singer = null;
		if ( XTFParsed.getSongInfo().getComposer().contains("작사 ") )
			writer = XTFParsed.getSongInfo().getComposer().replace("작사 ", "");
		else
			writer = XTFParsed.getSongInfo().getComposer();
		if ( XTFParsed.getSongInfo().getWriter().contains("작곡 ") )
			composer = XTFParsed.getSongInfo().getWriter().replace("작곡 ", "");
		else
			composer = XTFParsed.getSongInfo().getWriter();		
		if ( XTFParsed.getSongInfo().getSinger().contains("노래 ") )
			singer = XTFParsed.getSongInfo().getSinger().replace("노래 ", "");
		else
			singer = XTFParsed.getSongInfo().getSinger();
		
		textWriter.setText(writer);
		textComposer.setText(composer);
		textSinger.setText(singer);		
	}
	/**
	 * Shows the number, title and singer of App.Song in the control bar; it is called again
	 * whenever App.Song is replaced.
	 */
	private void setCurrentSongInfo() {
		LOG(false, "setCurrentSongInfo()");
		
		// 게이지바의 텍스트 세팅
		TextView textNum = (TextView)findViewById(R.id.text_player_current_song_num);
		TextView textTitle = (TextView)findViewById(R.id.text_player_current_song_title);
		TextView textSinger = (TextView)findViewById(R.id.text_player_current_song_singer);
		
		textNum.setText(App.Song.num);
		textTitle.setText(App.Song.title);	
		textSinger.setText(App.Song.singer);
	}
	/**
	 * Shows the head of the reserve list as the next song. With an empty list the block becomes
	 * invisible but keeps its space in the layout.
	 */
	private void setNextSongInfo() {
		LOG(false, "setNextSongInfo()");
		LinearLayout layoutNext = (LinearLayout)mLayoutControl.findViewById(R.id.layout_next_song);
		if ( App.Reserve.size() == 0 )
			layoutNext.setVisibility(View.INVISIBLE);
		else {
			layoutNext.setVisibility(View.VISIBLE);
			TextView textTitle = (TextView)mLayoutControl.findViewById(R.id.text_player_next_song);
			textTitle.setText(App.Reserve.get(0).title);
		}
	}
		
	/**
	 * Refuses to reopen within 800 ms of the last close. For example, closing at time t and asking
	 * again at t + 500 only shows the notice.
	 */
	private void showSearchPopup() {
		LOG(false, "showSearchPopup()");
		if ( sPopup == null ) {
			if ( System.currentTimeMillis() - mLastClosedTime > 800 ) {
				sPopup = new SearchPopup(getApplicationContext());
				sPopup.init();
				sPopup.setPlayerHandler(playerHandler);
				// Each popup is added on top with addContentView, and setFont runs again so that
				// the newly attached text views get the app typeface.
				addContentView(sPopup.getLayout(), sPopup.getParam());
				setFont();
				
				clearFocus();
			}
			else
				QToast.show(getApplicationContext(), "아직 사용할 수 없습니다.", true, 0);
		}
	}
	/**
	 * Closes the keyboard, detaches the layout from its parent, empties it and nulls the field;
	 * the null field is what the key routing reads as closed.
	 */
	private void hideSearchPopup() {
		LOG(false, "hideSearchPopup()");
		if ( sPopup != null ) {
			sPopup.closeIME();
			((ViewManager)sPopup.getLayout().getParent()).removeView(sPopup.getLayout());
			sPopup.getLayout().removeAllViews();
			sPopup = null;
			mLastClosedTime = System.currentTimeMillis();
		}
	}
	
	/**
	 * Creates the popup only when none is open, so repeated calls do nothing.
	 */
	private void showReservePopup() {
		LOG(false, "showReservePopup()");
		if ( rPopup == null ) {
			rPopup = new ReservePopup(getApplicationContext());
			rPopup.init(ACTIVITY_PLAYER);
			rPopup.setHandler(playerHandler);
			addContentView(rPopup.getLayout(), rPopup.getParam());
			setFont();
		}
	}
	private void hideReservePopup() {
		LOG(false, "hideReservePopup()");
		if ( rPopup != null ) {
			((ViewManager)rPopup.getLayout().getParent()).removeView(rPopup.getLayout());
			rPopup.getLayout().removeAllViews();
			rPopup = null;
		}
	}
	
	/**
	 * The song gender and the current shown pitch and tempo are passed in before init, so the
	 * popup opens with the values that setPitch and setTempo last stored.
	 */
	private void showPlayerConfigPopup() {
		LOG(false, "showPlayerConfigPopup()");
		if ( pPopup == null ) {
			pPopup = new PlayerConfigPopup(getApplicationContext());
			pPopup.setSongGender(mSongGender);
			pPopup.setConfigInformation(mShowPitch, mShowTempo);
			pPopup.init();
			pPopup.setPlayerHandler(playerHandler);
			addContentView(pPopup.getLayout(), pPopup.getParam());
			setFont();
		}
	}
	private void hidePlayerConfigPopup() {
		LOG(false, "hidePlayerConfigPopup()");
		if ( pPopup != null ) {
			((ViewManager)pPopup.getLayout().getParent()).removeView(pPopup.getLayout());
			pPopup.getLayout().removeAllViews();
			pPopup = null;
		}
	}
	/**
	 * Marks the popup as opened from the player before init. Its messages go to playerHandler,
	 * where PLAY_NEW_SONG_N closes it.
	 */
	private void showNumberSearchPopup() {
		LOG(false, "showNumberSearchPopup()");
		if ( nPopup == null ) {
			nPopup = new NumberSearchPopup(getApplicationContext());
			nPopup.isPlayActivity = true;
			nPopup.init();
			nPopup.setMainHandler(playerHandler);
			addContentView(nPopup.getLayout(), nPopup.getParam());
			setFont();
		}
	}
	private void hideNumberSearchPopup() {
		LOG(false, "hideNumberSearchPopup()");
		if ( nPopup != null ) {
			((ViewManager)nPopup.getLayout().getParent()).removeView(nPopup.getLayout());
			nPopup.getLayout().removeAllViews();
			nPopup = null;
		}
	}
	
	/**
	 * Hides the lyrics and shows a score whose tens digit is 0 or 1 and whose units digit is 0 to
	 * 9, both drawn at random; the tens digit also chooses the clip in playScoreSound.
	 */
	private void showScore() {
		LOG(false, "showScore()");
		if ( score == null ) {
			mLyricView.setVisibility(View.INVISIBLE);
			
			int score10 = getIntegerRandomRange(0, 1);
			int score1 = getIntegerRandomRange(0, 9);
			playScoreSound(score10);
			score = new Score(getApplicationContext());
			score.init(score10, score1);
			addContentView(score.getLayout(), score.getParam());
			setFont();
		}
	}
	private void hideScore() {
		LOG(false, "hideScore()");
		if ( score != null ) {
			((ViewManager)score.getLayout().getParent()).removeView(score.getLayout());
			score.getLayout().removeAllViews();
			score = null;
		}
	}
	
	private void showEasyPopup() {
		LOG(false, "showEasyPopup()");
		if ( easy == null ) {
			easy = new EasyPopup(getApplicationContext());
			easy.init();
			easy.setHandler(playerEasyPopupHandler);
			addContentView(easy.getLayout(), easy.getParam());
			setFont();
		}
	}
	private void hideEasyPopup() {
		LOG(false, "hideEasyPopup()");
		if ( easy != null ) {
			((ViewManager)easy.getLayout().getParent()).removeView(easy.getLayout());
			easy.getLayout().removeAllViews();
			easy = null;
		}
	}
	
	/**
	 * Hides the video and shows one of the genre's five images at random. Setting mImageBetter
	 * makes later songs skip the video.
	 */
	private void showBackgroundImage() {
		LOG(false, "showBackgroundImage()");
		mImageBetter = true;
		mVideoBackground.setVisibility(View.GONE);

		int genre = getGenreIndex();
		int image = getIntegerRandomRange(0, 4);
		FrameLayout layoutBGImage = (FrameLayout)findViewById(R.id.layout_player_bg_image);
		layoutBGImage.setBackgroundResource(PLAYER_IMAGE_BG_ID[genre][image]);
	}
	/**
	 * Builds a clip name from a letter chosen by genre and a random number from 1 to 3; for
	 * example, genre D with the number 2 gives f_2.ts. Genres not listed use c.
	 */
	private void showBackgroundVideo() {
		LOG(false, "showBackgroundVideo()");
		mVideoBackground = (VideoView)findViewById(R.id.video_play_background);
		
		// With App.Video off, the image background is used and no timer is started.
		if ( !App.Video )
			showBackgroundImage();
		else {
			String videoType;
			if ( App.Song.genre.equals("B") || App.Song.genre.equals("I") || App.Song.genre.equals("F") || App.Song.genre.equals("RB") )
				videoType = "s";
			else if ( App.Song.genre.equals("O") || App.Song.genre.equals("POP") || App.Song.genre.equals("JPOP") )
				videoType = "m";
			else if ( App.Song.genre.equals("D") || App.Song.genre.equals("RH") || App.Song.genre.equals("R") || App.Song.genre.equals("E") )
				videoType = "f";
			else if ( App.Song.genre.equals("T") )
				videoType = "t";
			else
				videoType = "c";
			
			int no = getIntegerRandomRange(1, 3);
			mVideoName = videoType+"_"+String.valueOf(no)+".ts";
				
			LOG(false, "showBackgroundVideo() url : http://video.example:30000/song/vod_uhd/"+mVideoName);
			mVideoBackground.setVisibility(View.VISIBLE);
			mVideoBackground.setVideoURI(Uri.parse("http://video.example:30000/song/vod_uhd/"+mVideoName));
			mVideoBackground.requestFocus();
			// Preparing in time cancels the ten-second fallback timer, so the image is not swapped
			// in.
			mVideoBackground.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					LOG(false, "Background Video onPrepared");
					cancelVideoTimer();
					mVideoBackground.start();
				}
			});
			// Loops the clip by loading the same URI again and restarting it.
			mVideoBackground.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					LOG(false, "Background Video onCompletion");
					mVideoBackground.setVideoURI(Uri.parse("http://video.example:30000/song/vod_uhd/"+mVideoName));
					mVideoBackground.requestFocus();
					mVideoBackground.start();
				}
			});
			// On a playback error the video is hidden and a random genre image is shown. Returning
			// true marks the error as handled, so the completion listener is not called for it.
			mVideoBackground.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					LOG(false, "Background Video onError() what : "+what+" extra : "+extra);
					mVideoBackground.setVisibility(View.GONE);
					
					int genre = getGenreIndex();
					int image = getIntegerRandomRange(0, 4);
					FrameLayout layoutBGImage = (FrameLayout)findViewById(R.id.layout_player_bg_image);
					layoutBGImage.setBackgroundResource(PLAYER_IMAGE_BG_ID[genre][image]);
					return true;
				}
			});
			
			// If the video has not started within ten seconds, TaskShowImageBg swaps in the image.
			runVideoTimer();
		}
	}
	
	/**
	 * Builds the credit overlay from XTFParsed only when none exists; onParseComplete calls
	 * hideMaker first so that a new song replaces the old overlay.
	 */
	private void showMaker() {
		LOG(false, "showMaker()");
		if ( maker == null ) {
			String writer = null;
			String composer = null;
			String singer = null;
			if ( XTFParsed.getSongInfo().getComposer().contains("작사 ") )
				writer = XTFParsed.getSongInfo().getComposer().replace("작사 ", "");
			else
				writer = XTFParsed.getSongInfo().getComposer();
			if ( XTFParsed.getSongInfo().getWriter().contains("작곡 ") )
				composer = XTFParsed.getSongInfo().getWriter().replace("작곡 ", "");
			else
				composer = XTFParsed.getSongInfo().getWriter();		
			if ( XTFParsed.getSongInfo().getSinger().contains("노래 ") )
				singer = XTFParsed.getSongInfo().getSinger().replace("노래 ", "");
			else
				singer = XTFParsed.getSongInfo().getSinger();
			
	        maker = new PlayerMaker(getApplicationContext());
			maker.init(writer, composer, singer);
			addContentView(maker.getLayout(), maker.getParam());
			
			setFont();
		}
	}
	/**
	 * Called on lyric start, on hide-info, on count 3 and on jumps, so the credits disappear once
	 * singing starts.
	 */
	private void hideMaker() {
		if ( maker != null ) {
			((ViewManager)maker.getLayout().getParent()).removeView(maker.getLayout());
			maker.getLayout().removeAllViews();
			maker = null;
		}
	}	
	
	/**
	 * Only one common popup exists at a time. A call while one is open is ignored and keeps the
	 * old message and events.
	 */
	private void showCommonPopup(String msg, int event1, int event2) {
		LOG(false, "showCommonPopup()");
		if ( cPopup == null ) {
			cPopup = new CommonPopup(getApplicationContext());
			cPopup.init(msg);
			cPopup.setMainHandler(playerHandler);
			cPopup.setEvent(event1, event2);
			addContentView(cPopup.getLayout(), cPopup.getParam());
			setFont();
		}
	}	
	private void hideCommonPopup() {
		LOG(false, "hideCommonPopup()");
		if ( cPopup != null ) {
			((ViewManager)cPopup.getLayout().getParent()).removeView(cPopup.getLayout());
			cPopup.getLayout().removeAllViews();
			cPopup = null;
		}
	}
	
	/**
	 * Stores N before showing the image, so the tutorial is not shown on later launches even if
	 * this one closes before it is dismissed.
	 */
	private void showTutorial() {
		savePreferences("first", "N");

		if ( mImageTutorial == null ) {
			mImageTutorial = new ImageView(getApplicationContext());
			mImageTutorial.setImageResource(R.drawable.play_guide);
			FrameLayout.LayoutParams paramMark = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);		
			mImageTutorial.setLayoutParams(paramMark);
			addContentView(mImageTutorial, paramMark);
		}
	}
	/**
	 * Dismissing the tutorial starts loading the song, which onCreate held back.
	 */
	private void hideTutorial() {
		if ( mImageTutorial != null ) {
			((ViewGroup)mImageTutorial.getParent()).removeView(mImageTutorial);
			mImageTutorial = null;
		}
		
		requestXTF();
	}
	
	/**
	 * While loading is non-null, onKeyDown consumes every key.
	 */
	private void showLoading(int target) {
		LOG(false, "showLoading()");
		if ( loading == null ) {
			loading = new Loading(getApplicationContext());
			loading.init(target);
			addContentView(loading.getLayout(), loading.getParam());
			setFont();
		}
	}
	/**
	 * Stops the animation before detaching the overlay.
	 */
	private void hideLoading() {
		LOG(false, "hideLoading()");
		if ( loading != null ) {
			loading.stopAnimation();
			((ViewManager)loading.getLayout().getParent()).removeView(loading.getLayout());
			loading.getLayout().removeAllViews();
			loading = null;
		}
	}
	
	//////////////////////////////////////////////////
	// ************* 이벤트 *************
	// 재생 관련
	// stop()
	// setPitch()
	// setTempo()
	// playPause()
	// playPauseView()
	// jump1()
	// jump2()
	//////////////////////////////////////////////////
	private void __________________CONTROL() {}
	/**
	 * Stops the background video and the song audio and clears the lyrics; requestXTF,
	 * afterPlayFreeCheck and finishPlayer call it before they move on.
	 */
	private void stop() {
		LOG(false, "stop()");
		if ( mVideoBackground != null )
			mVideoBackground.stopPlayback();
		if ( mXTFManager != null )
			mXTFManager.stopCommonMediaPlayer();
		if ( mLyricView != null )
			mLyricView.clearAll();
	}
	/**
	 * Unlike stop, it leaves the background video running and also calls XTFManager.stop(true).
	 */
	private void stopCommonPlayer() {
		LOG(false, "stopCommonPlayer()");
		if ( mXTFManager != null ) {
			mXTFManager.stopCommonMediaPlayer();
			mXTFManager.stop(true);
		}
		if ( mLyricView != null )
			mLyricView.clearAll();
	}
	/**
	 * PLUS and MINUS move one step while staying within seven of the current gender key; with
	 * mCurrentGenderKey at -2, mPitch stays between -9 and 5. MALE and FEMALE jump to that
	 * gender's key, reset the shown offset and record the gender. The new pitch then goes to
	 * XTFManager and to the config popup.
	 */
	private void setPitch(int target) {
		LOG(false, "setPitch()");
		switch ( target ) {
			case PLUS_PITCH:
				if ( mPitch >= (mCurrentGenderKey+7) )
					return;
				mPitch++;
				mShowPitch++;
				break;
			case MINUS_PITCH:
				if ( mPitch <= (mCurrentGenderKey-7) )
					return;
				mPitch--;
				mShowPitch--;
				break;
			case MALE_PITCH:
				mPitch = mMalePitch;
				mShowPitch = 0;
				mCurrentGenderKey = mMalePitch;
				mSongGender = MALE;
				LOG(false, "mMalePitch : "+String.valueOf(mMalePitch));
				break;
			case FEMALE_PITCH:
				mPitch = mFemalePitch;
				mShowPitch = 0;
				mCurrentGenderKey = mFemalePitch;
				mSongGender = FEMALE;
				LOG(false, "mFemalePitch : "+String.valueOf(mFemalePitch));
				break;
		}
		
		mXTFManager.setPitch(mPitch);
		pPopup.setPitchText(mShowPitch);
	}
	/**
	 * Each step changes the rate by 0.025, up to ten steps either way, so from 1.0 the rate ranges
	 * from 0.75 to 1.25; three PLUS steps give 1.075.
	 */
	private void setTempo(int target) {
		LOG(false, "setTempo()");
		switch ( target ) {
			case PLUS_TEMPO:
				if ( mShowTempo >= 10 )
					return;
				mShowTempo++;
				mTempo = mTempo + 0.025f;
				break;
			case MINUS_TEMPO:
				if ( mShowTempo <= -10 )
					return;
				mShowTempo--;
				mTempo = mTempo - 0.025f;
				break;
		}
		mXTFManager.setTempo(mTempo);
		pPopup.setTempoText(mShowTempo);
	}
	
	/**
	 * Toggles XTFManager playback. A true result shows the pause icon and label, and a false
	 * result shows the play icon.
	 */
	private void playPause() {
		LOG(false, "playPause()");
		View viewOff = findViewById(R.id.view_play_control_playpause_icon_off);
		View viewOver = findViewById(R.id.view_play_control_playpause_icon_over);
		TextView text = (TextView)findViewById(R.id.text_play_control_playpause);
		
		if ( mXTFManager.pauseAndPlayCommon() ) {
			LOG(false, "playPause() :  pauseAndPlayCommon => true");
			viewOff.setBackgroundResource(R.drawable.play_menu_pause);
			viewOver.setBackgroundResource(R.drawable.play_menu_pause);
			text.setText("일시정지");
		}
		else {
			LOG(false, "playPause() :  pauseAndPlayCommon => false");
			viewOff.setBackgroundResource(R.drawable.play_menu_play);
			viewOver.setBackgroundResource(R.drawable.play_menu_play);
			text.setText("재생");
		}
	}
	/**
	 * Acts only while playing. It passes the seek bar progress as the position and then shows the
	 * play icon.
	 */
	private void pause() {
		LOG(false, "pause()");
		if ( mXTFManager.isPlaying() ) {
			View viewOff = findViewById(R.id.view_play_control_playpause_icon_off);
			View viewOver = findViewById(R.id.view_play_control_playpause_icon_over);
			TextView text = (TextView)findViewById(R.id.text_play_control_playpause);
			
			mXTFManager.pauseAndPlay(mSeekBar.getProgress());
			viewOff.setBackgroundResource(R.drawable.play_menu_play);
			viewOver.setBackgroundResource(R.drawable.play_menu_play);
			text.setText("재생");
		}
	}
	/**
	 * false shows the pause icon, as when playback has just started in onMediaPrepareComplete, and
	 * true shows the play icon.
	 */
	private void playPauseView(boolean play) {
		LOG(false, "playPauseView()");
		View viewOff = findViewById(R.id.view_play_control_playpause_icon_off);
		View viewOver = findViewById(R.id.view_play_control_playpause_icon_over);
		TextView text = (TextView)findViewById(R.id.text_play_control_playpause);
		
		if ( !play ) {
			viewOff.setBackgroundResource(R.drawable.play_menu_pause);
			viewOver.setBackgroundResource(R.drawable.play_menu_pause);
			text.setText("일시정지");
		}
		else {
			viewOff.setBackgroundResource(R.drawable.play_menu_play);
			viewOver.setBackgroundResource(R.drawable.play_menu_play);
			text.setText("재생");
		}
		
	}
	/**
	 * Seeks through seekToFirstVerse to the next verse time, first hiding the title, count and
	 * credits, whose events may be skipped over. A negative time means there is no interlude, and
	 * only a notice is shown.
	 */
	private void jump1() {
		LOG(false, "jump1()");
		int nextVerse = mXTFManager.getNextVerseTime();
		
		if ( nextVerse < 0 )
			QToast.show(getApplicationContext(), "간주 영역이 없습니다.", true, 0);
		else {
			mTextTitle1.setVisibility(View.INVISIBLE);
			mTextTitle2.setVisibility(View.INVISIBLE);
			mViewCount.setVisibility(View.INVISIBLE);
			hideMaker();

			mXTFManager.seekToFirstVerse(nextVerse);
		}
	}	
	/**
	 * Uses the same next-verse lookup as jump1 but moves there with a plain seek.
	 */
	private void jump2() {
		LOG(false, "jump2()");
		int nextVerse = mXTFManager.getNextVerseTime();
		
		if ( nextVerse < 0 )
			QToast.show(getApplicationContext(), "다음 절이 없습니다.", true, 0);
		else {
			mTextTitle1.setVisibility(View.INVISIBLE);
			mTextTitle2.setVisibility(View.INVISIBLE);
			mViewCount.setVisibility(View.INVISIBLE);
			hideMaker();
			
			mXTFManager.seek(nextVerse);
		}
		
	}
	
	//////////////////////////////////////////////////
	// ************* 핸들러 *************
	// playerHandler
	// playerEasyPopupHandler
	// playerDownloadHandler
	//////////////////////////////////////////////////
	private void __________________HANDLER() {}
	/**
	 * Handles messages on the UI thread from the popups, the Gateway and the XTFManager. The
	 * action is the int stored under the key state in the message bundle, so a bundle without that
	 * key reads as 0.
	 */
	@SuppressLint("HandlerLeak")
	final Handler playerHandler = new Handler() {
		 @Override
		 public void handleMessage(Message msg) {
			 int state = msg.getData().getInt("state");
			 switch (state) {
			 	// A song picked from a popup starts at once through afterPlayFreeCheck with
			 	// CHECK_NEW_PLAY, without the ticket check that replay and next song go through.
			 	case PLAY_NEW_SONG:
			 	case PLAY_NEW_SONG_N:
			 		// 새 곡 재생 요청
			 		hideReservePopup();
			 		hideNumberSearchPopup();
			 		mPlayFreeCheckTarget = CHECK_NEW_PLAY;
			 		mStopForNextPlay = true;
			 		afterPlayFreeCheck();
			 		break;
			 		
			 	case SET_NEXT_SONG_INFO:
			 		setNextSongInfo();
			 		break;
			 		
			 	// Logged as COMPLETE_PLAY_FREE, this branch reads gw.mPlayFree from the Gateway
			 	// that checkPlayFree started. A refusal restores the idle target and clears the
			 	// pending switch. Otherwise the branches match afterPlayFreeCheck, except that a
			 	// new song always returns focus to the buttons.
			 	case 16062403:
			 		
			 		LOG(false, "playerHandler...COMPLETE_PLAY_FREE");
					App.Remote.hideLoading();
					if ( !gw.mPlayFree ) {
						QToast.show(getApplicationContext(), "이용권이 없어 반주곡을 재생할 수 없습니다. (하루 2곡 무료).", true, 0);
						mStopForNextPlay = false;
						mPlayFreeCheckTarget = 5;
					}
					else {
						if ( mPlayFreeCheckTarget == CHECK_REPLAY ) {
							LOG(false, "CHECK_REPLAY");
							requestXTF();
							hideScore();
						}
						else if ( mPlayFreeCheckTarget == CHECK_NEXT_PLAY ) {
							LOG(false, "CHECK_NEXT_PLAY");
							// Takes the head of the reserve list as the current song, then
							// refreshes both info rows and downloads it.
							App.Song = App.Reserve.get(0);
							App.Reserve.remove(0);
							setNextSongInfo();
							setCurrentSongInfo();
							downloadSongFile();
							hideScore();
						}
						else {
							LOG(false, "CHECK_NEW_PLAY");
							stop();
							
							hideSearchPopup();				
							setBtnFocus();
							
							setCurrentSongInfo();
							downloadSongFile();
						}						
					}
			 		break;
			 		
			 	case CLOSE_COMMON_POPUP:
			 		
			 		LOG(false, "playerHandler...CLOSE_COMMON_POPUP");
			 		hideCommonPopup();
			 		break;
			 		
			 	case CLOSE_PLAYER:
			 		
			 		LOG(false, "playerHandler...CLOSE_PLAYER");			 	
					finishPlayer();
					break;
					
			 	case GO_HOME:
			 		
			 		finishForGoHome();
					break;
					
			 	case EXIT_APP:
			 		
			 		finishForExit();
					break;
					
			 	case GO_NOTICE_EVENT:
			 		
			 		finishForGoNoticeEvent();
					break;
					
			 	case HIDE_RESERVE_POPUP:
			 		
			 		hideReservePopup();
			 		break;
			 		
			 	case SHOW_NOT_RESPONSE_MESSAGE:
			 	case SHOW_NOT_RESPONSE_HOME_MESSAGE:
			 		
			 		App.Remote.hideLoading();
			 		showNotResponsePopup("네트워크 연결에 실패했습니다.\r\n인터넷 연결 상태를 확인 후 다시 이용해주세요.\r\nOK키를 누르시면 앱이 종료됩니다.");
			 		break;
			 		
			 	// Pitch and tempo requests carry the step kind as the state value itself.
			 	case PLUS_PITCH:
			 	case MINUS_PITCH:
			 	case MALE_PITCH:
			 	case FEMALE_PITCH:
			 		
			 		setPitch(state);
			 		break;
			 		
			 	case PLUS_TEMPO:
			 	case MINUS_TEMPO:
			 		
			 		setTempo(state);
			 		break;
		 	}
		 }	 
	};
	
	
	/**
	 * Handles the easy popup's choices. Leaving for home or for notices goes through a confirming
	 * common popup, while HIDE_EASY_POPUP closes the player.
	 */
	@SuppressLint("HandlerLeak")
	final Handler playerEasyPopupHandler = new Handler() {
		 @Override
		 public void handleMessage(Message msg) {
			 int state = msg.getData().getInt("state");
			 switch (state) {
			 	case HIDE_EASY_POPUP:
			 		
			 		finishPlayer();
			 		break;
			 		
			 	case GO_HOME:
			 		
			 		hideEasyPopup();
			 		showCommonPopup("재생 중인 곡을 중지하고\r\nHOME으로 이동하시겠습니까?", GO_HOME, CLOSE_COMMON_POPUP);
			 		break;
			 		
			 	case GO_NOTICE_EVENT:
			 		
			 		hideEasyPopup();
			 		showCommonPopup("재생 중인 곡을 중지하고\r\n공지&이벤트로 이동하시겠습니까?", GO_NOTICE_EVENT, CLOSE_COMMON_POPUP);
			 		break;
			 		
			 	case GO_SEARCH:
			 		
			 		hideEasyPopup();
					showSearchPopup();
			 		break;
			 		
			 	case SHOW_RESERVE_POPUP:
					
			 		hideEasyPopup();
					showReservePopup();
			 		break;
			 		
			 	case CLOSE_EASY_POPUP:
					hideEasyPopup();
					if ( mFocusedSeekBar )
						setSeekBarFocus();
					else
						setBtnFocus();
			 		break;
		 	}
		 }	 
	};	
	
	/**
	 * Receives SongDownloader results. Completion hides both loading overlays and starts parsing
	 * with requestXTF, and any failure state shows the network error popup.
	 */
	@SuppressLint("HandlerLeak")
	final Handler playerDownloadHandler = new Handler() {
		 @Override
		 public void handleMessage(Message msg) {
			 int state = msg.getData().getInt("state");
			 switch (state) {
			 	case DOWNLOAD_SONG_COMPLETE:
			 		
			 		LOG(false, "playerDownloadHandler...DOWNLOAD_SONG_COMPLETE");
					App.Remote.hideLoading();
					hideLoading();
					requestXTF();
					break;
					
			 	case SHOW_NOT_RESPONSE_MESSAGE:
			 	case SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST:
			 	case SHOW_NOT_RESPONSE_HOME_MESSAGE:
			 		
			 		App.Remote.hideLoading();
			 		showNotResponsePopup("네트워크 연결에 실패했습니다.\r\n인터넷 연결 상태를 확인 후 다시 이용해주세요.\r\nOK키를 누르시면 앱이 종료됩니다.");
			 		break;
		 	}
		 }	 
	};
	
	//////////////////////////////////////////////////
	// ************* 이벤트 *************
	// 가상 리모컨 관련
	// clickVirtualRemote
	//////////////////////////////////////////////////
	View.OnClickListener clickVirtualRemote = new View.OnClickListener() {
		// On-screen arrows go through the same remote and moveFocus path as the hardware arrow
		// keys.
		@Override
		public void onClick(View v) {
			
			switch ( v.getId() ) {
				case R.id.layout_virtual_remote_up:
					
					LOG(true, "onKeyDown [UP]=================================");
					remote(UP);
					moveFocus();
					break;
					
				case R.id.layout_virtual_remote_down:
					
					LOG(true, "onKeyDown [DOWN]===============================");
					remote(DOWN);
					moveFocus();
					break;	
					
				case R.id.layout_virtual_remote_left:
					
					LOG(true, "onKeyDown [LEFT]===============================");
					remote(LEFT);
					moveFocus();
					break;	
					
				case R.id.layout_virtual_remote_right:
					
					LOG(true, "onKeyDown [RIGHT]==============================");
					remote(RIGHT);
					moveFocus();
					break;
				
			}
			
		}
	};

	//////////////////////////////////////////////////
	// ************* 이벤트 *************
	// 네트워크 관련
	// checkPlayFree()
	// sendPlayLog()
	// downloadSongFile()
	//////////////////////////////////////////////////
	private void __________________NETWORK() {}
	/**
	 * Marks a switch as pending first, so that the end of the current song is ignored. With a
	 * ticket the switch runs at once; otherwise a Gateway request carrying the set-top id starts,
	 * and its reply reaches playerHandler, where mPlayFreeCheckTarget selects what to start.
	 */
	private void checkPlayFree() {
		LOG(false, "checkPlayFree()");
    	mStopForNextPlay = true;
		 			
		if ( App.HaveTicket ) 				// 이용권 있음
			afterPlayFreeCheck();
		else {	
			App.Remote.showLoading(16053105);
			gw = new Gateway(16062402, playerHandler);
			gw.makeRequestURL("&said="+App.STB_ID);
			gw.start();
		}
	}
	
	/**
	 * Reports the current song number and the set-top id through a Gateway whose replies go to
	 * playerHandler; it is called once per successful parse.
	 */
	private void sendPlayLog() {
		LOG(false, "sendPlayLog()");
		
		gw = new Gateway(SEND_PLAY_LOG, playerHandler);
		gw.makeRequestURL("&pro="+App.Song.num+"&said="+App.STB_ID);
		gw.start();
	}
	
	/**
	 * Shows the loading overlay, which blocks keys, and downloads the song for App.Song.num into
	 * the app's files directory; playerDownloadHandler continues the chain from there.
	 */
	private void downloadSongFile() {
		LOG(false, "downloadSongFile()");
		showLoading(LOADING_MAIN);
		
		down = new SongDownloader(playerDownloadHandler);
		down.mPath = getApplicationContext().getFilesDir().getPath();
		down.setURL("http://download.example/down_new_mp3.asp?pro="+App.Song.num);
		down.start();
	}
	
	//////////////////////////////////////////////////
	// ************* 이벤트 *************
	// 배경 비디오 관련
	// runVideoTimer()
	// cancelVideoTimer()
	//////////////////////////////////////////////////
	private void __________________VIDEO() {}
	Timer mTimerVideo = null;
	TaskShowImageBg mTaskShowImageBg = null;
	/**
	 * One-shot fallback that runs ten seconds after the video starts loading. If the video is
	 * still not playing by then, it is paused and the image background is shown.
	 */
	class TaskShowImageBg extends TimerTask { 

	    public void run() { 
 			// TimerTask runs on the timer's own thread, so the video check and the view change are
 			// posted to the UI thread. App.IsPlayActivity stops the task acting after onDestroy.
 			runOnUiThread(new Runnable() {
				@Override
				public void run() {
		 			if ( !mVideoBackground.isPlaying() && App.IsPlayActivity ) {
		 				LOG(false, "TaskShowImageBg");
		 				mVideoBackground.pause();
						showBackgroundImage();
		 			}
				}
			});
	    }
	}
	/**
	 * Schedules a single run after 10000 ms. A timer that is already set is kept, so repeated
	 * calls do not stack.
	 */
	private void runVideoTimer() {
		if ( mTimerVideo == null ) {
			mTimerVideo = new Timer();
			mTaskShowImageBg = new TaskShowImageBg();
			mTimerVideo.schedule(mTaskShowImageBg, 10000L);					
		}	
	}
	/**
	 * Cancels the task and the timer and nulls both, so that runVideoTimer can schedule again for
	 * the next song.
	 */
	private void cancelVideoTimer() {
		if ( mTaskShowImageBg != null ) {
			mTaskShowImageBg.cancel();
			mTaskShowImageBg = null;
		}
		if ( mTimerVideo != null ) {
			mTimerVideo.cancel();			
			mTimerVideo.purge();
			mTimerVideo = null;
		}
	}	

	//////////////////////////////////////////////////
	// ************* 이벤트 *************
	// 공통
	// LOG()
	// setFont()
	// setGlobalFont()
	// getIntegerRandomRange()
	// getGenreIndex()
	//////////////////////////////////////////////////
	private void __________________COMMON() {}
	/**
	 * Logs each message at error level under the PlayActivity tag; the flag only adds a call to
	 * App.getLOGSTRING() first.
	 */
	public void LOG(boolean printDefaultLOG, String msg) {
		if ( printDefaultLOG )
			App.getLOGSTRING();
			
		Log.e("PlayActivity", msg);	
	}
	/**
	 * Applies the app typeface to every TextView under the content root, which includes views
	 * added by addContentView, so it is rerun after each popup is added.
	 */
	public void setFont() {		 
	    ViewGroup root = (ViewGroup)findViewById(android.R.id.content);
	    setGlobalFont(root);
	}
	public void setGlobalFont(ViewGroup root) {
	    // Recurses into view groups, and a failure to set the typeface on one view is ignored.
	    for (int i = 0; i < root.getChildCount(); i++) {
	        View child = root.getChildAt(i);
	        if (child instanceof TextView) {
	        	try {
	        		((TextView)child).setTypeface(App.mTF);
	        	} catch(Exception e) {}
	        }
	        else if (child instanceof ViewGroup) {
	            setGlobalFont((ViewGroup)child);
	        }
	    }
	} 
	/**
	 * Returns a value from n1 to n2, both included. Math.random() lies in [0, 1), so for 0 and 4
	 * it scales to [0, 5), truncates to 0 through 4 and adds 0.
	 */
	public static int getIntegerRandomRange(int n1, int n2) { 	
		return(int)(Math.random() * (n2-n1+1))+n1;	
	}
	/**
	 * Returns the position of the song's genre code in GENRE_FLAG, which matches the rows of
	 * PLAYER_IMAGE_BG_ID; T gives 4. An unknown or null genre gives 0.
	 */
	private int getGenreIndex() {
		String[] GENRE_FLAG = new String[]{ "B", "D", "RB", "RH", "T", "O", "DM", "R", "E", "I", "F", "POP", "JPOP" };
		int index = 0;
		for ( int i=0; i<GENRE_FLAG.length; i++ ) {
			if ( GENRE_FLAG[i].equals( App.Song.genre ) )
				index = i;
		}
		
		return index;
	}
	MediaPlayer mMpScore = null;
	/**
	 * A tens digit of 0 picks s901 or s902 and a tens digit of 1 picks s801 or s802, each at
	 * random. Any earlier score player is released before a new one loads the raw resource through
	 * an android.resource URI. Load errors are only logged.
	 */
	private void playScoreSound(int score10) {
		LOG(false, "playScoreSound()");
		try { 			
			int resourceName = 0;
			int fileID = getIntegerRandomRange(0, 1);
			
			switch ( score10 ) {
				case 0://90점대
					if ( fileID == 0 )
						resourceName = R.raw.s901;
					else
						resourceName = R.raw.s902;
					break;
				case 1://80점대
					if ( fileID == 0 )
						resourceName = R.raw.s801;
					else
						resourceName = R.raw.s802;
					break;
			}
			
			String path = "android.resource://" + getPackageName() + "/" + resourceName;
			if ( mMpScore != null )
				mMpScore.release();
			mMpScore = new MediaPlayer();
			mMpScore.setDataSource(getApplicationContext(), Uri.parse(path));
			mMpScore.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					LOG(false, "mMpScore onPrepared()");
					mMpScore.start();
				}
			});
			mMpScore.prepare();
		} catch(FileNotFoundException e) { LOG(false, "playScoreSound FileNotFoundException"); }
		  catch (IOException e) { LOG(false, "playScoreSound IOException");	 }
	}
	
	/**
	 * Sets GO_HOME as the activity result before the shared finishPlayer; the two methods below do
	 * the same with EXIT_APP and GO_NOTICE_EVENT.
	 */
	private void finishForGoHome() {
		LOG(false, "finishForGoHome()");
		Intent i = new Intent();
		setResult(GO_HOME, i);
		finishPlayer();
	}
	private void finishForExit() {
		LOG(false, "finishForExit()");
		Intent i = new Intent();
		setResult(EXIT_APP, i);
		finishPlayer();		
	}
	private void finishForGoNoticeEvent() {
		LOG(false, "finishForGoNoticeEvent()");
		Intent i = new Intent();
		setResult(GO_NOTICE_EVENT, i);
		finishPlayer();
	}
	/**
	 * Sets finishSelf before finish() so that onPause leaves the main activity's microphone alone,
	 * and stops all playback first.
	 */
	private void finishPlayer() {
		LOG(false, "finishPlayer()");

		finishSelf = true;
		stop();
		finish();
	}
	private void finishCommonPlayer() {
		LOG(false, "finishCommonPlayer()");

		finishSelf = true;
		stopCommonPlayer();
		finish();
	}
	
	/**
	 * Converts dp to pixels using the display density; 52 dp at density 1.5 gives 78 pixels.
	 */
	private int getPixelFromDP(int dp) {
		DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
	}
	/**
	 * Reads a string from the private config preferences, returning an empty string when the key
	 * is missing.
	 */
	private String getPreferences(String key) {
		SharedPreferences pref = getApplicationContext().getSharedPreferences("config", Activity.MODE_PRIVATE);
		return pref.getString(key, "");
	}
	/**
	 * commit writes synchronously, so the value is stored before the next read.
	 */
	private void savePreferences(String key, String data) {
		SharedPreferences pref = getApplicationContext().getSharedPreferences("config", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, data);
		editor.commit();
	}
	
	/**
	 * Starts whatever mPlayFreeCheckTarget names. A replay parses the current song again; a next
	 * song removes the head of the reserve list and downloads it; anything else stops playback,
	 * closes search and downloads App.Song. Every caller that sets CHECK_NEXT_PLAY first checks
	 * that App.Reserve is not empty.
	 */
	private void afterPlayFreeCheck() {
		LOG(false, "afterPlayFreeCheck()");
		
		if ( mPlayFreeCheckTarget == CHECK_REPLAY ) {
			LOG(false, "CHECK_REPLAY");
			requestXTF();
			hideScore();
		}
		else if ( mPlayFreeCheckTarget == CHECK_NEXT_PLAY ) {
			LOG(false, "CHECK_NEXT_PLAY");
			App.Song = App.Reserve.get(0);
			App.Reserve.remove(0);
			setNextSongInfo();
			setCurrentSongInfo();
			downloadSongFile();
			hideScore();
		}
		else {
			LOG(false, "CHECK_NEW_PLAY");
			stop();
			
			hideSearchPopup();				
			
			if ( mFocusedSeekBar )
				setSeekBarFocus();
			else
				setBtnFocus();			
			
			setCurrentSongInfo();
			downloadSongFile();
		}					
	}
	
	/**
	 * Adds the on-screen remote above the control and lyric layers and wires its buttons to
	 * clickVirtualRemote.
	 */
	private void addVirtualRemote() {
		mLayoutVirtualRemote = (LinearLayout)((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_virtual_remote, null);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		addContentView(mLayoutVirtualRemote, param);
		// 가상 리모컨 이벤트
		mLayoutVirtualRemote.findViewById(R.id.layout_virtual_remote_up).setOnClickListener(clickVirtualRemote);
		mLayoutVirtualRemote.findViewById(R.id.layout_virtual_remote_down).setOnClickListener(clickVirtualRemote);
		mLayoutVirtualRemote.findViewById(R.id.layout_virtual_remote_left).setOnClickListener(clickVirtualRemote);
		mLayoutVirtualRemote.findViewById(R.id.layout_virtual_remote_right).setOnClickListener(clickVirtualRemote);
		mLayoutVirtualRemote.findViewById(R.id.layout_virtual_remote_enter).setOnClickListener(clickVirtualRemote);
		mLayoutVirtualRemote.findViewById(R.id.layout_virtual_remote_back).setOnClickListener(clickVirtualRemote);
	}
	
	//////////////////////////////////////////////////
	// ************* 이벤트 *************
	// XTF
	// requestXTF()
	// onXTFEvent()
	//////////////////////////////////////////////////
	private void __________________XTF() {}
	/**
	 * Every song gets a new XTFManager. Shown pitch and tempo reset to 0, the old playback stops
	 * first, and the lyric view is repointed to the new manager before parsing starts. The first
	 * song has no old playback and keeps the background onCreate started.
	 */
	public void requestXTF() {
		LOG(false, "requestXTF()");
		// XTF
		mShowPitch = 0;
		mShowTempo = 0;		
		if ( mLoadFirstBackgroundImageComplete )
			stop();
		mXTFManager = new XTFManager(this, playerHandler, getApplicationContext().getFilesDir().getPath());
		mXTFManager.addListener(this);
		mLyricView.setXTFManager(mXTFManager);
		// Parsing and playback continue asynchronously, through onParseComplete and the other
		// listener callbacks.
		mXTFManager.createFromServer("http://xtf.example:8888/main2.jsp?pro="+App.Song.num);
	}
	/**
	 * Reacts to timed song events. Lyric start and hide-info hide the title and credits, counts 1
	 * and 2 swap the count image, and count 3 shows the count view and previews the next lyric
	 * line.
	 */
	@Override
	public void onXTFEvent(int time, boolean fromUser, XTFEvent events) {
		final int ID = events.getID();
		switch ( ID ) {
			case XTFEvent.XTF_EVENT_EVENT_LYRIC:
				mTextTitle1.setVisibility(View.INVISIBLE);
				mTextTitle2.setVisibility(View.GONE);
				hideMaker();
				mViewCount.setVisibility(View.INVISIBLE);
				
				break;
				
			case XTFEvent.XTF_EVENT_HIDE_SONG_INFO:
				mTextTitle1.setVisibility(View.INVISIBLE);
				mTextTitle2.setVisibility(View.GONE);
				hideMaker();
				
				break;
				
			case XTFEvent.XTF_EVENT_COUNT_1:
				mViewCount.setBackgroundResource(R.drawable.play_coumt1);
				break;
				
			case XTFEvent.XTF_EVENT_COUNT_2:
				mViewCount.setBackgroundResource(R.drawable.play_coumt2);
				break;
				
			case XTFEvent.XTF_EVENT_COUNT_3:
				mLyricView.setPreviewLineFromLineNumber(events, mXTFManager.mNextLineNumber);
				
				mTextTitle1.setVisibility(View.INVISIBLE);
				mTextTitle2.setVisibility(View.GONE);
				
				hideMaker();

				// Places the count 40 dp down for a two-line title and 10 dp down otherwise.
				if ( !XTFParsed.getSongInfo().getTitle()[1].equals("") ) {
					LinearLayout.LayoutParams lpTitle1 = new LinearLayout.LayoutParams(getPixelFromDP(52), getPixelFromDP(52));
					lpTitle1.setMargins(0, getPixelFromDP(40), 0, 0);
					lpTitle1.gravity = Gravity.CENTER_HORIZONTAL;
					mViewCount.setLayoutParams(lpTitle1);
				}
				else {
					LinearLayout.LayoutParams lpTitle2 = new LinearLayout.LayoutParams(getPixelFromDP(52), getPixelFromDP(52));
					lpTitle2.setMargins(0, getPixelFromDP(10), 0, 0);
					lpTitle2.gravity = Gravity.CENTER_HORIZONTAL;
					mViewCount.setLayoutParams(lpTitle2);
				}
				mViewCount.setVisibility(View.VISIBLE);
				mViewCount.setBackgroundResource(R.drawable.play_coumt3);
				
				break;
		}
	}
	/**
	 * Stores the parsed song and clears the pending target. It then derives the gender and gender
	 * keys, restarts the background for later songs, shows the title and credits, and starts the
	 * audio from song.mp3 in the files directory before reporting the play.
	 */
	@Override
	public void onParseComplete(boolean success, XTF xtf) {
		LOG(false, "onParseComplete()");

		mLyricView.setVisibility(View.VISIBLE);
		// Returns to the idle value so that the end of this song can show the score.
		mPlayFreeCheckTarget = 5;
		
		// A gender flag of 1 marks a male song, 0 a female song, and any other value a song for
		// both.
		XTFParsed = xtf;
		// 각 곡의 성별 정보를 확인
		if ( XTFParsed.getSongGender().equals("1") ) // 남자 곡
			mSongGender = MALE;
		else if ( XTFParsed.getSongGender().equals("0") ) // 여자 곡
			mSongGender = FEMALE;			
		else
			mSongGender = DUAL;
		
		// 남성키, 여성키 플래그 확인
		String maleTemp = XTFParsed.getManPitch().substring(1, 2);
		// The key is read as a sign character followed by one digit: -3 keeps the 3 at position 1
		// and is then negated, while +5 gives 5.
		mMalePitch = Integer.valueOf(maleTemp);
		if ( XTFParsed.getManPitch().startsWith("-") )
			mMalePitch *= -1;
		
		String femaleTemp = XTFParsed.getWomanPitch().substring(1, 2);
		mFemalePitch = Integer.valueOf(femaleTemp);
		if ( XTFParsed.getWomanPitch().startsWith("-") )
			mFemalePitch *= -1;	
		
		// Later songs restart the background in the same mode the last song ended in; the first
		// song keeps what onCreate started.
		if ( mLoadFirstBackgroundImageComplete ) {
			if ( !mImageBetter )
				showBackgroundVideo();
			else
				showBackgroundImage();
		}
		mLoadFirstBackgroundImageComplete = true;		
		try {
			LinearLayout.LayoutParams lpCount = new LinearLayout.LayoutParams(getPixelFromDP(52), getPixelFromDP(52));
			lpCount.setMargins(0, 0, 0, 0);
			lpCount.gravity = Gravity.CENTER_HORIZONTAL;
			mViewCount.setLayoutParams(lpCount);
			
			// 2줄 곡인지 아닌지 파악
			mTextTitle1.setVisibility(View.VISIBLE);
			mTextTitle1.setText(XTFParsed.getSongInfo().getTitle()[0]);
			// A non-empty second title line switches to the two-line layout with its own spacer.
			if ( !XTFParsed.getSongInfo().getTitle()[1].equals("") ) {
				mTextTitle2.setVisibility(View.VISIBLE);
				mTextTitle2.setText(XTFParsed.getSongInfo().getTitle()[1]);
				findViewById(R.id.view_player_title1_margin).setVisibility(View.GONE);
				findViewById(R.id.view_player_title2_margin).setVisibility(View.VISIBLE);
			}
			else {
				mTextTitle2.setVisibility(View.GONE);
				findViewById(R.id.view_player_title1_margin).setVisibility(View.VISIBLE);
				findViewById(R.id.view_player_title2_margin).setVisibility(View.GONE);
			}
			
			hideMaker();
			showMaker();
			
			mXTFManager.startCommonMediaPlayer(getApplicationContext().getFilesDir().getPath()+"/song.mp3");					
			
			sendPlayLog();

		} catch(IllegalArgumentException ae) {
			
			ae.printStackTrace();
			
		} catch (IllegalStateException ie) {
			
			ie.printStackTrace();
			
		} 
	}
	@Override
	public void onError(XTFException e) {
	}
	@Override
	public void onCalculateComplete(boolean success) {
	}
	/**
	 * Sets the seek bar max to the duration, so progress and five-second seeks share its units,
	 * and clearing mStopForNextPlay ends the pending switch. Leftover reserve and config popups
	 * are closed, and focus is redrawn unless search is open.
	 */
	@Override
	public void onMediaPrepareComplete(int duration) {
		Log.e("test", "==================== duration : "+duration);
		mSeekBar.setMax(duration);
		
		mStopForNextPlay = false;
		
		mViewCount.setVisibility(View.INVISIBLE);
		mLyricView.clearAll(); // 화면 초기화	
		
		hideReservePopup();
		hidePlayerConfigPopup();
		
		if ( sPopup == null ) {
			if ( mFocusedSeekBar )
				setSeekBarFocus();
			else
				setBtnFocus();
		}
		playPauseView(false);
	}

	/**
	 * Acts only when no switch is pending. With scoring Off, it moves to the next reserved song or
	 * closes the player. Otherwise, while the target holds the idle value, it closes the popups,
	 * shows the score and moves focus off the seek bar.
	 */
	@Override
	public void onMediaComplete() {		
		LOG(false, "onMediaComplete()");
		hideNumberSearchPopup();
		
		// 다음곡 예약을 한 상태가 아닌 경우 (곡 종료되면 종료 또는 점수 보여줌)
		if ( !mStopForNextPlay ) {
			
			// 점수 표시 설정
			if ( getPreferences("score").equals("Off") ) {
				hideCommonPopup();
				hideReservePopup();
				hidePlayerConfigPopup();
				hideEasyPopup();
				
				if ( App.Reserve.size() != 0 ) {
					mPlayFreeCheckTarget = CHECK_NEXT_PLAY;
					checkPlayFree();					
				}
				else
					finishPlayer();
			}
			else {
				if ( mPlayFreeCheckTarget == 5 ) {
					hideCommonPopup();
					hideSearchPopup();
					hideReservePopup();
					hidePlayerConfigPopup();
					hideEasyPopup();
					
					showScore();
					
					mFocusedSeekBar = false;
					clearSeekBarFocus();
				}
			}		
		}
		
		System.gc();
	}	
	/**
	 * Progress is reported in the same time units as the duration that was set as the max.
	 */
	@Override
	public void onProgressChanged(int time, boolean fromUser) {
		mSeekBar.setProgress(time);
	}
		
	//////////////////////////////////////////////////
	// Member
	//////////////////////////////////////////////////		
	private class BackgroundVideoView extends VideoView {

		/**
		 * Adds only the plain Context constructor to VideoView.
		 */
		public BackgroundVideoView(Context context) {
			super(context);
		}		 
	}
	
	/**
	 * Shows a one-button common popup with no handler and sets mNotResponse, so OK goes through
	 * enter() to finishForExit. Any loading overlay is removed first so that keys reach the popup.
	 * If a common popup is already open, none of this happens, including setting mNotResponse.
	 */
	private void showNotResponsePopup(String msg) {
		LOG(false, "showCommonPopup()");
		hideLoading();		
		if ( cPopup == null ) {
			mNotResponse = true;
			cPopup = new CommonPopup(getApplicationContext());
			cPopup.mShowOneButton = true;
			cPopup.init(msg);
			addContentView(cPopup.getLayout(), cPopup.getParam());
		}
	}
	
	Timer mTimerFinish = null;
	TaskFinish mTaskFinish = null;
	/**
	 * Calls finish() when the timer fires, on the timer's own thread.
	 */
	class TaskFinish extends TimerTask { 
	    public void run() { 
	    	finish();
	    }
	}
	/**
	 * Shows the loading overlay, which blocks keys, then schedules a single finish after 3000 ms;
	 * a timer that is already set is kept.
	 */
	private void runFinishTimer() {
		showLoading(LOADING_MAIN);
		
		if ( mTimerFinish == null ) {
			mTimerFinish = new Timer();
			mTaskFinish = new TaskFinish();
			mTimerFinish.schedule(mTaskFinish, 3000);					
		}	
	}
}
