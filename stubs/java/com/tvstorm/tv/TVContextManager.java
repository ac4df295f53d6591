/* Stand-in for the TVStorm platform's service directory: it hands out the box's TVSystem. */
package com.tvstorm.tv;

import android.content.Context;

import com.tvstorm.tv.framework.TVSystem;

public class TVContextManager {
	private static TVContextManager sInstance = null;
	private final TVSystem mTVSystem = new TVSystem();

	public static synchronized TVContextManager getInstance(Context context) {
		if (sInstance == null)
			sInstance = new TVContextManager();
		return sInstance;
	}

	public ITVService getService(String name) {
		return "TVSystem".equals(name) ? mTVSystem : null;
	}
}
