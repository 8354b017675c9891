/*
 * Forwards each connectivity broadcast to native code as the connection type from
 * SUtils.CheckConnectionType, but only while the static androidOSInitialized flag is true; earlier
 * broadcasts are dropped, not queued.
 */
package com.solsatra.android.library.GLUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solsatra.android.GLUtils.SUtils;

public class NetworkStateReceiver extends BroadcastReceiver {

	public static native void setConnectionType(int value);
	
	public static boolean androidOSInitialized = false;
	
    @Override
    public void onReceive(final Context context, final Intent intent) {       
        if (androidOSInitialized) {
            
            setConnectionType(SUtils.CheckConnectionType());
        
        }
    }

}
