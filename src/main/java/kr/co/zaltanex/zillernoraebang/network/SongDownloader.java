/*
 * Downloads one file with the Apache HttpClient on its own thread and saves it as song.mp3 in the
 * directory held by mPath, replacing any earlier copy. Before start, the caller sets mPath
 * directly and calls setURL. run arms a 10-second timer, streams the response body to the file in
 * 10 KB chunks, then posts DOWNLOAD_SONG_COMPLETE or DOWNLOAD_SONG_FAIL under the key "state" and
 * stops the timer.
 */
package kr.co.zaltanex.zillernoraebang.network;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.zaltanex.zillernoraebang.App;
import kr.co.zaltanex.zillernoraebang.construct.NetworkConst;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SongDownloader  extends Thread implements NetworkConst
{
	String mURL;
	Handler mHandler;
	String mFileName = "song.mp3";
	public String mPath;								
	
	static final int SHOW_NOT_RESPONSE_MESSAGE = 16082901;
	static final int SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST = 17030901;
	Timer mTimerShowMessageNotResponse = null;
	TaskShowMessageNotResponse mTaskShowMessageNotResponse = null;
	
	/**
	 * Runs on the timer thread 10 seconds after run begins unless it is cancelled first, and
	 * reports the unknown-host state rather than a code of its own.
	 */
	class TaskShowMessageNotResponse extends TimerTask
	{	
		@Override
		public void run() 
		{
			sendMessage(SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST);
		}
	}
	
	public SongDownloader(Handler handler)
	{
		this.mHandler = handler;
	}	
	
	public void setURL(String url)
	{
		this.mURL = url;
	}
	
	/**
	 * Only "state" is put in the bundle, so a handler cannot tell two downloaders apart from the
	 * message alone.
	 */
	public void sendMessage(int state)
	{
		Bundle bd = new Bundle();  
		bd.putInt("state", state);
		Message msg = mHandler.obtainMessage(); 
		msg.setData(bd); 
		mHandler.sendMessage(msg);				
	}	
	
	public void run()
	{				
		requestNotResponseMessage();
		HttpClient downClient = new DefaultHttpClient();
		HttpGet    songHttpGet = new HttpGet(mURL);		
		LOG(false,"httpGet mURL = " + mURL);
		FileOutputStream songFileOutputStream = null;
		try
		{
			HttpResponse testResponse = downClient.execute(songHttpGet);
			LOG(false,"execute");
			HttpEntity downEntity = testResponse.getEntity();
			
			// Any response that has an entity counts here, whatever its status code, so whatever
			// body the server returns is saved and reported as complete.
			if(downEntity != null)
			{
				LOG(false,"downEntity not null");
				
				int BUFFER_SIZE = 1024 * 10;
				byte[] buffer = new byte[BUFFER_SIZE];			
				
				InputStream songInputStream  = downEntity.getContent();
				BufferedInputStream songInputBuf = new BufferedInputStream(songInputStream,BUFFER_SIZE);
				LOG(false,"save path : " + mPath + File.separator + mFileName);
				LOG(false,"WTF 1");
				File file = new File(mPath + File.separator + mFileName);
				// createNewFile does nothing if the file already exists; opening the stream with
				// append false then truncates it, so the old song is overwritten.
				file.createNewFile();
				
				songFileOutputStream = new FileOutputStream(file, false);
				BufferedOutputStream songOutputBuf = new BufferedOutputStream(songFileOutputStream,BUFFER_SIZE);
				LOG(false,"WTF 2");
				int readSize = 0;
				while ((readSize = songInputBuf.read(buffer)) != -1)
				{
					LOG(false,"readSize : " + String.valueOf(readSize));
					songOutputBuf.write(buffer, 0, readSize);					
				}
				
				LOG(false,"WTF 3");
				// The buffer is flushed before the file stream beneath it is closed; without that,
				// up to 10 KB still held in the buffer would never reach the file.
				songOutputBuf.flush();
				songInputBuf.close();
				songFileOutputStream.close();
				songOutputBuf.close();
				
				LOG(false,"DOWNLOAD_SONG_COMPLETE");
				sendMessage(DOWNLOAD_SONG_COMPLETE);				
			}
			else
			{
				sendMessage(DOWNLOAD_SONG_FAIL);
			}
			
			cancelNotResponseMessage();
		}
		catch(UnknownHostException une)
		{
			LOG(false, "UnknownHostException..." );
			sendMessage(SHOW_NOT_RESPONSE_MESSAGE_UNKNOWN_HOST);    
			cancelNotResponseMessage();
		}
		catch(Exception e)
		{						
			// Other failures release the connection and the file, and send no message of their
			// own.
			songHttpGet.abort();
			// This path does not call cancelNotResponseMessage, so the pending task still posts
			// the unknown-host state when its 10 seconds are up, unless it has already fired.
			if (songFileOutputStream != null)
			{
				try
				{
					songFileOutputStream.close();
				}
				catch (IOException e1)
				{
				}
			}
		}
		finally
		{
			// Shutting down the connection manager releases the connection on every path,
			// including after abort.
			downClient.getConnectionManager().shutdown();
		}
	}			
	
	/**
	 * Every call in this class passes false; when true, App.getLOGSTRING() is called first and its
	 * return value is dropped.
	 */
	public void LOG(boolean printDefaultLOG, String log)
	{
		if (printDefaultLOG)
		{
			App.getLOGSTRING();
		}

		Log.e("SongDownloader",log);
	}
	
	private void requestNotResponseMessage() 
	{
		if (mTimerShowMessageNotResponse == null) 
		{
			mTimerShowMessageNotResponse = new Timer();
			mTaskShowMessageNotResponse = new TaskShowMessageNotResponse();
	
			mTimerShowMessageNotResponse.schedule(mTaskShowMessageNotResponse, 10000);  // 딜레이 10초
		}
	}		
	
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
