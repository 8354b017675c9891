/*
 * Wraps one interstitial placement. Show registers it as the parent's on-screen interstitial so
 * the parent's listener can report its events. It pauses game audio and shows the ad from a task
 * posted to the parent view group. Destroy returns the placement to the parent's pool.
 */
package com.solsatra.adsmanager;

import com.solsatra.adsmanager.Interstitial.BaseInterstitialObject;

public class IronSourceInterstitial extends BaseInterstitialObject {

    public String sdkLocation;

    private IronSource parent;

    public IronSourceInterstitial(IronSource parent, String sdkLocation) {
        super(parent);
        this.sdkLocation = sdkLocation;
        this.parent = parent;
    }

    @Override
    public void Show(String adsLocation, String UUID) {
        // Must be set before showing, since the listener ignores events while the field is null.
        parent.onScreenInterstitial = this;
        JavaUtils.PostAndLogException(AdsManager.parentViewGroup, new Runnable() {
            @Override
            public void run() {
                parent.OnPauseGameAudio();
                com.ironsource.mediationsdk.IronSource.showInterstitial(sdkLocation);
            }
        }, new Runnable() {
            @Override
            public void run() {
                OnShowError(JavaUtils.Errors.ERROR_EXCEPTION_RAISED, sdkLocation);
            }
        });
    }

    @Override
    public boolean IsValid() {
        return com.ironsource.mediationsdk.IronSource.isInterstitialReady();
    }

    @Override
    public void Close() { }

    /**
     * Returns the placement so a later RequestInterstitial can take it again.
     */
    @Override
    public void Destroy() {
        parent.interstitials.PushPlacement(sdkLocation);
    }

}
