/*
 * Wraps a Facebook Audience Network rewarded video for one placement ID, with reward results
 * confirmed by the server. It routes the ad's lifecycle to the FAN parent and to the base
 * incentivized callbacks. The constructor posts creation of the RewardedVideoAd and its listener.
 * Load or LoadWithPayload then fills the ad, and Show attaches reward data, pauses game audio and
 * plays it. A placement matching fanParent.programmaticIncentivizedLocation is handled apart: it
 * is announced through OnProgrammaticIncentivizedAvailable and is not pushed back into the
 * placement pool. The isOnScreen flag sorts errors into load and show failures, and IsValid limits
 * the object to one hour after construction.
 */
package com.solsatra.adsmanager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardData;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.S2SRewardedVideoAdExtendedListener;
import com.solsatra.adsmanager.Incentivized.BaseIncentivizedObject;

import java.util.Calendar;

public class FANIncentivized extends BaseIncentivizedObject {
    private String sdkLocation;
    private FAN fanParent;
    private RewardedVideoAd rewardedVideoAd;
    private FANIncentivized localThis;

    private boolean isOnScreen;

    /**
     * Construction time in milliseconds since the epoch, the start of the validity window.
     */
    private long creationTime;
    /**
     * 60 * 60 = 3600 seconds, one hour.
     */
    final long FAN_INCENTIVIZED_EXPIRATION_TIME_IN_SECONDS = 60 * 60;

    /**
     * Tag passed with OnProgrammaticIncentivizedAvailable to identify this provider.
     */
    final long FAN_PROVIDER_TAG = 1;

    /**
     * UUID from the latest Show, echoed in OnReward when the reward server answers.
     */
    private String UUID;

    /**
     * Destroys and drops the ad in posted work and fires OnClose only when callCallback is true.
     * Ordinary placements then go back to the pool.
     */
    void InternalClose(final boolean callCallback) {
        isOnScreen = false;

        JavaUtils.PostAndLogException(AdsManager.parentViewGroup, new Runnable() {
            public void run() {
                if (rewardedVideoAd != null) {
                    rewardedVideoAd.destroy();
                }
                rewardedVideoAd = null;

                if (callCallback) localThis.OnClose(sdkLocation);
                // The programmatic placement is not returned to the placement pool
                if(sdkLocation != localThis.fanParent.programmaticIncentivizedLocation)
                    localThis.fanParent.incentivized.PushPlacement(sdkLocation);
            }
        });
    }

