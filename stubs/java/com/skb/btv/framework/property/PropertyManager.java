/* Stand-in for the BTV framework's properties: STBID from the stb.id setting. */
package com.skb.btv.framework.property;

import com.skb.btv.framework.core.BtvFramework;

public class PropertyManager extends BtvFramework.Manager {
	public static final String BTV_PROPERTY = "btv";

	public String get(String type, String key, String defaultValue) {
		return "STBID".equals(key) ? System.getProperty("stb.id", "{STB-0000-0001}") : defaultValue;
	}
}
