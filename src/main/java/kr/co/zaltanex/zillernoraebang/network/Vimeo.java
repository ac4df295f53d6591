/*
 * Requests the account's video list from the Vimeo API and keeps the links of files whose width
 * reads 1280. makeRequestURL places the caller's query text after the videos endpoint, and run
 * calls sendRequest, which reads the whole reply into one string. Only target
 * VIMEO_REQUEST_VIDEO_URL passes that string to parseVideoURL, which walks each entry of "data"
 * and each of its "files", adding a file's "link" when its width matches. Any other target reads
 * the reply and posts nothing.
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
import java.util.ArrayList;

import kr.co.zaltanex.zillernoraebang.App;
import kr.co.zaltanex.zillernoraebang.construct.VimeoConst;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the video list on its own thread and collects file links into mArrVideoURL. The handler
 * reads them after 16061310 arrives; a failed request or reply sends 16082901 instead. Unlike
 * Vass, there is no timeout message here.
 */
public class Vimeo extends Thread implements VimeoConst
{
	static final int SHOW_NOT_RESPONSE_MESSAGE = 16082901;
	
	public Vimeo(int request_target, Handler handler)
	{
		this.mRequestTarget = request_target;
		this.mHandler = handler;
	}
	
	String mRequestURL = "";
	int mRequestTarget = 0;
	
	Handler mHandler = null;
	
	public ArrayList<String> mArrVideoURL = null; 
	
	public void makeRequestURL(String reserve)
	{
		// reserve is appended after the "?", so it must be query parameters without a leading
		// question mark; each call replaces the earlier URL.
		this.mRequestURL = "https://api.vimeo.com/me/videos?" + reserve;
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
		
		HttpURLConnection conn = null;
		try																
		{                                                                                                                                       		    	
			URL imageURL = new URL(mRequestURL);
		    conn                         = (HttpURLConnection) imageURL.openConnection();
		    // HttpURLConnection.getInputStream throws an IOException for an error status, so such
		    // replies go to the general catch and post 16082901.
		    BufferedInputStream bis      = new BufferedInputStream(conn.getInputStream(), 1024 * 10);
		    
	        BufferedReader bufReader = new BufferedReader(new InputStreamReader(bis, "UTF-8"));
	        
	        String read = "";
	        String result = "";
	        while ((read = bufReader.readLine()) != null)
	        {	                
	        	result += read;
	        }
	        
	        LOG(false,result);						        
	        
	        switch (mRequestTarget) 
	        {
				case VIMEO_REQUEST_VIDEO_URL:
					parseVideoURL(result);
					break;				
			}		        		       
	    }                                                                                                                                       
		catch (UnsupportedEncodingException e) 
		{
		    // Every Java platform is required to support UTF-8, so this branch, which posts
		    // nothing, is not expected to be reached.
		    e.printStackTrace();
		} 		
	    catch(Exception e)
	    {
	    	e.printStackTrace();
	    	sendMessage(SHOW_NOT_RESPONSE_MESSAGE);
	    }		
	    finally
	    {
	    	// Disconnecting here releases the connection after success and after either kind of
	    	// failure.
	    	if (conn != null)
	    		conn.disconnect();
	    }
	}
	
	
	private void __________________PARSER() {}	
	public void parseVideoURL(String result_string)
	{
		LOG(false,"parseVideoURL()");
		try
		{
			// A fresh list is made on every parse. A JSON error partway through leaves the partial
			// list and sends 16082901.
			mArrVideoURL = new ArrayList<String>();
			
			JSONObject jo = new JSONObject(result_string);
		    JSONArray jArrData = jo.getJSONArray("data");
		    for (int i=0; i< jArrData.length(); i++)
		    {
		    	LOG(false,"i : " + String.valueOf(i + 1) + " / " + String.valueOf(jArrData.length()));
		    	
		    	JSONObject itemData = jArrData.getJSONObject(i);
		    	JSONArray jArrFiles = itemData.getJSONArray("files");		    	
		    	
		    	for (int j=0; j< jArrFiles.length(); j++)
			    {
		    		LOG(false,"j : " + String.valueOf(j + 1) + " / " + String.valueOf(jArrFiles.length()));
		    		JSONObject itemFile = jArrFiles.getJSONObject(j);
		    		
		    		// files without a width are skipped
		    		String width = "";
		    		try
		    		{
		    			// On Android, getString converts a numeric width to text, so a width
		    			// stored as the number 1280 still matches "1280" below.
		    			width = itemFile.getString("width");
		    		}
		    		catch (JSONException e1)
		    		{
		    			
		    		}
		    		
		    		if (width.equals("1280"))
		    		{
		    			mArrVideoURL.add(itemFile.getString("link"));	
			    		LOG(false,itemFile.getString("link"));	
		    		}		    		
			    }		    	
		    }
		    
		    LOG(false,"fin");	
		    sendMessage(VIMEO_COMPLETE_VIDEO_URL);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			sendMessage(SHOW_NOT_RESPONSE_MESSAGE);
		}			
	}
	
	private void __________________COMMON() {}	
	
	public void LOG(boolean printDefaultLOG, String log)
	{
		if (printDefaultLOG)
		{
			App.getLOGSTRING();
		}

		Log.e("Vimeo",log);
	}
	
	/**
	 * Only "state" is posted; the handler reads mArrVideoURL from this object, which is the same
	 * list this thread filled, not a copy.
	 */
	public void sendMessage(int state)
	{
		Bundle bd = new Bundle();
		bd.putInt("state", state);
		Message msg = mHandler.obtainMessage();
		msg.setData(bd);
		mHandler.sendMessage(msg);
	}	
}
