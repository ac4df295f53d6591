/*
 * Stand-in for the set-top box's BTV framework (a device service, not rebuilt here). Each manager
 * reports ready (status 1) on the main thread once a listener is set; the box's identity comes
 * from the system properties stb.id, stb.mac and stb.model.
 */
package com.skb.btv.framework.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.skb.btv.framework.avcontrol.AVControlManager;
import com.skb.btv.framework.network.NetworkManager;
import com.skb.btv.framework.property.PropertyManager;
import com.skb.btv.framework.system.SystemManager;

public class BtvFramework {
	private static BtvFramework sInstance = null;

	public interface ManagerReadyStatusListener {
		void onManagerReady(Object object, int status);
	}

	public static class Manager {
		public void setManagerReadyListener(final ManagerReadyStatusListener listener) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					listener.onManagerReady(Manager.this, 1);
				}
			});
		}
	}

	public static synchronized BtvFramework getInstance(Context context) {
		if (sInstance == null)
			sInstance = new BtvFramework();
		return sInstance;
	}

	public Object getBtvService(String name) {
		switch (name) {
		case "AVCONTROL_Service":
			return new AVControlManager();
		case "SYSTEM_Service":
			return new SystemManager();
		case "NETWORK_Service":
			return new NetworkManager();
		case "PROPERTY_Service":
			return new PropertyManager();
		default:
			return null;
		}
	}
}
