/*
 * Loads a song's timed events and keeps them in step with audio playback. One of the create
 * methods parses an XTF document from a server, a file or a stream on an AsyncTask, and
 * onPostExecute turns its event array into mEventList before telling listeners. Playback runs
 * either through a SoundStreamAudioPlayer, whose progress callbacks give microseconds, or through
 * the MediaPlayer held in App.mMp, which TimeThread polls. Each tick stores the position in
 * mCurTime, broadcasts it, and calls getEventFromTime, which finds the event due just ahead and
 * posts it to every listener on the UI thread. A seek switches that lookup from a forward scan to
 * a binary search until a user-driven event has been sent.
 */
package kr.co.zaltanex.zillernoraebang.play;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import co.kr.zaltanex.xtf.Beans.SongInfo;
import co.kr.zaltanex.xtf.Beans.XTFEvent;
import co.kr.zaltanex.xtf.XTF;
import co.kr.zaltanex.xtf.XTFException;
import co.kr.zaltanex.xtf.XTFParser;

import com.jalrera.wbaudiolib.OnProgressChangedListener;
import com.jalrera.wbaudiolib.SoundStreamAudioPlayer;
import com.jalrera.wbaudiolib.VolumeControl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import kr.co.zaltanex.zillernoraebang.App;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;

public class XTFManager {
	
	public 				  static final int REQUEST_TERM 		= 100;
	/**
	 * Returned by indexSearch when the next event starts more than DELAY after the lookup time; it
	 * is kept apart from -1, which means no match, so that getEventFromTime can re-send the
	 * current event.
	 */
	private static final int INDEX_SPACE 		= -2;
	/**
	 * Milliseconds added to the playing time before each lookup, and also the tolerance within
	 * which a non-lyric event's start counts as a match.
	 */
	private static final int DELAY 				= 100;
	private static final float CHANGE_TEMPO_VALUE = 0.1f;

	/**
	 * Set by XTFCreator on its worker thread and stays null until a create call succeeds; the
	 * getters that read it need a completed load.
	 */
	private XTF 	 	mXTF   			= null;
	private Activity 	mActivity   	= null; 
	private String		mDataFilePath	= null;
	private ArrayList<XTFListener> mListeners 	    	= new ArrayList<XTFListener>();
	/**
	 * Read by TimeThread's loop and written from the player callbacks and stopCommonMediaPlayer,
	 * hence volatile.
	 */
	volatile boolean	mStop				= false;
	TimeThread			mTT					= null;
			Handler 	m_handler;
	
	
	/**
	 * Selects the source in XTFCreator: SERVER reads the url, and the other two parse the
	 * InputStream passed to execute.
	 */
	enum FROM { STREAM, FILE, SERVER };
	
	/**
	 * Set by seek and seekToFirstVerse so the next lookup uses binSearch, and cleared by
	 * onXTFEvent once an event is dispatched with fromUser true.
	 */
	private boolean 	   mControledFromUser    = false;
	/**
	 * Filled only in onPostExecute, and entries are appended, so a second successful load adds to
	 * the events already in the list.
	 */
	public ArrayList<XTFEvent>  mEventList				= null;

	/**
	 * Index of the last matched event; indexSearch starts from it, so normal playback only scans
	 * forward. seekToZero sets it back to 0.
	 */
	public int             mLyricIndex			= 0;
	/**
	 * Last matched event, re-sent when the lookup lands in a gap between events; while it is still
	 * null nothing is sent.
	 */
	private XTFEvent        cEvent                = null; 
	
	public int 			mNextLineNumber			= 0;
	