    public FANIncentivized(FAN fans, final String sdkLoc) {
        super(fans);

        // Taken before the ad exists, so the hour IsValid counts includes the time spent loading.
        creationTime = Calendar.getInstance().getTimeInMillis();

        sdkLocation = sdkLoc;
        fanParent = fans;
        localThis = this;
        isOnScreen = false;

        // Creation uses a plain post with no failure fallback, unlike Load and Show.
        AdsManager.parentViewGroup.post(new Runnable() {
            public void run() {
                rewardedVideoAd = new RewardedVideoAd(AdsManager.mainActivity, sdkLoc);

                rewardedVideoAd.setAdListener(new S2SRewardedVideoAdExtendedListener() {

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        int errorCode = -1;
                        if(adError != null)
                            errorCode = adError.getErrorCode();

                        // For the programmatic placement, a load failure is reported both to the
                        // parent and through OnShowError, and the placement is not pushed. Other
                        // placements go back to the pool.
                        boolean isProgrammaticAd = sdkLoc == fanParent.programmaticIncentivizedLocation;

                        if (!isOnScreen) {
                            localThis.fanParent.OnIncentivizedLoadError(errorCode, sdkLoc);
                            if(isProgrammaticAd) OnShowError(errorCode, sdkLoc);
                            else localThis.fanParent.incentivized.PushPlacement(sdkLoc);
                        } else {
                            // An error during playback also resumes the audio that Show paused.
                            OnShowError(errorCode, sdkLoc);
                            fanParent.OnResumeGameAudio();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad){
                        // The programmatic placement is announced with FAN_PROVIDER_TAG; any other
                        // placement goes to the regular availability callback.
                        if(localThis.fanParent.programmaticIncentivizedLocation == sdkLoc) {
                            localThis.fanParent.OnProgrammaticIncentivizedAvailable(FAN_PROVIDER_TAG, localThis);
                        } else {
                            localThis.fanParent.OnIncentivizedAvailable(localThis);
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        OnClick(sdkLoc);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // The impression log, not a separate display event, is what reports the ad
                        // as shown.
                        OnDisplay(sdkLoc);
                    }

                    @Override
                    public void onRewardedVideoClosed() {
                        // A user close fires OnClose and resumes audio but keeps the ad and its
                        // placement; only Destroy releases them.
                        OnClose(sdkLoc);
                        fanParent.OnResumeGameAudio();
                    }

                    @Override
                    public void onRewardedVideoCompleted() {

                    }

                    @Override
                    public void onRewardedVideoActivityDestroyed() {

                    }

                    @Override
                    public void onRewardServerSuccess() {
                        // Server verdict on the reward: true on success, false on failure, each
                        // tagged with the UUID stored by Show.
                        OnReward(UUID, true, sdkLoc);
                    }

                    @Override
                    public void onRewardServerFailed() {
                        OnReward(UUID, false, sdkLoc);
                    }
                });
            }
        });
    }

    /**
     * Posts loadAd on the ad built by the constructor; a fallback reports ERROR_EXCEPTION_RAISED
     * as a load error.
     */
    public void Load() {
        JavaUtils.PostAndLogException(AdsManager.parentViewGroup, new Runnable() {
            public void run() {
                rewardedVideoAd.loadAd();
            }
        }, new Runnable() {
            @Override
            public void run() {
                fanParent.OnIncentivizedLoadError(JavaUtils.Errors.ERROR_EXCEPTION_RAISED,sdkLocation);
            }
        });
    }

    /**
     * Fills the ad from the given bid string through loadAdFromBid; failure reporting matches
     * Load.
     */
    public void LoadWithPayload(final String data)
    {
        JavaUtils.PostAndLogException(AdsManager.parentViewGroup, new Runnable() {
            public void run() {
                rewardedVideoAd.loadAdFromBid(data);
            }
        }, new Runnable() {
            @Override
            public void run() {
                fanParent.OnIncentivizedLoadError(JavaUtils.Errors.ERROR_EXCEPTION_RAISED,sdkLocation);
            }
        });
    }

    /**
     * Sets isOnScreen and stores UUID before posting, so later callbacks see them. Nothing is
     * posted when parentViewGroup is null.
     */
    @Override
    public void Show(final String adsLocation, final String customID, String UUID, final String sidExtraData) {
        isOnScreen = true;
        this.UUID = UUID;

        JavaUtils.AdsManagerLogInfo("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\FAN\\Android\\FANIncentivized.java[166]", "Show", "cuystomID = (" + customID  + "), adsLocation = (" + adsLocation + ")");

        if(AdsManager.parentViewGroup != null) {
            JavaUtils.PostAndLogException(AdsManager.parentViewGroup, new Runnable() {
                public void run() {
                    if (rewardedVideoAd != null) {
                        // sid is adsLocation, plus a bar and sidExtraData when that is non-empty.
                        // For example, adsLocation "shop" with extra "x" gives "shop|x", and with
                        // "" gives just "shop".
                        String sid = adsLocation + ((sidExtraData.length() == 0)?"" : "|" + sidExtraData);

                        JavaUtils.AdsManagerLogInfo("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\FAN\\Android\\FANIncentivized.java[175]", "Show", "sid = (" + sid  + ")");

                        // Reward data is attached before show. Audio is paused here and resumed on
                        // close or on a playback error.
                        rewardedVideoAd.setRewardData(new RewardData(customID, sid));
                        fanParent.OnPauseGameAudio();
                        rewardedVideoAd.show();
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    OnShowError(JavaUtils.Errors.ERROR_EXCEPTION_RAISED, sdkLocation);
                }
            });
        }
    }

    @Override
    public void Close() {

    }

    /**
     * Valid for one hour after construction: an object created at t ms reports true until t +
     * 3,600,000 ms and false from then on.
     */
    @Override
    public boolean IsValid() {
        long now = Calendar.getInstance().getTimeInMillis();

        return now < (creationTime + (FAN_INCENTIVIZED_EXPIRATION_TIME_IN_SECONDS * 1000));
    }

    /**
     * Releases the ad without OnClose; an ordinary placement returns to the pool.
     */
    @Override
    public void Destroy() {
        isOnScreen = false;
        InternalClose(false);
    }
}
