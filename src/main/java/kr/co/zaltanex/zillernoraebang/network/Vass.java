/*
 * Sends one GET request on its own thread, reads the plain-text reply and extracts fields from it
 * for the handler that created it. The caller supplies a target code and Handler, calls
 * makeRequestURL, then starts the thread. sendRequest arms a 10-second timer, reads the whole body
 * and lets the target pick a parser. Each parser stores the first character after "RETURN_DATA="
 * in mResult, sometimes also mReturnCode or mDayDuration, then posts its reply code and stops the
 * timer; the handler reads those public fields after the reply arrives.
 */
package kr.co.zaltanex.zillernoraebang.network;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.zaltanex.zillernoraebang.App;
import kr.co.zaltanex.zillernoraebang.construct.VassConst;

public class Vass extends Thread implements VassConst
{
	public Vass(int request_target, Handler handler)
	{
		this.mRequestTarget = request_target;
		this.mHandler = handler;
	}
	
	/**
	 * Set only when a day check or a day purchase returns "Y"; otherwise it keeps its previous
	 * value, which is null on a new instance.
	 */
	public String mDayDuration;	
	public String mResult;
	public String mReturnCode;
	
	String mRequestURL;
	int mRequestTarget;
	
	Handler mHandler = null;
	
	static final int SHOW_NOT_RESPONSE_MESSAGE = 16082901;
	static final int SHOW_NOT_RESPONSE_HOME_MESSAGE = 16083001;
	static final int SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST = 17030901;
	
	Timer mTimerShowMessageNotResponse = null;
	TaskShowMessageNotResponse mTaskShowMessageNotResponse = null;
	
	class TaskShowMessageNotResponse extends TimerTask
	{	
		@Override
		public void run() 
		{
			// Unlike the other loaders, the timeout here posts a code of its own rather than the
			// unknown-host state.
			sendMessage(SHOW_NOT_RESPONSE_HOME_MESSAGE);
		}
	}
	
	public void makeRequestURL(String requestURL)
	{
		mRequestURL = requestURL;
	}
	
	public void run()
	{
		try
		{
			sendRequest();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}			
	}			
	
	public void sendRequest()
	{
		LOG(false,"sendRequest():" + mRequestURL);			
		
		requestNotResponseMessage();
		try																
		{                                                                                                                                       		    	
			URL imageURL = new URL(mRequestURL);
		    HttpURLConnection conn       = (HttpURLConnection) imageURL.openConnection();
		    BufferedInputStream bis      = new BufferedInputStream(conn.getInputStream(), 1024 * 10);
		    
	        BufferedReader bufReader = new BufferedReader(new InputStreamReader(bis, "UTF-8"));
	        
	        String read = "";
	        String result = "";
	        // readLine strips line endings, so the body becomes one string with no newlines, and
	        // the parsers count characters back from its end on that basis.
	        while ((read = bufReader.readLine()) != null)
	        {	                
	        	result += read;
	        }
	        
	        LOG(false,result);						        
	        
	        // A target with no case here runs no parser, posts nothing and leaves the timer
	        // running, so the handler gets only the timeout code after 10 seconds.
	        switch (mRequestTarget) 
	        {
				case 16061301:
				case 18103101:					
					parseCheckMonth(result);
					break;				
				case 16061303:
					parseCheckDay(result);
					break;					
				case 16061305:
					parsePurchaseMonth(result);
					break;					
				case 16061307:
					parsePurchaseDay(result);
					break;
				
				case 16061329:
					parsePassword(result);
					break;
					
				case 16121303:
					parseCheckPremium(result);
					break;
					
				case 16121305:
					parsePurchasePremium(result);
					break;
			}		        		       
	    }                                                                                                                                       
		catch (UnsupportedEncodingException e) 
		{
		    e.printStackTrace();
		} 
		catch(UnknownHostException une)
		{
			// The timer is not stopped here, so the timeout code can follow the unknown-host code.
			LOG(false, "UnknownHostException..." );
			sendMessage(SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST);    
		}
	    catch(Exception e)
	    {
	    	// Any other failure, including one thrown inside a parser, is only printed; no reply
	    	// is posted and the timer still fires.
	    	e.printStackTrace();
	    }		
	}
	
	private void __________________PARSER() {}	

	// 프리미엄 이용권 확인 ----------------------------------------
		public void parseCheckPremium(String result_string)
		{
			LOG(false, "parseCheckPremium()");
			// split treats the marker as a pattern, but it holds no special characters, so it
			// splits on the text itself; result[1] is everything after the first marker, up to a
			// second one if present. A reply without the marker, or with nothing after it, has no
			// result[1], and the exception lands in sendRequest's catch. For "OK
			// RETURN_DATA=Yabc", mResult is "Y".
			String []result = result_string.split("RETURN_DATA=");
			mResult = result[1].substring(0, 1);
			
			sendMessage(16121304);
			cancelNotResponseMessage();
			
		}	
	
	// 정액 이용권 확인 ----------------------------------------
	public void parseCheckMonth(String result_string)
	{
		LOG(false, "parseCheckMonth()");
		String []result = result_string.split("RETURN_DATA=");
		mResult = result[1].substring(0, 1);
		
		// Only 16061301 maps to 16061302; any other target that reaches here, which in sendRequest
		// can only be 18103101, gets 18103102.
		if (mRequestTarget == 16061301)
		{
			sendMessage(16061302);
		}
		else
		{
			sendMessage(18103102);
		}	
		
		cancelNotResponseMessage();
		
	}
	