	private SoundStreamAudioPlayer gSoundStreamAudioPlayer	= null;
	private VolumeControl gVolumeControl					= null;
	private Thread 		 gThreadPlayer					= null;
	/**
	 * Playing position in milliseconds, -1 until the first progress update; written by
	 * setPlayingTime and by TimeThread.
	 */
	private int		mCurTime							= -1;
	/**
	 * Milliseconds that setPlayingTime subtracts from the stream player's position. seek picks it
	 * by position, seekToFirstVerse sets it to 0.
	 */
	int				mSeekRange							= 500;
	/**
	 * Callbacks from the stream player; the end of a track is forwarded to the listeners'
	 * onMediaComplete.
	 */
	OnProgressChangedListener gListener       = new OnProgressChangedListener() {
		@Override
		public void onExceptionThrown(String string) {
			
		}
		
		@Override
		public void onTrackEnd(int track) {
			LOG("onTrackEnd 1");
			LOG("onTrackEnd 2");
			onMediaComplete();
		}
		
		@Override
		public void onProgressChanged(int track, double currentPercentage, long position) {
			// position is in microseconds. It is converted first, so the broadcast progress and
			// the event lookup both use the adjusted milliseconds.
			setPlayingTime(position);
			XTFManager.this.onProgressChanged(getPlayingTime(), false);
			getEventFromTime();
		}
	};
	
	/**
	 * Number used in the next file name that resume creates; it rises only after a successful
	 * rename.
	 */
	int		mResumeCount		= 1;
	
	private boolean 	isPlaying 		= false;
	private boolean		SHOW_LOG		= false;
	
	/**
	 * path is a directory: start writes mrproc.pcm there, save writes mrproc.mp3, and resume
	 * renames that file to mrN.mp3.
	 */
	public XTFManager(Activity activity, Handler hd, String path ) {
		mActivity = activity; 
		m_handler = hd;
		mDataFilePath = path;
		gVolumeControl = new VolumeControl(mActivity);
	}
	
	/**
	 * Delegates to the stream player, which exists only after start and until a releasing stop.
	 */
	public boolean isWriting(){
		return gSoundStreamAudioPlayer.isWriting();
	}

	public void addListener(XTFListener listener) {
		mListeners.add(listener);
	}
	
	public void broadcastError(XTFException xtfException) {
		for (XTFListener l : mListeners)
			l.onError(xtfException);
	}

	public void onParseComplete(boolean result) {
		for (XTFListener l : mListeners)
			l.onParseComplete(result, mXTF);
	}
	
	public void onCalculateComplete(boolean result) {
		for (XTFListener l : mListeners)
			l.onCalculateComplete(result);
	}
	
	/**
	 * Listeners are called on the UI thread through runOnUiThread, while the flag below is cleared
	 * at once on the calling thread; a null event is neither sent nor clears it.
	 */
	public synchronized void onXTFEvent(final int time, final boolean fromUser, final XTFEvent events) {
		if(events != null) {
			mActivity.runOnUiThread( new Runnable() {
				@Override
				public void run() {
					for (XTFListener l : mListeners) {
						LOG(String.valueOf(events.getID()));
						l.onXTFEvent(time, fromUser, events);	
					}
				}
			});			
			
			if(fromUser == true) {
				mControledFromUser = false;
			}
		}
	}
	
	/**
	 * Microseconds become whole milliseconds, for example 215,000,000 becomes 215,000.
	 */
	public void onMediaPrepareComplete(long microseconds) {
		int dur = (int)(microseconds / 1000);
		for (XTFListener ls : mListeners)
			ls.onMediaPrepareComplete(dur);
	}

	public void onProgressChanged(int progress, boolean fromUser) {
		for (XTFListener l : mListeners)
			l.onProgressChanged(progress, fromUser);
	}

	public void onMediaComplete() {
		for (XTFListener l : mListeners)
			l.onMediaComplete();
	}
	
	/**
	 * Runs asynchronously; the outcome reaches listeners through onParseComplete, plus onError on
	 * failure.
	 */
	public void createFromServer(String url) {
		new XTFCreator(FROM.SERVER, url).execute();
	}
	
	/**
	 * A missing file is reported right away as MANAGER_FILE_ERROR and no task is started.
	 */
	public void createFromFile(String filePath) {
		try {
			new XTFCreator(FROM.FILE).execute(new FileInputStream(new File(filePath)));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			broadcastError(new XTFException(XTFException.MANAGER_FILE_ERROR));
		}
	}
	
	public void createFromInputStream(InputStream is) {
		new XTFCreator(FROM.STREAM).execute(is);
	}
	
