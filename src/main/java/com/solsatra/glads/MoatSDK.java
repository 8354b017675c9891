/*
 * Keeps at most one web ad tracker per instance, attached to the view of an AndroidWebView.
 * Starting a tracker first stops the current one, and all tracker work runs on the main thread
 * only on API 16 and later. Exceptions are swallowed, so a failed start leaves tracker null.
 */
package com.solsatra.glads;

import android.os.Build;
import android.webkit.WebView;

import com.moat.analytics.mobile.glft.MoatAnalytics;
import com.moat.analytics.mobile.glft.MoatFactory;
import com.moat.analytics.mobile.glft.WebAdTracker;

public class MoatSDK {
    WebAdTracker tracker = null;
    long parent;
    
    public MoatSDK(long nativePtr) {
		this.parent = nativePtr;
	} 
    
    /**
     * Needs Utils to hold the activity already; a failure is ignored.
     */
    public static void StartAnalytics() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            try {
                MoatAnalytics.getInstance().start(Utils.GetActivity().getApplication());
            } catch(Exception e) {}
        }
    }
    
    /**
     * webView must be an AndroidWebView; its view may be null if it was released.
     */
    public void OnStartTracking(final Object webView) 
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            Utils.RunOnMainThread(new Runnable() {
                public void run()
                {
                    // Stop tracking any running WebView first
                    HandleStopTracking();
                    
                    WebView nativeWebView = ((AndroidWebView)webView).GetWebView();
                    try {
                        tracker = MoatFactory.create().createWebAdTracker(nativeWebView);
                        tracker.setActivity(Utils.GetActivity());
                        tracker.startTracking();
                    } catch(Exception e) {}
                }
            });
        }
    }
    
    public void StopTracking() 
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            // Run on the main thread
            Utils.RunOnMainThread(new Runnable() {
                public void run()
                {
                    HandleStopTracking();
                }
            });
        }
    }
    
    /**
     * Nulls tracker even when stopping throws.
     */
    private void HandleStopTracking() 
    {
        if (tracker != null)
        {
            try {
                tracker.stopTracking();
            } catch(Exception e) {}
            tracker = null;
        }
    }
}
