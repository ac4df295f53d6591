/*
 * Downloads one image over HTTP on its own thread, decodes it into the public mBitMap field and
 * reports the outcome to the caller's Handler. The caller builds it with a Handler, calls setURL
 * with an address and a target code, then starts the thread. run goes to LoadImageFromWeb, which
 * arms a 10-second timer, fetches and decodes the image, posts the completion code that matches
 * the target and stops the timer. Every message carries both "state" and "target", so one handler
 * can tell several loaders apart, and it reads the picture from mBitMap once the completion code
 * arrives.
 */
package kr.co.zaltanex.zillernoraebang.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.zaltanex.zillernoraebang.construct.CommonConst;
import kr.co.zaltanex.zillernoraebang.construct.NetworkConst;

public class ImageLoader  extends Thread  implements NetworkConst, CommonConst
{
	/**
	 * mTarget chooses the completion code and is also echoed in every message, including failure
	 * and timer messages.
	 */
	String mURL;int mTarget;
	Handler mHandler;
	public Bitmap  mBitMap; 
	
	static final int SHOW_NOT_RESPONSE_MESSAGE = 16082901;
	static final int SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST = 17030901;
	Timer mTimerShowMessageNotResponse = null;
	TaskShowMessageNotResponse mTaskShowMessageNotResponse = null;
	
	/**
	 * Fires once, 10 seconds after the download starts, unless it ends first. It reports the
	 * unknown-host state.
	 */
	class TaskShowMessageNotResponse extends TimerTask
	{	
		/**
		 * Runs on the Timer's own thread, so if the download takes more than 10 seconds this
		 * message arrives before the completion message, and both reach the handler.
		 */
		@Override
		public void run() 
		{
			sendMessage(SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST);
		}
	}
	
	public ImageLoader(Handler handler)
	{
		this.mHandler = handler;
	}	
	
	public void setURL(String strURL, int target)
	{
		this.mURL = strURL;
		this.mTarget = target;		
	}
	
	/**
	 * Both the loader thread and the timer thread call this; the Handler accepts messages from any
	 * thread and handles them on its own looper.
	 */
	public void sendMessage(int state)
	{
		Bundle bd = new Bundle();  
		bd.putInt("state", state);
		bd.putInt("target", mTarget);
		Message msg = mHandler.obtainMessage(); 
		msg.setData(bd); 
		mHandler.sendMessage(msg);				
	}	
	
