/*
 * Wraps one rewarded-video placement as an incentivized ad. Show registers it as the parent's
 * on-screen ad, tags the user ID and plays the video, and the parent's listener later reports its
 * close and reward. Destroy returns its placement to the parent's pool.
 */
package com.solsatra.adsmanager;

import com.solsatra.adsmanager.Incentivized.BaseIncentivizedObject;

public class IronSourceIncentivized extends BaseIncentivizedObject {

    public String UUID;
    public String sdkLocation;
    /**
     * Reset to false on each Show and set by the parent's reward callback.
     */
    boolean rewarded;

    private IronSource parent;

    public IronSourceIncentivized(IronSource parent, String sdkLocation) {
        super(parent);
        this.parent = parent;
        this.sdkLocation = sdkLocation;
    }

    @Override
    public void Show(String adsLocation, String userID, String UUID, String extraData) {
        this.UUID = UUID;
        this.rewarded = false;
        parent.onScreenIncentivized = this;
        // Joins the fields with "|". For example, user "u1", location "shop", UUID "42" and empty
        // extraData give "u1|shop|42"; extraData "x" gives "u1|shop|42|x".
        String sid = userID + "|" + adsLocation + "|" + UUID + (extraData.length() == 0 ? "" : "|" + extraData);
        JavaUtils.AdsManagerLogInfo("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\IronSource\\Android\\IronSourceIncentivized.java[24]", "Show", "sid = (" + sid + ")");
        com.ironsource.mediationsdk.IronSource.setDynamicUserId(sid);

        // Audio pause and show run together in a task posted to the parent view group. An
        // exception there is reported as a show error.
        JavaUtils.PostAndLogException(AdsManager.parentViewGroup, new Runnable() {
            @Override
            public void run() {
                parent.OnPauseGameAudio();
                com.ironsource.mediationsdk.IronSource.showRewardedVideo(sdkLocation);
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
        return com.ironsource.mediationsdk.IronSource.isRewardedVideoAvailable() && !com.ironsource.mediationsdk.IronSource.isRewardedVideoPlacementCapped(sdkLocation);
    }

    @Override
    public void Close() { }

    @Override
    public void Destroy() {
        parent.incentivized.PushPlacement(sdkLocation);
    }

}
