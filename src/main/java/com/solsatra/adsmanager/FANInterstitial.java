/*
 * Wraps a Facebook Audience Network interstitial ad for one placement ID and drives it by posting
 * work to AdsManager.parentViewGroup. The constructor posts creation of the InterstitialAd and its
 * listener. The listener reports loads to the FAN parent and reports display, click, dismissal and
 * errors to the base interstitial callbacks. Show pauses game audio and plays the ad, and a
 * dismissal or show error resumes the audio. isOnScreen, set by Show, tells load errors apart from
 * show errors. The placement returns to fanParent.interstitials after a load error or Destroy.
 */
package com.solsatra.adsmanager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.solsatra.adsmanager.Interstitial.BaseInterstitialObject;

public class FANInterstitial extends BaseInterstitialObject
{
    private String sdkLocation;
    private FAN fanParent;
    private InterstitialAd interstitialAd;
    private FANInterstitial localThis;

    private boolean isOnScreen;

    /**
     * Destroys and drops the ad in posted work and fires OnClose only when callCallback is true.
     */
    void InternalClose(final boolean callCallback)
    {
        isOnScreen = false;

        JavaUtils.PostAndLogException(AdsManager.parentViewGroup, new Runnable ()
                {
                    public void run ()
                    {
                        if (interstitialAd != null)
                            interstitialAd.destroy();
                        interstitialAd = null;

                        if (callCallback) localThis.OnClose(sdkLocation);
                        // Pushed back after every teardown, including from Destroy, which fires no
                        // OnClose.
                        localThis.fanParent.interstitials.PushPlacement(sdkLocation);
                    }
                });
    }

    public FANInterstitial(FAN fans, final String sdkLoc) 
    {
        super(fans);
        sdkLocation = sdkLoc;
        fanParent = fans;
        localThis = this;
        isOnScreen = false;

        JavaUtils.PostAndLogException(AdsManager.parentViewGroup,new Runnable()
        {
            public void run()
            {
                interstitialAd = new InterstitialAd(AdsManager.mainActivity, sdkLoc);

                interstitialAd.setAdListener(new InterstitialAdListener() 
                {
                    @Override
                    public void onError(Ad ad, AdError adError)
                    {
                        // Stays -1 when the SDK passes a null AdError.
                        int errorCode = -1;
                        if(adError != null) {
                            JavaUtils.AdsManagerLogError("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\FAN\\Android\\FANInterstitial.java[70]", "FANInterstitial.onError", "errorMessage = (" + adError.getErrorMessage() + "), errorCode = (" + adError.getErrorCode() + ")");
                            errorCode = adError.getErrorCode();
                        }
                        // Before Show, this is a load failure and the placement is freed for
                        // reuse. After Show, it is a show failure and the audio paused by Show is
                        // resumed.
                        if (!isOnScreen) {
                            localThis.fanParent.OnInterstitialLoadError(errorCode, sdkLoc);
                            localThis.fanParent.interstitials.PushPlacement(sdkLoc);
                        } else {
                            OnShowError(errorCode, sdkLoc);
                            fanParent.OnResumeGameAudio();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad)
                    {
                        // Hands this object to the parent as ready to Show.
                        localThis.fanParent.OnInterstitialAvailable(localThis);

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        OnClick(sdkLoc);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    // Display is reported here, so the impression log above does nothing.
                    @Override
                    public void onInterstitialDisplayed(Ad ad)
                    {
                        localThis.OnDisplay(sdkLoc);
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad)
                    {
                        // Dismissal reports OnClose and resumes audio but keeps the ad; Destroy
                        // releases it and its placement.
                        localThis.OnClose(sdkLoc);
                        fanParent.OnResumeGameAudio();
                    }
                });
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Fallback for the posted creation, reporting ERROR_EXCEPTION_RAISED as a load
                // error.
                localThis.fanParent.OnInterstitialLoadError(JavaUtils.Errors.ERROR_EXCEPTION_RAISED, sdkLoc);
            }
        });
    }

    /**
     * Posts loadAd on the ad built by the constructor; the result comes back through onAdLoaded or
     * onError.
     */
    public void Load()
    {
        JavaUtils.PostAndLogException(AdsManager.parentViewGroup,new Runnable()
                {
                    public void run()
                    {
                        interstitialAd.loadAd();
                    }
                }, new Runnable() {
            @Override
            public void run() {
                fanParent.OnInterstitialLoadError(JavaUtils.Errors.ERROR_EXCEPTION_RAISED, sdkLocation);
            }
        });
    }

    @Override
    public void Show(String adsLocation, String UUID)
    {
        // Set before posting. If the ad is already gone, nothing plays, audio is not paused and no
        // callback fires.
        isOnScreen = true;
        JavaUtils.PostAndLogException(AdsManager.parentViewGroup,new Runnable()
                {
                    public void run()
                    {
                        if (interstitialAd != null)
                        {
                            fanParent.OnPauseGameAudio();
                            interstitialAd.show();
                        }
                    }
                }, new Runnable() {
            @Override
            public void run() {
                OnShowError(JavaUtils.Errors.ERROR_EXCEPTION_RAISED,sdkLocation);
            }
        });
    }

    @Override
    public void Close()
    {

    }

    @Override
    public boolean IsValid()
    {
        // Interstitials never expire here.
        return true;
    }

    @Override
    public void Destroy() 
    {
        // Releases the ad without OnClose and returns the placement to the pool.
        isOnScreen = false;
        InternalClose(false);
    }
}