	/**
	 * Returns the first verse start later than the current time, for example 45,000 from [10,000,
	 * 45,000, 90,000] when playing at 30,000. It gives -1 if none is later or the array can't be
	 * read.
	 */
	public int getNextVerseTime() {
		try {
			 JSONArray arr = mXTF.getVerseStartTimes();
			  int time = getPlayingTime();
			  for(int i = 0 ; i < arr.length() ; i++) {
				  if(arr.getInt(i) > time) {
					  return arr.getInt(i);
				  }
			  }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return -1;
	}
	
	private void getEventFromTime() {
		// For example, a playing time of 12,400 looks up the event at 12,500.
		int time = getPlayingTime() + DELAY;
		int index  = mControledFromUser? binSearch(mEventList, time) : indexSearch(mEventList, mLyricIndex, time);
		
		// A gap means the same event is sent again, so listeners still get a tick; -1 sends
		// nothing.
		if(index == INDEX_SPACE) {
			onXTFEvent(time, mControledFromUser, cEvent);
		} else if(index != -1){
			try {
				cEvent = mEventList.get(index);
			} catch(IndexOutOfBoundsException e) {
				broadcastError(new XTFException(XTFException.PLAYING_NOT_FIND_EVENT));
				return;
			}
			this.mLyricIndex = index;
			
			//VocalGuide
			if(cEvent.getID() == XTFEvent.XTF_EVENT_COUNT_3) {
				// For the third count event the next line number is taken from the event three
				// places later, so that event must exist in the list.
				mNextLineNumber = mEventList.get(index + 3).getLineNumber();
			}
			onXTFEvent(time, mControledFromUser, cEvent);
		}
	}
	
	/**
	 * Scans forward from offset and returns the first match. It gives INDEX_SPACE when an event
	 * lies more than DELAY ahead before any match, and -1 for a null list or an offset past the
	 * end. For example, at time 5,000 a non-lyric event starting at 5,080 matches, while one
	 * starting at 5,300 ends the scan.
	 */
	private int indexSearch(ArrayList<XTFEvent> target, int offset, int time) {
		int location = -1;
		int loop = 0;
		
		while (location == -1) {
			if(target == null ) return -1;
			if(offset >= target.size()) break;
			
			XTFEvent event = target.get(offset);
			// Lyric events match on their own compare(time). Any other event matches when its start
			// lies within DELAY of time.
			if(event.getID() == XTFEvent.XTF_EVENT_EVENT_LYRIC) {
				if(event.compare(time) == true) {
					location = offset;
					break;
				}
			} else if(Math.abs(event.getStartTime() - time) <= DELAY) {
				location = offset;
				break;
			}
			
			// This test comes after the match tests, so events beyond the first one too far ahead
			// are not examined.
			if(event.getStartTime() - time > DELAY) {
				log("index searcher find space");
				return INDEX_SPACE;
			}
			
			offset++;
			loop++;
		}
		
		log("getIndex : LoopCount = " + loop);
		return location;
	}
	
	private int binSearch(ArrayList<XTFEvent> target, int time) {
		int location = -1;
		int low = 0;
		// This needs a non-null list. A hit returns the matching index. Otherwise, once low meets
		// high, low is returned when its event is still to come and neither low nor high equals 1;
		// a past event or the end of the list gives -1, and the next lookup searches again.
		int high = target.size();
		int loop = 0;
		
		while (location == -1) {
			loop++;
			if (low < high) {
				// Worked case with 10 events and time inside event 6: mid 5 ends earlier so low
				// becomes 6, mid 8 starts later so high becomes 7, and mid 6 matches and is
				// returned.
				int mid = (low + high) / 2;
					XTFEvent evt = target.get(mid);
					
					if (evt.compare(time) == true) {
						LOG("time : " + String.valueOf(time));
						location = mid;
					} else if (evt.getStartTime() > time) { 
						high = mid - 1;
					} else if (evt.getEndTime() < time) {
						low = mid + 1;
					}
			} else {
				if(low != 1 && high != 1 && low < target.size() && target.get(low).getStartTime() >= time) {
					LOG("low : " + String.valueOf(low) +"_ high : " + String.valueOf(high));
					location = low;
				}
				break;
			}
		}

		log("binSearch : LoopCount = " + loop);
		return location;
	}
	
	public XTF getXTF() {
		return mXTF;
	}
	
	public SongInfo getSongInfo() {
		return mXTF.getSongInfo();
	}
	
	public int getFirstVocalType() {
		return mXTF.getLyricLine(0).getVocalType();
	}

	public SoundStreamAudioPlayer getMediaPlayer() {
		return gSoundStreamAudioPlayer;
	}
	
	/**
	 * Uses the same lock as TimeThread's position read and stopCommonMediaPlayer.
	 */
	public synchronized int getPlayingTime() {
		return mCurTime;
	}
	
	/**
	 * For example, 61,000,000 microseconds with mSeekRange 900 gives 61,000 - 900 = 60,100 ms; a
	 * result below zero becomes 0.
	 */
	private void setPlayingTime(long cTime){
		mCurTime = (int)(cTime/1000);
		mCurTime -= mSeekRange;
		if(mCurTime < 0){
			mCurTime = 0;
		}
	}

	
	/**
	 * With release the player is stopped and dropped and its thread interrupted; without it the
	 * player is only paused and must exist.
	 */
	public void stopTrack(boolean release) {
		LOG("stopTrack");
		isPlaying = false;
		if(release  == true){
			if (gSoundStreamAudioPlayer != null) {
				LOG("gSoundStreamAudioPlayer.stop()");
				gSoundStreamAudioPlayer.stop();
				gSoundStreamAudioPlayer = null;
			} 
			if(gThreadPlayer != null) {
				gThreadPlayer.interrupt();
				gThreadPlayer = null;
			}
		} else{
			gSoundStreamAudioPlayer.pause();
		}

	}
	
	/**
	 * Writes the processed output to mrproc.mp3 in the data directory; with no player it only
	 * logs.
	 */
	public void save(){
		LOG("save");
		
		if(gSoundStreamAudioPlayer == null){
			LOG("gSoundStreamAudioPlayer null");
		}else{
			gSoundStreamAudioPlayer.save(mDataFilePath+"/mrproc.mp3");
		}
	}
	/**
	 * Duration is passed on in microseconds for onMediaPrepareComplete to convert. The player runs
	 * as a Runnable on its own thread and is then started. An IOException is printed and thrown on
	 * to the caller.
	 */
	public void start(String filePath) throws IllegalArgumentException, IllegalStateException, IOException {
		try {
			gSoundStreamAudioPlayer = new SoundStreamAudioPlayer(0,filePath, mDataFilePath+"/mrproc.pcm", 1f, 0.0f,mActivity);
			gSoundStreamAudioPlayer.setOnProgressChangedListener(gListener);
			onMediaPrepareComplete(gSoundStreamAudioPlayer.getDuration());
			gThreadPlayer= new Thread(gSoundStreamAudioPlayer);
			gThreadPlayer.start();
			// This call sets the priority of the thread that calls start.
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
			if(gSoundStreamAudioPlayer != null){
				gSoundStreamAudioPlayer.start();
			}
			isPlaying = true;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		
	}
	
	/**
	 * Moves mrproc.mp3 aside so the next save does not overwrite it: the first success gives
	 * mr1.mp3 and makes the count 2.
	 */
	public void resume() {
		try{
			File filePre = new File(mDataFilePath+"/mrproc.mp3");
			File fileNow = new File(mDataFilePath+"/mr"+String.valueOf(mResumeCount)+".mp3");
			if(filePre.renameTo(fileNow)){
				mResumeCount++;
				LOG("file copy and rename success");
			}else{
				LOG("file copy and rename fail");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@SuppressLint("DefaultLocale")
	public String usToString(long microsecond)  {
		// Hours wrap at 24. For example, 3,725,000,000 microseconds is 1 h 2 min 5 s, which gives
		// "01:02:05".
		int hrs = (int) TimeUnit.MICROSECONDS.toHours(microsecond) % 24;
		int min = (int) TimeUnit.MICROSECONDS.toMinutes(microsecond) % 60;
		int sec = (int) TimeUnit.MICROSECONDS.toSeconds(microsecond) % 60;
	    return String.format("%02d:%02d:%02d", hrs, min, sec);
	}
	
	/**
	 * Like stopTrack but without interrupting the player thread; a missing player is ignored
	 * through the caught NullPointerException.
	 */
	public void stop(boolean release) {
		isPlaying = false;
		try {
			if(release == true){
				gSoundStreamAudioPlayer.stop();
				gSoundStreamAudioPlayer = null;
			}else{
				gSoundStreamAudioPlayer.pause();
			}
		}catch(NullPointerException e) {
		}
	}
	
	/**
	 * mSeekRange is chosen by 30-second band, from 400 below 30 s to 1900 from 300 s on; for
	 * example, 95,000 ms falls in the 90 to 120 s band and gives 800. Both players are moved, the
	 * stream player in microseconds and App.mMp in milliseconds, and the requested time is
	 * broadcast at once.
	 */
	public void seek(int nMsec) {

		LOG3("time : " + String.valueOf(nMsec));
		mControledFromUser = true;
		
		if(nMsec < 30 *1000){
			mSeekRange = 400;					
		} else if(nMsec >= 30 *1000 && nMsec < 60 *1000){
			mSeekRange = 800;
		} else if(nMsec >= 60 *1000 && nMsec < 90 *1000){
			mSeekRange = 900;
		} else if(nMsec >= 90 *1000 && nMsec < 120 *1000){
			mSeekRange = 800;
		} else if(nMsec >= 120 *1000 && nMsec < 150 *1000){
			mSeekRange = 1000;
		} else if(nMsec >= 150 *1000 && nMsec < 180 *1000){
			mSeekRange = 1200;
		} else if(nMsec >= 180 *1000 && nMsec < 210 *1000){
			mSeekRange = 1400;
		} else if(nMsec >= 210 *1000 && nMsec < 240 *1000){
			mSeekRange = 1600;
		} else if(nMsec >=240 *1000 && nMsec < 270 *1000){
			mSeekRange = 1700;
		} else if(nMsec >=270 *1000 && nMsec < 300 *1000){
			mSeekRange = 1800;
		} else{
			mSeekRange = 1900;
		}
		if (gSoundStreamAudioPlayer != null) {
			gSoundStreamAudioPlayer.seekTo(nMsec * 1000);
		}
		
		if(App.mMp != null) App.mMp.seekTo(nMsec);
		
		onProgressChanged(nMsec, mControledFromUser);
	}
	
	/**
	 * A seek range of 0 means the stream player's positions are reported unchanged after this
	 * seek.
	 */
	public void seekToFirstVerse(int nMsec) {
		mControledFromUser = true;
		mSeekRange = 0;
		if (gSoundStreamAudioPlayer != null) {
			gSoundStreamAudioPlayer.seekTo(nMsec * 1000);
		}
		if(App.mMp != null) App.mMp.seekTo(nMsec);
		
		onProgressChanged(nMsec, mControledFromUser);
	}
	
	/**
	 * Resets the forward scan to the first event but leaves the lookup mode and App.mMp untouched.
	 */
	public void seekToZero() {
		mLyricIndex = 0;
		if (gSoundStreamAudioPlayer != null) {
			gSoundStreamAudioPlayer.seekTo(0L);
		}
		onProgressChanged(0, false);
	}
	
	public float setTempo(float nTempo) {
		
		if (gSoundStreamAudioPlayer != null) {
			gSoundStreamAudioPlayer.setTempo(nTempo);
		}
		
		// The value is always 1.0f, whatever tempo was applied; setPitch below does the same.
		return 1.0f;
	}
	
	public float setPitch(float nPitch) {
		
		if (gSoundStreamAudioPlayer != null) {
			gSoundStreamAudioPlayer.setPitchSemi(nPitch);
		}

		return 1.0f;
	}
	
	/**
	 * Each volume helper returns the level read back from VolumeControl after the change.
	 */
	public int minusVolume() {
		gVolumeControl.volumeDown();
		return getVolume();
	}
	
	public int plusVolume() {
		gVolumeControl.volumeUp();
		return getVolume(); 
	}
	
	public int muteVolume() {
		gVolumeControl.volumeMute();
		return getVolume();
	}
	
	public int getVolume() {
		return gVolumeControl.getVolume();
	}
	
	public void setVolume(int nPercent) {
		gVolumeControl.setVolume(nPercent);
	}
	
	public boolean isPlaying() {
		return isPlaying;
	}

	/**
	 * Returns true only when it actually paused a playing stream player.
	 */
	public boolean pause() {
		boolean play = false;
		if(gSoundStreamAudioPlayer != null && isPlaying() == true) {
			gSoundStreamAudioPlayer.pause();
			isPlaying = false;
			play = true;
		} 
		return play;
	}
	
	/**
	 * Toggles the stream player and returns true only when it started playback; with no player
	 * nothing changes and it returns false.
	 */
	public boolean pauseAndPlay(int time) {
		boolean play = false;
		if(gSoundStreamAudioPlayer != null) {
			if(isPlaying()) {
				gSoundStreamAudioPlayer.pause();
				isPlaying = false;
			} else { 
				gSoundStreamAudioPlayer.start();
				isPlaying = true;
				play = true;
			}
		} 
		return play;
	}

	/**
	 * Same toggle for App.mMp, sharing the isPlaying flag with the stream player.
	 */
	public boolean pauseAndPlayCommon() {
		boolean play = false;
		if(App.mMp != null) {
			if(isPlaying()) {
				App.mMp.pause();
				isPlaying = false;
			} else { 
				App.mMp.start();
				isPlaying = true;
				play = true;
			}
		} 
		return play;
	}
	

	//-------------------------------------------------------------------------------------------
	//-------------------------------------------------------------------------------------------
	// XTFCreator
	//-------------------------------------------------------------------------------------------
	private class XTFCreator extends AsyncTask<InputStream, Void, Boolean> {
		/**
		 * Decides in doInBackground whether to fetch url or to parse the stream argument.
		 */
		private FROM from;
		private String url;
		
		public XTFCreator(FROM from) {
			this(from, null);
		}
		
		public XTFCreator(FROM from, String url) {
			this.from = from;
			this.url  = url;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Boolean doInBackground(InputStream... params) {

			// The body is read line by line with line breaks dropped, and a body starting with "<"
			// counts as a failure. The connection manager is shut down in every case, and network
			// or parse errors end in false.
			if( FROM.SERVER.equals( from ) ) {
                HttpGet httpRequest = new HttpGet( url );
                LOG2( url );
                HttpClient httpclient = new DefaultHttpClient();
                try {
                    HttpResponse response = httpclient.execute( httpRequest );

                    HttpEntity entity = response.getEntity();
                    BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);

                    InputStream stream = bufHttpEntity.getContent();
                    InputStreamReader ir = new InputStreamReader(stream, "UTF-8");
                    BufferedReader br = new BufferedReader(ir);

                    String temp = "";
                    StringBuffer sb = new StringBuffer();
                    String ch = "";

                    while( (ch = br.readLine()) != null ) {
                        temp += ch;
                        sb.append(ch);

                        LOG2(ch);
                    }

                    if(  temp.startsWith("<") ) {
                        LOG2( "!temp.startsWith" );
                        return false;
                    }

                    mXTF = new XTF( sb.toString()  );
                    return true;

                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    httpclient.getConnectionManager().shutdown();
                }

			} else {
				try {
					mXTF = XTFParser.parse(params[0]);
					return true;
				} catch (XTFException e) {
					e.printStackTrace();
				}
			}

			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			
			// Runs on the main thread. Event entries that fail to parse are skipped with a stack
			// trace, and listeners then get onParseComplete(true). On failure they get XTF_ERROR
			// first and then onParseComplete(false).
			if(result == true) {
				LOG("get line size = "+String.valueOf(mXTF.getLineSize()));
				if(mEventList == null) {
					mEventList = new ArrayList<XTFEvent>();
				}
				
				JSONArray arr = mXTF.getEvents();
				for(int i = 0; i < arr.length(); i++) {
					try {
						mEventList.add(new XTFEvent(arr.getJSONObject(i))); 
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				onParseComplete(true);
				super.onPostExecute(result);
				
			} else {
				LOG("onPostExecute FALSE");
				broadcastError(new XTFException(XTFException.XTF_ERROR));
				cancel(true);
				onParseComplete(false);
			}
		}
	}
	
	
	private void log(String log) {
		if (SHOW_LOG)
			Log.e("XTF_MANAGER", log);
	}
	
	/**
	 * The handler receives the value under the key "state".
	 */
	public void sendMessage(int state) {
		Bundle b = new Bundle();
		b.putInt("state", state);
		Message msg = m_handler.obtainMessage();
		msg.setData(b);
		m_handler.sendMessage(msg);
	}
	
	/**
	 * LOG and LOG2 discard their text, while LOG3 and LOG4 always write at error level.
	 */
	private void LOG(String log) {
	}
	
	private void LOG2(String log) {
	}
	
	private void LOG3(String log) {
		Log.e("XTFManager", log);
	}
	
	private void LOG4(String log) {
		Log.e("XTFManager", log);
	}
	
	/**
	 * prepare() runs before the method returns. The prepared callback starts playback, reports the
	 * duration and starts a TimeThread, and completion sets mStop so that thread ends. Errors are
	 * only printed and no listener hears of them.
	 */
	public void startCommonMediaPlayer(String path) {
		LOG4("startCommonMediaPlayer()");
		FileInputStream fi = null;
		try {
			fi = new FileInputStream(path);
			App.mMp = new MediaPlayer();
			App.mMp.setDataSource(fi.getFD());
			   
		    App.mMp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
		    	@Override
		    	public void onPrepared(MediaPlayer mp) {
		    		LOG4("onPrepared()");
		    		App.mMp.start();
		    		isPlaying = true;
		    		// Scaled to microseconds to match what onMediaPrepareComplete expects.
		    		onMediaPrepareComplete(mp.getDuration()*1000);
		    		mStop = false;
		    		mTT = new TimeThread();
		    		mTT.start();
		    	}
		    });
		    
		    App.mMp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					LOG4("onCompletion()");
					mStop = true;
					isPlaying = false;
					onMediaComplete();
				}
			});
		    App.mMp.prepare();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch(IOException e) {
			e.printStackTrace();
		} finally {
			// The file is closed whether or not the player took it.
			if (fi != null) {
				try {
					fi.close();
				} catch (IOException e) {
				}
			}
		}
		
	}
	
	public synchronized void stopCommonMediaPlayer() {
		// Setting mStop first ends TimeThread's loop before the player is released; the lock
		// keeps the release from falling between the loop's check and its read of the player.
		mStop = true;
		isPlaying = false;
		if(App.mMp != null) {
			if(App.mMp.isPlaying()) {
				App.mMp.stop();
			}
			
			App.mMp.release();
			App.mMp = null;

		}
	}

	// Polls the shared MediaPlayer position until stopped and dispatches progress and lyric events
	public class TimeThread extends Thread {
		public void run(){
			
			while(!mStop){
				// The MediaPlayer position is already in milliseconds, so no seek offset is
				// applied here. The loop polls every 20 ms, so the main thread is not flooded, and
				// ends only when mStop is set.
				synchronized (XTFManager.this) {
					if (mStop)
						break;
					mCurTime = App.mMp.getCurrentPosition();
				}
				// A negative position is clamped to 0 before it is broadcast and used for the
				// event lookup.
				if(mCurTime < 0){
					mCurTime = 0;
				}
				XTFManager.this.onProgressChanged(mCurTime, false);
				getEventFromTime();
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
				}
			}
		}
	}
	
	private int getPlayingTime2(long cTime){
		int Time = mCurTime/1000;
		Time -= mSeekRange;
		if(Time < 0){
			Time = 0;
		}
		return Time;
	}
}
