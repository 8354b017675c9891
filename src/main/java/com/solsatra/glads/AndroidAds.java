/*
 * Connects a native ad layer to Android using the handle it was given. The constructor stores that
 * handle, creates a volume observer on API 19 and later, and starts both analytics helpers.
 * OnVolumeChanged passes volume events back to native code along with the handle, and Release
 * shuts the observer down.
 */
package com.solsatra.glads;

import android.annotation.TargetApi;
import android.webkit.WebView;

public class AndroidAds
{
    long parent;
    VolumeObserver volumeObserver = null;

    public AndroidAds(long _parent)
    {
        parent = _parent;
        // Below KITKAT volumeObserver stays null, which is why Release checks it before use.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
        {
            volumeObserver = new VolumeObserver(this);
        }  

        MoatSDK.StartAnalytics();
        OmSDK.StartAnalytics();
    }

    public void EnableWebContentsDebugging(){
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){
            Utils.RunOnMainThread(new Runnable() {
                @TargetApi(android.os.Build.VERSION_CODES.KITKAT)
                @Override
                public void run() {
                    WebView.setWebContentsDebuggingEnabled(true);
                }
            });
        }
    }

    public void OnVolumeChanged() {
        AndroidAds.NativeOnVolumeChanged(parent);
    }

    public void Release()
    {
        if(volumeObserver != null)
            volumeObserver.Release();
    }

    public static native void NativeOnVolumeChanged(long parent);
}
