/*
 * Measurement session helper. The static StartAnalytics activates the library once per process and
 * creates the shared partner, Init records whether the ad is video, OnCreateWebView builds the
 * session context and configuration, and OnStartTracking creates and starts a session from them.
 * Calls must follow that order, or session creation fails and the exception is swallowed. Only one
 * session is kept per instance, and starting a new one finishes the previous one.
 */
package com.solsatra.glads;

import android.content.Context;
import android.webkit.WebView;

import com.iab.omid.library.gameloft.Omid;
import com.iab.omid.library.gameloft.adsession.AdEvents;
import com.iab.omid.library.gameloft.adsession.AdSession;
import com.iab.omid.library.gameloft.adsession.AdSessionConfiguration;
import com.iab.omid.library.gameloft.adsession.AdSessionContext;
import com.iab.omid.library.gameloft.adsession.Owner;
import com.iab.omid.library.gameloft.adsession.Partner;

public class OmSDK 
{
    /**
     * Set before the attempt, so a failed activation is not retried.
     */
    static boolean analyticsStarted = false;
    static Partner s_partner = null;
    AdSessionContext sessionContext = null;
    AdSessionConfiguration sessionConfig = null;
    AdSession adSession = null;
    boolean isVideo;
    long parent;
    
    public OmSDK(long nativePtr) {
		this.parent = nativePtr;
	} 
    
    public static void StartAnalytics()
    {
        if (!analyticsStarted)
        {
            analyticsStarted = true;
            
            try
            {
                String version = Omid.getVersion();
                Context context = Utils.GetContext();
                boolean activated = false;
                if (version != null && context != null) 
                {
                    activated = Omid.activateWithOmidApiVersion(version, context);
                }
                
                // Native learns the outcome whether or not activation succeeded; the partner is
                // created only on success.
                NativeOnSDKActivated(activated);
                
                if (activated) 
                {
                    // Library version
                    s_partner = Partner.createPartner("Solsatra", NativeGetLibraryVersion());
                }
            } catch(Exception e) {}
        }
    }
    
    public void Init(boolean isVideo) 
    {
        this.isVideo = isVideo;
    }
    
    public void OnCreateWebView(final Object webView)
    {
        Utils.RunOnMainThread(new Runnable() {
            public void run()
            {
                WebView nativeWebView = ((AndroidWebView)webView).GetWebView();
                
                try
                {
                    sessionContext = AdSessionContext.createHtmlAdSessionContext(s_partner, nativeWebView, "");
                    
                    if (isVideo) 
                    {
                        // For video, both the impression and media events are owned by JavaScript;
                        // for display, native owns the impression and there are no media events.
                        sessionConfig = AdSessionConfiguration.createAdSessionConfiguration(Owner.JAVASCRIPT, Owner.JAVASCRIPT, false);
                    }
                    else 
                    {
                        sessionConfig = AdSessionConfiguration.createAdSessionConfiguration(Owner.NATIVE, null, false);
                    }
                } catch(Exception e) {}
            }
        });
    }
    
    public void OnStartTracking(final Object webView) 
    {
        Utils.RunOnMainThread(new Runnable() {
            public void run()
            {
                // Stop tracking any running WebView first
                HandleStopTracking();
                
                try
                {
                    WebView nativeWebView = ((AndroidWebView)webView).GetWebView();
                    adSession = AdSession.createAdSession(sessionConfig, sessionContext);
                    adSession.registerAdView(nativeWebView);
                    adSession.start();
                    
                    // For display ads, native owns the impression, so it is reported right after
                    // the session starts.
                    if (!isVideo)
                    {
                        AdEvents adEvents = AdEvents.createAdEvents(adSession);
                        adEvents.impressionOccurred();
                    }
                } catch(Exception e) {}
            }
        });
    }
    
    public void StopTracking() 
    {
        // Run on the main thread
        Utils.RunOnMainThread(new Runnable() {
            public void run()
            {    
                HandleStopTracking();
            }
        });
    }
    
    /**
     * Finishes the current session and drops it so the next start creates a fresh one.
     */
    private void HandleStopTracking() 
    {
        if (adSession != null)
        {
            adSession.finish();
            adSession = null;
        }
    }
    
    // Native methods
    public static native String NativeGetLibraryVersion();
    public static native void NativeOnSDKActivated(boolean succeeded);
}
