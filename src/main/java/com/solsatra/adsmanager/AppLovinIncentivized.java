package com.solsatra.adsmanager;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.solsatra.adsmanager.Incentivized.BaseIncentivizedObject;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Rewarded ad for one AppLovin placement. Every outcome is reported with sdkLocation, and the
 * placement is pushed back onto the provider's incentivized list once the ad ends or is refused.
 */
public class AppLovinIncentivized extends BaseIncentivizedObject {

    private AppLovinIncentivizedInterstitial  adObject;

    private String sdkLocation;

    private AppLovin parent;

    /**
     * Several AppLovin callbacks (userRewardRejected, validationRequestFailed, adHidden) may report the reward.
     * This flag ensures the reward callback is passed on only once per incentivized ad:
     * the first callback to set it reports the reward, the others skip it.
     */
    private AtomicBoolean informedTheUserOnTheReward;

    public AppLovinIncentivized(AppLovin appLovinProvider, AppLovinIncentivizedInterstitial adObject, String sdkLocation) {
        super(appLovinProvider);

        this.sdkLocation = sdkLocation;
        this.adObject = adObject;
        this.parent = appLovinProvider;
        this.informedTheUserOnTheReward = new AtomicBoolean(false);
    }



    /**
     * Readiness is asked of the AppLovin object on every call rather than cached.
     */
    @Override
    public boolean IsValid() { return this.adObject.isAdReadyToDisplay(); }

    @Override
    public void Close() {
    }

    @Override
    public void Destroy() {
    }

    /**
     * Show the AppLovin "Incentivized" ad.
     *
     * @param adsLocation The location in the game where the ad is to be used
     * @param customID Custom identifier, first part of the user identifier
     * @param UUID Unique identifier
     * @param sidExtraData Extra data appended to the user identifier when not empty
     */
    @Override
    public void Show(String adsLocation, String customID, String UUID, String sidExtraData) {

        // sidExtraData must not be null. Example: "c1", "menu", "u1", "" gives "c1|menu|u1"; with
        // sidExtraData "x" it gives "c1|menu|u1|x".
        String customParameters = customID + "|" + adsLocation + "|" + UUID + (sidExtraData.length() == 0 ? "" : "|" + sidExtraData);

        JavaUtils.AdsManagerLogInfo("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\AppLovin\\Android\\AppLovinIncentivized.java[33]",
                "Show", "sid = (" + customParameters + ")");
        //Here, we link the custom parameters for the incentivized ad with our adapter
        parent.instance.setUserIdentifier(customParameters);

        //Used when the user watch the ad and gains the reward (User Reward)
        final AppLovinAdRewardListener rewardListener = new AppLovinAdRewardListener() {
            public void userRewardVerified(AppLovinAd ad, Map<String, String> response) {
            }
            public void userOverQuota(AppLovinAd ad, Map<String, String> response) {
                // No reward is reported here, and the flag is claimed so that adHidden reports
                // none either. The placement goes back to the list and game audio is resumed so
                // the game can continue.
                informedTheUserOnTheReward.set(true);
                OnShowError(-1, sdkLocation);
                parent.incentivized.PushPlacement(sdkLocation);
                parent.OnResumeGameAudio();
            }
            public void userRewardRejected(AppLovinAd ad, Map<String, String> response) {
                // A rejection claims the flag first, so a later adHidden reports no successful
                // reward.
                if (!informedTheUserOnTheReward.getAndSet(true)){
                    OnReward(UUID, false, sdkLocation);
                }
            }
            public void validationRequestFailed(AppLovinAd ad, int responseCode) {
                // The unsuccessful reward is passed only once, on the first informedTheUserOnTheReward value taking.
                if (!informedTheUserOnTheReward.getAndSet(true)){
                    OnReward(UUID, false, sdkLocation);
                    JavaUtils.AdsManagerLogError("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\AppLovin\\Android\\AppLovinIncentivized.java[63]",
                            "validationRequestFailed", "errorCode = (" +  responseCode +")");
                }
            }
            public void userDeclinedToViewAd(AppLovinAd ad) {
                // Same handling as userOverQuota: show error, placement returned, audio resumed.
                OnShowError(-1, sdkLocation);
                parent.incentivized.PushPlacement(sdkLocation);
                parent.OnResumeGameAudio();
            }
        };


        //Used when the user interacts with the Ad (Clicks on it)
        final AppLovinAdClickListener clickListener =  new AppLovinAdClickListener(){
            public void adClicked(AppLovinAd ad) {
                OnClick(sdkLocation);
            }
        };

        //Used when the AppLovin ad Video playback starts and ends
        final AppLovinAdVideoPlaybackListener videoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd appLovinAd) {
            }
            @Override
            public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
            }
        };

        //Used when the ad is displayed and hidden
        final AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener() {
            public void adDisplayed(AppLovinAd appLovinAd) {
                // Game audio paused here is resumed in adHidden, userOverQuota or
                // userDeclinedToViewAd.
                parent.OnPauseGameAudio();
                OnDisplay(sdkLocation);
            }

            public void adHidden(AppLovinAd appLovinAd) {
                // A successful reward is assumed when the ad closes and no rejection or validation
                // failure has claimed the flag. It is reported before OnClose.
                if (!informedTheUserOnTheReward.getAndSet(true)){
                    OnReward(UUID, true, sdkLocation);
                }
                OnClose(sdkLocation);

                //Push the placement back on the provider's incentivized list
                parent.incentivized.PushPlacement(sdkLocation);

                //Resume the game's audio
                parent.OnResumeGameAudio();
            }
        };

        // The show call runs posted to the parent view group. The second runnable reports show
        // error 8888 for this placement.
        JavaUtils.PostAndLogException(AdsManager.parentViewGroup, new Runnable() {
            @Override
            public void run() {
                // The listeners are created anew on every Show, so each one captures this call's
                // UUID.
                adObject.show(  AdsManager.mainActivity.getApplicationContext(),
                                rewardListener,
                                videoPlaybackListener,
                                displayListener,
                                clickListener);
            }
        }, new Runnable(){
            @Override
            public void run() {
                OnShowError(JavaUtils.Errors.ERROR_EXCEPTION_RAISED, sdkLocation);
            }
        });
    }
}
