/*
 * Turns connectivity broadcasts into simple state codes for a single listener, looking only at the
 * Ethernet network. Each CONNECTIVITY_ACTION broadcast reads the current Ethernet state and passes
 * 0, 1 or 2 for connected, connecting or disconnected. Any other state, or a device that returns
 * no Ethernet info, produces no call.
 */
package kr.co.zaltanex.zillernoraebang.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkConnectivityReceiver extends BroadcastReceiver 
{
    private ConnectivityManager mConnectivityManager;
	public static final int  	NETWORK_STATE_CONNECTED 	= 0;  
	public static final int  	NETWORK_STATE_CONNECTING 	= 1;
	public static final int		NETWORK_STATE_DISCONNECTED  = 2;
	
    /**
     * This must be set before the receiver is registered, because onReceive calls it with no null
     * check.
     */
    private OnChangeNetworkStatusListener m_OnChangeNetworkStatusListener = null;

	
    public interface OnChangeNetworkStatusListener {
        public void OnChanged(int networkStatus);
    }
    
    private void LOG(String str)
    {
    	Log.e("NCR", str);
    }
    
    public void setOnChangeNetworkStatusListener(OnChangeNetworkStatusListener l)     {
        m_OnChangeNetworkStatusListener = l;
    }
    
    public NetworkConnectivityReceiver(Context context) 
    {      	
		// The manager is taken once from the construction context and reused for every broadcast;
		// the context passed to onReceive is not used for it.
		mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }  

    @Override
    public void onReceive(Context context, Intent intent) 
    {   
    	// Broadcasts with any other action are ignored.
    	if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) 
    	{
    		NetworkInfo etherNetInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
    		if (etherNetInfo != null)
    		{
    			if (etherNetInfo.getState() == NetworkInfo.State.DISCONNECTED) 
        		{
        			LOG("NetworkInfo.State.DISCONNECTED" );	
        			m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_DISCONNECTED);
        		} 
        		else if (etherNetInfo.getState() == NetworkInfo.State.CONNECTED) 
        		{
		         	LOG("NetworkInfo.State.CONNECTED" );
		         	m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_CONNECTED);
            	} 
        		else if (etherNetInfo.getState() == NetworkInfo.State.CONNECTING)
        		{
        			LOG("NetworkInfo.State.CONNECTING" );
        			m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_CONNECTING);
        		}
    		}
    	}
    } 
}
