/*
 * Wraps the system AudioManager to read and change the media (STREAM_MUSIC) stream volume in whole
 * index steps. Every change passes FLAG_SHOW_UI, so the system volume panel shows each adjustment.
 */
package com.jalrera.wbaudiolib;

import android.content.Context;
import android.media.AudioManager;

public class VolumeControl 
{
	AudioManager audioManager;
	Context mContext;

	// constructor
	public VolumeControl(Context context)
	{
		mContext = context;
		// Looked up once here, and all methods share this manager.
		audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	}

	//Volume decrease
	public void volumeDown()
	{
		int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);		
		// The check stops a step down from asking for a negative index.
		if (currentVolume>0)
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume -1 , AudioManager.FLAG_SHOW_UI);
	}

	//Volume increase
	public void volumeUp() 
	{
		int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);                
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume +1, AudioManager.FLAG_SHOW_UI);
	}

	//Volume Mute
	public void volumeMute() 
	{
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_SHOW_UI);
	}

	public int getVolume()
	{
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public int setVolume(int newVolume)
	{
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, AudioManager.FLAG_SHOW_UI);
		// Returns the level read back after the set, not newVolume itself.
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}
}
