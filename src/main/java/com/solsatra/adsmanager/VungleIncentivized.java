/*
 * Wraps one loaded Vungle placement as a rewarded ad. Show builds an SID string, hands it to the
 * SDK and plays the placement. It turns the SDK's start, end and error callbacks into display,
 * click, reward, close and show-error events, pausing and resuming game audio through the parent
 * provider. Destroy returns the placement to the parent's incentivized pool.
 */
package com.solsatra.adsmanager;

import com.solsatra.adsmanager.Incentivized.BaseIncentivizedObject;
import com.vungle.warren.AdConfig;
import com.vungle.warren.PlayAdCallback;

public class VungleIncentivized extends BaseIncentivizedObject {
    private String sdkLocation;
    private Vungle parent;

    public VungleIncentivized(Vungle parentProvider, String location) {
        super(parentProvider);
        sdkLocation = location;
        parent = parentProvider;
    }

    @Override
    public void Show(final String adsLocation, final String customID, final String UUID, final String sidExtraData) {
        JavaUtils.PostAndLogException(AdsManager.parentViewGroup, new Runnable() {
            public void run() {
                // An empty sidExtraData adds no trailing separator: customID "c", adsLocation
                // "menu" and UUID "u" give "c|menu|u", and extra "x" gives "c|menu|u|x".
                // sidExtraData must not be null, since length() is called on it.
                String extraData = sidExtraData.length() == 0 ? "" : "|" + sidExtraData;
                /* The SID format for Incentiveds is: [customID]|[adsLocation]|[UUID]|[extraData] */
                String sid = customID + "|" + adsLocation + "|" + UUID + extraData;

                JavaUtils.AdsManagerLogInfo("E:\\Atlas\\utoEmpireWWL\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Vungle\\android\\VungleIncentivized.java[26]",
                        "Show", "sid = (" + sid + ")");

                // The SID is set before playAd so that it applies to this play.
                com.vungle.warren.Vungle.setIncentivizedFields(sid, null, null, null, null);

                AdConfig adConfig = new AdConfig();

                com.vungle.warren.Vungle.playAd(sdkLocation, adConfig, new PlayAdCallback() {
                    public void onAdStart(String placementId) {
                        parent.OnPauseGameAudio();
                        OnDisplay(sdkLocation);
                    }

                    // Events fire in this order: click (only when results is true), then the
                    // reward carrying the UUID and whether the view completed, then close, and
                    // audio resumes last.
                    public void onAdEnd(String placementId, boolean completedView, boolean results) {

                        if (results)
                            OnClick(sdkLocation);
                        OnReward(UUID, completedView, sdkLocation);
                        OnClose(sdkLocation);

                        parent.OnResumeGameAudio();
                    }

                    public void onError(String placementId, Throwable throwable) {
                        JavaUtils.LogException("E:\\Atlas\\utoEmpireWWL\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Vungle\\android\\VungleIncentivized.java[49]",
                                "Show.onError", throwable);
                        OnShowError(JavaUtils.Errors.ERROR_UNKNOWN, sdkLocation);

                        parent.OnResumeGameAudio();
                    }
                });
            }
        },
        new Runnable() {
            // Fallback passed to PostAndLogException; it reports ERROR_EXCEPTION_RAISED, distinct
            // from the ERROR_UNKNOWN an SDK play error gives.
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
        // Validity is the SDK's canPlayAd answer for the stored placement; no local state is
        // consulted.
        return com.vungle.warren.Vungle.canPlayAd(sdkLocation);
    }

    @Override
    public void Destroy() {
        // Hands the placement back to the parent's pool so it can be requested again; Close does
        // nothing, so this is where the object releases it.
        parent.incentivized.PushPlacement(sdkLocation);
    }
}
