/*
 * Wraps one offer-wall placement. Show registers it as the parent's on-screen offer wall and, if
 * the SDK still has an offer wall, pauses audio and shows it from a posted task. Otherwise it
 * fails at once and undoes the registration. Destroy returns the placement to the parent's pool.
 */
package com.solsatra.adsmanager;

import com.solsatra.adsmanager.OfferWall.BaseOfferWallObject;

public class IronSourceOfferWall extends BaseOfferWallObject {

    public String sdkLocation;

    private IronSource parent;

    public IronSourceOfferWall(IronSource parent, String sdkLocation) {
        super(parent);
        this.sdkLocation = sdkLocation;
        this.parent = parent;
    }

    @Override
    public void Show(String adsLocation, String UUID) {

        parent.onScreenOfferWall = this;

        // Availability is checked again because it can change between RequestOfferWall and Show.
        if (com.ironsource.mediationsdk.IronSource.isOfferwallAvailable()) {
            JavaUtils.PostAndLogException(AdsManager.parentViewGroup, new Runnable() {
                @Override
                public void run() {
                    parent.OnPauseGameAudio();
                    com.ironsource.mediationsdk.IronSource.showOfferwall(sdkLocation);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    OnShowError(JavaUtils.Errors.ERROR_EXCEPTION_RAISED, sdkLocation);
                }
            });
        } else {
            JavaUtils.AdsManagerLogError("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\IronSource\\Android\\IronSourceOfferWall.java[38]", "Show", "no offerwall available");
            // The unavailable path does itself what onOfferwallShowFailed does: report -1, return
            // the placement and clear the on-screen field. Audio is not resumed because it was
            // never paused.
            OnShowError(-1, sdkLocation);
            parent.offerWalls.PushPlacement(sdkLocation);
            parent.onScreenOfferWall = null;
        }
    }

    @Override
    public boolean IsValid() {
        return com.ironsource.mediationsdk.IronSource.isOfferwallAvailable();
    }

    @Override
    public void Close() { }

    @Override
    public void Destroy() {
        parent.offerWalls.PushPlacement(sdkLocation);
    }

}