	public void run()
	{
		try {
			LoadImageFromWeb();
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	public void LoadImageFromWeb()
	{
		Log.e("ImageLoader","LoadImageFromWeb()");
		// The timer is armed before the connection opens, so a stalled connect counts toward the
		// 10 seconds as well as a slow read.
		requestNotResponseMessage();
		HttpURLConnection conn = null;
	    try                                                                                 
	    {                                                                                                                                       		    	
			URL imageURL = new URL(mURL);
		    conn                         = (HttpURLConnection) imageURL.openConnection();
		    BufferedInputStream bis      = new BufferedInputStream(conn.getInputStream(), 1024);
		    // BitmapFactory.decodeStream returns null when the bytes cannot be decoded, and the
		    // completion message is still sent, so the handler has to check mBitMap for null.
		    mBitMap = BitmapFactory.decodeStream(bis);            		    		    		    		    
		    bis.close();
		    
		    // report completion with the result code matching the requested target
		    switch (mTarget) 
			{	
				
				// A target with no case here sends no result message.
				case 101:
					sendMessage(LOAD_IMAGE_COMPLETE);
					break;					
				case REQUEST_LOAD_HOME_RECOMMEND_GENRE_IMAGE:
					sendMessage(COMPLETE_LOAD_HOME_RECOMMEND_GENRE_IMAGE);
					break;				
				case REQUEST_LOAD_HOME_THEME_1_IMAGE:
					sendMessage(COMPLETE_LOAD_HOME_THEME_1_IMAGE);
					break;
				case REQUEST_LOAD_HOME_THEME_2_IMAGE:
					sendMessage(COMPLETE_LOAD_HOME_THEME_2_IMAGE);
					break;										
				case REQUEST_LOAD_HOME_EVENT_IMAGE:
					sendMessage(COMPLETE_LOAD_HOME_EVENT_IMAGE);
					break;
				case REQUEST_LOAD_FULL_SCREEN_EVENT_IMAGE:
					sendMessage(COMPLETE_LOAD_FULL_SCREEN_EVENT_IMAGE);
					break;
				case REQUEST_LOAD_THEME_SUBMENU_IMAGE:
					Log.e("ImageLoader","LoadImageFromWeb()" + mURL);
					sendMessage(COMPLETE_LOAD_THEME_SUBMENU_IMAGE);
					break;
				case REQUEST_LOAD_CUSTOMER_MIC_IMAGE:
					sendMessage(COMPLETE_LOAD_CUSTOMER_MIC_IMAGE);			
					break;
				case REQUEST_LOAD_CUSTOMER_DAY_TICKET_IMAGE:
					sendMessage(COMPLETE_LOAD_CUSTOMER_DAY_TICKET_IMAGE);			
					break;					
				case REQUEST_LOAD_CUSTOMER_MONTH_TICKET_IMAGE:					
					sendMessage(COMPLETE_LOAD_CUSTOMER_MONTH_TICKET_IMAGE);
					break;
				case REQUEST_LOAD_CUSTOMER_SHOP_LEFT_IMAGE:					
					sendMessage(COMPLETE_LOAD_CUSTOMER_SHOP_LEFT_IMAGE);
					break;
				case REQUEST_LOAD_CUSTOMER_SHOP_RIGHT_IMAGE:					
					sendMessage(COMPLETE_LOAD_CUSTOMER_SHOP_RIGHT_IMAGE);
					break;
				case REQUEST_LOAD_EVENT_FULL_IMAGE:					
					sendMessage(COMPLETE_LOAD_EVENT_FULL_IMAGE);
					break;
				case REQUEST_LOAD_NOTICE_EVENT_BANNER:
					sendMessage(COMPLETE_LOAD_NOTICE_EVENT_BANNER);
					break;
				case REQUEST_LOAD_CUSTOMER_PREMIUM_TICKET_IMAGE:
					sendMessage(COMPLETE_LOAD_CUSTOMER_PREMIUM_TICKET_IMAGE);
				
			}	
			// Reached whether or not a case matched, so a normal finish always withdraws the
			// pending timeout; if the timeout has already fired, nothing is undone.
			cancelNotResponseMessage();
	    }                                                                                                                                       
	    catch(UnknownHostException une)
	    {
	    	// An unknown host posts the same state the timer would, but at once, and then stops
	    	// the timer so that state is not sent a second time.
	    	Log.e("ImageLoader","UnknownHostException");
	    	sendMessage(SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST);    	    	
	    	cancelNotResponseMessage();
	    }
	    catch(Exception e)
	    {
	    	System.out.println(e);
	    	// Any other failure is reported at once too, and the timer ends.
	    	sendMessage(SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST);
	    	cancelNotResponseMessage();
	    }
	    finally
	    {
	    	if (conn != null)
	    		conn.disconnect();
	    }
	}		

	private void requestNotResponseMessage() 
	{
		// A call made while a timeout is pending does nothing, so each loader has at most one
		// timer thread.
		if (mTimerShowMessageNotResponse == null) 
		{
			mTimerShowMessageNotResponse = new Timer();
			mTaskShowMessageNotResponse = new TaskShowMessageNotResponse();
	
			mTimerShowMessageNotResponse.schedule(mTaskShowMessageNotResponse, 10000);  // 딜레이 10초
		}
	}		
	
	private void cancelNotResponseMessage() 
	{
		// Cancelling the task first stops it from running if its time has not yet come. The timer
		// is then cancelled and purged so its thread can end, and both fields are cleared so a
		// later request can arm a fresh timer.
		if (mTaskShowMessageNotResponse != null)
		{
			mTaskShowMessageNotResponse.cancel();
			mTaskShowMessageNotResponse = null;
		}
		if (mTimerShowMessageNotResponse != null) 
		{
			mTimerShowMessageNotResponse.cancel();
			mTimerShowMessageNotResponse.purge();
			mTimerShowMessageNotResponse = null;
		}
	}			
}
