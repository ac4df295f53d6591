/* Stand-in for the BTV framework's audio/video control: the microphone switch of the box. */
package com.skb.btv.framework.avcontrol;

import com.skb.btv.framework.core.BtvFramework;

public class AVControlManager extends BtvFramework.Manager {
	public static class AudioMixer {
		boolean mMicOn = false;

		public void enableMic(boolean on) {
			mMicOn = on;
		}
	}

	private final AudioMixer mMixer = new AudioMixer();

	public AudioMixer getAVControlServiceAudioMixer() {
		return mMixer;
	}
}
