/* Stand-in for the BTV framework's system service: the model from the stb.model setting. */
package com.skb.btv.framework.system;

import com.skb.btv.framework.core.BtvFramework;

public class SystemManager extends BtvFramework.Manager {
	public static class DeviceInfo {
		public String getModelName() {
			return System.getProperty("stb.model", "STB-100");
		}

		public void setMousePointerVisible(boolean visible) {
		}
	}

	public DeviceInfo getSystemServiceDeviceInfo() {
		return new DeviceInfo();
	}
}