	// 일일 이용권 확인 ----------------------------------------
	
	public void parseCheckDay(String result_string)
	{
		LOG(false, "parseCheckDay()");
		String []result = result_string.split("RETURN_DATA=");
		mResult = result[1].substring(0, 1);
		
		LOG(false, "result[1] : " + result[1]);
		
		if (mResult.equals("Y"))
		{
			// the last 14 characters of the response hold the expiry date and time
			String temp = result_string.substring(result_string.length()-14, result_string.length());

			// The tail is cut from the whole reply, not from result[1], and the reply needs at
			// least 14 characters. Characters 0-3, 4-5, 6-7, 8-9 and 10-11 are used and the last
			// two are dropped, so a tail of abcdefghijklmn gives (abcd년ef월gh일 ij:kl까지).
			String mYear     = temp.substring(0, 4);
			String mMonth 	 = temp.substring(4, 6);
			String mDay      = temp.substring(6, 8);
			String mHour     = temp.substring(8, 10);
			String mMinute	 = temp.substring(10, 12);
			
	
			mDayDuration = "(" + mYear + "년" + mMonth + "월" + mDay + "일" + " " + mHour + ":" + mMinute + "까지" + ")";
			LOG(false, "Available Date is " + mDayDuration);
		}
		
		sendMessage(16061304);
		cancelNotResponseMessage();		                
	}
	
	public void parsePassword(String result_string)
	{
		LOG(false, "parsePassword()");
		String []result = result_string.split("RETURN_DATA=");
		mResult = result[1].substring(0, 1);
		
		LOG(false, "result[1] : " + result[1]);
		sendMessage(16061331);
		cancelNotResponseMessage();		                
	}	
	
	public void parsePurchasePremium(String result_string)
	{
		LOG(false, "parsePurchasePremium()");
		String []result = result_string.split("RETURN_DATA=");
		mResult = result[1].substring(0, 1);
		// The last four characters of result[1] become the return code: for result[1] "Y-ab12",
		// mResult is "Y" and mReturnCode is "ab12". With fewer than four characters, substring
		// throws.
		mReturnCode = result[1].substring(result[1].length()-4, result[1].length());
		LOG(false, "result[1] : " + result[1]);
		sendMessage(16121306);
		cancelNotResponseMessage();		
	}
	
	public void parsePurchaseMonth(String result_string)
	{
		LOG(false, "parsePurchaseMonth()");
		String []result = result_string.split("RETURN_DATA=");
		mResult = result[1].substring(0, 1);
		mReturnCode = result[1].substring(result[1].length()-4, result[1].length());
		LOG(false, "result[1] : " + result[1]);
		sendMessage(16061306);
		cancelNotResponseMessage();		
	}
	
	public void parsePurchaseDay(String result_string)
	{
		LOG(false, "parsePurchaseDay()");
		String []result = result_string.split("RETURN_DATA=");
		mResult = result[1].substring(0, 1);
		mReturnCode = result[1].substring(result[1].length()-4, result[1].length());
		LOG(false, "result[1] : " + result[1]);

		// Decodes the expiry in the same way as parseCheckDay, from the last 14 characters of the
		// whole reply.
		if (mResult.equals("Y"))
		{
			String temp = result_string.substring(result_string.length()-14, result_string.length());
			
			String mYear     = temp.substring(0, 4);
			String mMonth 	 = temp.substring(4, 6);
			String mDay      = temp.substring(6, 8);
			String mHour     = temp.substring(8, 10);
			String mMinute	 = temp.substring(10, 12);
			
			
			mDayDuration = "(" + mYear + "년" + mMonth + "월" + mDay + "일" + " " + mHour + ":" + mMinute + "까지" + ")";
			LOG(false, "Available Date is " + mDayDuration);
		}
		
		sendMessage(16061308);
		cancelNotResponseMessage();		              
	}
	
	
	
	
	private void __________________COMMON() {}	
	
	public void LOG(boolean printDefaultLOG, String log)
	{
		if (printDefaultLOG)
		{
			App.getLOGSTRING();
		}

		Log.e("Vass",log);
	}
	
	public void sendMessage(int state)
	{
		Bundle bd = new Bundle();
		bd.putInt("state", state);
		Message msg = mHandler.obtainMessage();
		msg.setData(bd);
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Arms a timer only when none is pending, so repeated calls keep the single 10-second deadline
	 * set by the first call.
	 */
	private void requestNotResponseMessage() 
	{
		if (mTimerShowMessageNotResponse == null) 
		{
			mTimerShowMessageNotResponse = new Timer();
			mTaskShowMessageNotResponse = new TaskShowMessageNotResponse();
	
			mTimerShowMessageNotResponse.schedule(mTaskShowMessageNotResponse, 10000);  // 딜레이 10초
		}
	}		
	
	/**
	 * Both fields are cleared after cancelling, so a later requestNotResponseMessage can arm a new
	 * timer.
	 */
	private void cancelNotResponseMessage() 
	{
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
