/*
 * Wraps one loaded Vungle placement as an interstitial. Show plays it with no AdConfig and maps
 * the SDK callbacks to display, click, close and show-error events, pausing game audio on start
 * and resuming it on end or error. Destroy returns the placement to the parent's interstitial
 * pool.
 */
package com.solsatra.adsmanager;

import com.solsatra.adsmanager.Interstitial.BaseInterstitialObject;
import com.vungle.warren.PlayAdCallback;

public class VungleInterstitial extends BaseInterstitialObject {
    Vungle parent;
    String sdkLocation;

    public VungleInterstitial(Vungle parentProvider, String location) {
        super(parentProvider);
        parent = parentProvider;
        sdkLocation = location;
    }

    @Override
    public void Show(final String adsLocation, final String UUID) {
        JavaUtils.PostAndLogException(AdsManager.parentViewGroup, new Runnable() {
            public void run() {
                com.vungle.warren.Vungle.playAd(sdkLocation, null, new PlayAdCallback() {
                    public void onAdStart(String placementId) {
                        parent.OnPauseGameAudio();
                        OnDisplay(sdkLocation);
                    }

                    // Here audio resumes before the click and close events, unlike the
                    // incentivized object. A click is reported only when results is true, and
                    // close always follows.
                    public void onAdEnd(String placementId, boolean completedView, boolean results) {
                        parent.OnResumeGameAudio();
                        if (results)
                            OnClick(sdkLocation);
                        OnClose(sdkLocation);
                    }

                    public void onError(String placementId, Throwable throwable) {
                        JavaUtils.LogException("E:\\Atlas\\utoEmpireWWL\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Vungle\\android\\VungleInterstitial.java[41]",
                                "Show.onError", throwable);
                        OnShowError(JavaUtils.Errors.ERROR_UNKNOWN, sdkLocation);
                        parent.OnResumeGameAudio();
                    }
                });
            }
        },
        new Runnable() {
            // Fallback for PostAndLogException; it reports ERROR_EXCEPTION_RAISED rather than the
            // ERROR_UNKNOWN of an SDK play error.
            public void run() {
                OnShowError(JavaUtils.Errors.ERROR_EXCEPTION_RAISED, sdkLocation);
            }
        });
    }

    @Override
    public void Close() {
    }

    @Override
    public boolean IsValid() {
        // Same SDK check as the incentivized object, keyed by the stored placement.
        return com.vungle.warren.Vungle.canPlayAd(sdkLocation);
    }

    @Override
    public void Destroy() {
        // For this object, Destroy is what returns the placement to the interstitial pool, since
        // Close does nothing.
        parent.interstitials.PushPlacement(sdkLocation);
    }
}
