/*
 * Stand-in for the TVStorm platform's TVSystem (a device service, not rebuilt here). connect()
 * answers on the main thread; STBID, MAC and model come from the system properties stb.id,
 * stb.mac and stb.model, with plain defaults.
 */
package com.tvstorm.tv.framework;

import android.os.Handler;
import android.os.Looper;

import com.tvstorm.tv.ITVService;

public class TVSystem implements ITVService {

	public static abstract class ConnectionListener {
		public abstract void onTVServiceConnected();

		public abstract void onTVServiceDisconnected();
	}

	public static class Settings {
		int mMicVolume = 0;
		int mMicEchoLevel = 0;
		boolean mMicOn = false;

		public void setMicVolume(int volume) {
			mMicVolume = volume;
		}

		public void setMicEchoLevel(int level) {
			mMicEchoLevel = level;
		}

		public void setMicOnOff(boolean on) {
			mMicOn = on;
		}
	}

	public static class SystemService {
		public String getProperty(String key) {
			return "STBID".equals(key) ? System.getProperty("stb.id", "{STB-0000-0001}") : "";
		}

		public String getModelName() {
			return System.getProperty("stb.model", "STB-100");
		}

		public void setMousePointerVisible(boolean visible) {
		}
	}

	public static class Ethernet {
		public String getMacAddress() {
			return System.getProperty("stb.mac", "0a:1b:2c:03:4d:5e");
		}
	}

	private final Settings mSettings = new Settings();
	private ConnectionListener mListener = null;

	public void connect(final ConnectionListener listener) {
		mListener = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onTVServiceConnected();
			}
		});
	}

	public void disconnect() {
		if (mListener != null)
			mListener.onTVServiceDisconnected();
		mListener = null;
	}

	public Settings getSettings() {
		return mSettings;
	}

	public SystemService getSystem() {
		return new SystemService();
	}

	public Ethernet getEthernet() {
		return new Ethernet();
	}
}
