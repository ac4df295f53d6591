/* Stand-in for the BTV framework's network service: the box's MAC from the stb.mac setting. */
package com.skb.btv.framework.network;

import com.skb.btv.framework.core.BtvFramework;

public class NetworkManager extends BtvFramework.Manager {
	public static class Ethernet {
		public String getMacAddress() {
			return System.getProperty("stb.mac", "0a:1b:2c:03:4d:5e");
		}
	}

	public Ethernet getNetworkServiceEthernet() {
		return new Ethernet();
	}
}
