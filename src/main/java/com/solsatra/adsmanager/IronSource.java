/*
 * Adapts the ironSource mediation SDK to the base ads provider for three ad types: interstitials,
 * rewarded videos and offer walls. Configure validates a seven-entry flag array and checks that
 * the classes for each required adapter are present. It then builds one placement pool per ad
 * type, registers SDK listeners and initializes the SDK. Each Request method takes a placement
 * from its pool and, if the SDK has content, wraps it in an ad object for the base class;
 * otherwise the placement goes back. A shown ad object stores itself in an onScreen field, and the
 * listeners route display, click, reward, close and error events to it, return its placement,
 * clear the field and resume game audio.
 */
package com.solsatra.adsmanager;

import com.ironsource.mediationsdk.IronSourceSegment;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource extends BaseAdsProvider {

    /**
     * Placement-name pools per ad type, created only once Configure passes validation, so the
     * Request methods need a prior successful Configure. Requests pop a name and the close,
     * show-error and Destroy paths push it back.
     */
    JavaUtils.PlacementState interstitials;
    JavaUtils.PlacementState incentivized;
    JavaUtils.PlacementState offerWalls;

    /**
     * The ad now being shown for each type, set by that object's Show. The listeners clear it on
     * close or show failure and ignore SDK events while it is null.
     */
    IronSourceInterstitial onScreenInterstitial;
    IronSourceIncentivized onScreenIncentivized;
    IronSourceOfferWall onScreenOfferWall;

    public IronSource(long handle) {
        super(handle);
    }

    /**
     * configurationInfo holds seven flags: consent, segment restriction, verbose logs, then four
     * adapter requirements. For example {1,0,0,0,1,0,0} enables consent and requires only the
     * adapter checked in the second clause below.
     */
    public void Configure(String appID, String customID, String[] incentivizedLocations, String[] interstitialLocations, String[] offerWallLocations, int[] configurationInfo) {
        // Any length other than seven, or a null array, reports failure before any SDK call or
        // pool is set up.
        if (configurationInfo == null || configurationInfo.length != 7) {
            JavaUtils.AdsManagerLogError("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\IronSource\\Android\\IronSource.java[31]", "Configure", "Invalid configurationInfo");
            OnConfigurationFailed();
            return;
        }

        if (appID == null || appID.length() == 0) {
            JavaUtils.AdsManagerLogError("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\IronSource\\Android\\IronSource.java[38]", "Configure", "Invalid appID");
            OnConfigurationFailed();
            return;
        }

        // A flag is true only when its entry is exactly 1; 0, 2 or -1 all read as false.
        boolean userConsent = configurationInfo[0] == 1;
        boolean isFanRestricted = configurationInfo[1] == 1;
        boolean verboseLogs = configurationInfo[2] == 1;
        boolean requiresAppLovinAdapter = configurationInfo[3] == 1;
        boolean requiresFacebookAdapter = configurationInfo[4] == 1;
        boolean requiresUnityAdapter = configurationInfo[5] == 1;
        boolean requiresVungleAdapter = configurationInfo[6] == 1;

        // Each required adapter needs both its adapter class and its network class found. Because
        // && short-circuits, the first false check skips all later ones, so at most one missing
        // class gets logged per call.
        boolean validConfig =
            (!requiresAppLovinAdapter || (JavaUtils.LogErrorIfClassIsMissing("com.ironsource.adapters.applovin.AppLovinAdapter") && JavaUtils.LogErrorIfClassIsMissing("com.applovin.sdk.AppLovinSdk"))) &&
            (!requiresFacebookAdapter || (JavaUtils.LogErrorIfClassIsMissing("com.ironsource.adapters.facebook.FacebookAdapter") && JavaUtils.LogErrorIfClassIsMissing("com.facebook.ads.AudienceNetworkAds"))) &&
            (!requiresUnityAdapter || (JavaUtils.LogErrorIfClassIsMissing("com.ironsource.adapters.unityads.UnityAdsAdapter") && JavaUtils.LogErrorIfClassIsMissing("com.unity3d.ads.UnityAds"))) &&
            (!requiresVungleAdapter || (JavaUtils.LogErrorIfClassIsMissing("com.ironsource.adapters.vungle.VungleAdapter") && JavaUtils.LogErrorIfClassIsMissing("com.vungle.warren.Vungle")));

        if (!validConfig) {
            JavaUtils.AdsManagerLogError("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\IronSource\\Android\\IronSource.java[59]", "Configure", "Some of the adapters required by this sdk are missing");
            OnConfigurationFailed();
            return;
        }

        // Built only after validation, so a rejected Configure leaves the pools as they were, null
        // on a first call.
        interstitials = new JavaUtils.PlacementState(interstitialLocations);
        incentivized = new JavaUtils.PlacementState(incentivizedLocations);
        offerWalls = new JavaUtils.PlacementState(offerWallLocations);

        // An exception from any SDK call below becomes a configuration failure. Listeners
        // registered before the throw stay registered.
        try {
            if(verboseLogs) {
                JavaUtils.AdsManagerLogWarning("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\IronSource\\Android\\IronSource.java[71]", "Configure", "IronSource VERBOSE LOGS ENABLED!");

                // verboseLogs is always true inside this branch, so adapter debugging is switched
                // on whenever the branch runs.
                com.ironsource.mediationsdk.IronSource.setAdaptersDebug(verboseLogs);
                IntegrationHelper.validateIntegration(AdsManager.mainActivity);
            }

            // The segment is applied before init so it is in place when the SDK starts.
            if (isFanRestricted) {
                IronSourceSegment segment = new IronSourceSegment();
                segment.setSegmentName("fanrestricted");
                com.ironsource.mediationsdk.IronSource.setSegment(segment);
                JavaUtils.AdsManagerLogInfo("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\IronSource\\Android\\IronSource.java[81]", "Configure", "Using the fanrestricted segment");
            }

            // Ready and show-succeeded events need no handling. The placement for an unready
            // request was already pushed back in RequestInterstitial, so a load failure is only
            // logged.
            com.ironsource.mediationsdk.IronSource.setInterstitialListener(new InterstitialListener() {
                @Override
                public void onInterstitialAdReady() { }

                @Override
                public void onInterstitialAdLoadFailed(IronSourceError e) {
                    if (e != null) {
                        String errorMessage = e.getErrorMessage();
                        int errorCode = e.getErrorCode();
                        JavaUtils.AdsManagerLogError("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\IronSource\\Android\\IronSource.java[95]", "onInterstitialAdLoadFailed", "errorCode = (" + errorCode + "), errorMessage = (" + errorMessage + ")");
                    }
                }

                @Override
                public void onInterstitialAdOpened() {
                    if(onScreenInterstitial != null) {
                        onScreenInterstitial.OnDisplay(onScreenInterstitial.sdkLocation);
                    }
                }

                @Override
                public void onInterstitialAdClosed() {
                    // Order on close: notify the object, return its placement to the pool, clear
                    // the field, then resume audio paused by Show.
                    if(onScreenInterstitial != null) {
                        onScreenInterstitial.OnClose(onScreenInterstitial.sdkLocation);
                        interstitials.PushPlacement(onScreenInterstitial.sdkLocation);
                        onScreenInterstitial = null;
                        OnResumeGameAudio();
                    }
                }

                @Override
                public void onInterstitialAdShowSucceeded() { }

                @Override
                public void onInterstitialAdShowFailed(IronSourceError e) {
                    // Defaults used when the SDK passes a null error, so the object still receives
                    // a code.
                    int errorCode = JavaUtils.Errors.ERROR_UNKNOWN;
                    String errorMessage = "none";
                    if (e != null) {
                        errorMessage = e.getErrorMessage();
                        errorCode = e.getErrorCode();
                    }

                    // sdkLocation logs as null when no interstitial is registered as on screen.
                    JavaUtils.AdsManagerLogError("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\IronSource\\Android\\IronSource.java[130]", "onInterstitialAdShowFailed", "errorCode = (" + errorCode + "), errorMessage = (" + errorMessage + ")  sdkLocation = (" + (onScreenInterstitial != null ? onScreenInterstitial.sdkLocation : null) + ")");
                    if (onScreenInterstitial != null) {
                        onScreenInterstitial.OnShowError(errorCode, onScreenInterstitial.sdkLocation);
                        interstitials.PushPlacement(onScreenInterstitial.sdkLocation);
                        OnResumeGameAudio();
                        onScreenInterstitial = null;
                    }
                }

                @Override
                public void onInterstitialAdClicked() {
                    if(onScreenInterstitial != null) {
                        onScreenInterstitial.OnClick(onScreenInterstitial.sdkLocation);
                    }
                }
            });

            // The reward is only recorded as a flag on the shown object and reported at close.
            // This way one close always produces a reward result, true or false.
            com.ironsource.mediationsdk.IronSource.setRewardedVideoListener(new RewardedVideoListener() {
                @Override
                public void onRewardedVideoAdOpened() {
                    if (onScreenIncentivized != null) {
                        onScreenIncentivized.OnDisplay(onScreenIncentivized.sdkLocation);
                    }
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    if(onScreenIncentivized != null) {
                        onScreenIncentivized.OnClose(onScreenIncentivized.sdkLocation);
                        // rewarded is false unless onRewardedVideoAdRewarded fired before close. A
                        // reward callback arriving after close finds the field null and is
                        // dropped.
                        onScreenIncentivized.OnReward(onScreenIncentivized.UUID, onScreenIncentivized.rewarded, onScreenIncentivized.sdkLocation);
                        incentivized.PushPlacement(onScreenIncentivized.sdkLocation);
                        onScreenIncentivized = null;
                        OnResumeGameAudio();
                    }
                }

                @Override
                public void onRewardedVideoAvailabilityChanged(boolean available) { }

                @Override
                public void onRewardedVideoAdStarted() { }

                @Override
                public void onRewardedVideoAdEnded() { }

                @Override
                public void onRewardedVideoAdRewarded(Placement placement) {
                    // The Placement argument is not used; the object's own sdkLocation identifies
                    // the placement.
                    if (onScreenIncentivized != null) {
                        onScreenIncentivized.rewarded = true;
                    }
                }

                @Override
                public void onRewardedVideoAdShowFailed(IronSourceError e) {
                    int errorCode = JavaUtils.Errors.ERROR_UNKNOWN;
                    String errorMessage = "none";
                    if (e != null) {
                        errorCode = e.getErrorCode();
                        errorMessage = e.getErrorMessage();
                    }
                    JavaUtils.AdsManagerLogError("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\IronSource\\Android\\IronSource.java[190]", "onRewardedVideoAdShowFailed", "errorCode = (" + errorCode + "), errorMessage = (" + errorMessage + ")  sdkLocation = (" + (onScreenIncentivized != null ? onScreenIncentivized.sdkLocation : null) + ")");
                    if (onScreenIncentivized != null) {
                        onScreenIncentivized.OnShowError(errorCode,onScreenIncentivized.sdkLocation);
                        incentivized.PushPlacement(onScreenIncentivized.sdkLocation);
                        onScreenIncentivized = null;
                        OnResumeGameAudio();
                    }
                }

                @Override
                public void onRewardedVideoAdClicked(Placement placement) {
                    if(onScreenIncentivized != null) {
                        onScreenIncentivized.OnClick(onScreenIncentivized.sdkLocation);
                    }
                }
            });

            // Availability changes and credit failures are ignored; only open, show failure and
            // close reach the shown offer wall.
            com.ironsource.mediationsdk.IronSource.setOfferwallListener(new OfferwallListener() {
                @Override
                public void onOfferwallAvailable(boolean available) { }

                @Override
                public void onOfferwallOpened()
                {
                    if (onScreenOfferWall != null) {
                        onScreenOfferWall.OnDisplay(onScreenOfferWall.sdkLocation);
                    }
                }

                @Override
                public void onOfferwallShowFailed(IronSourceError e) {
                    int errorCode = JavaUtils.Errors.ERROR_UNKNOWN;
                    String errorMessage = "none";
                    if (e != null) {
                        errorCode = e.getErrorCode();
                        errorMessage = e.getErrorMessage();
                    }
                    JavaUtils.AdsManagerLogError("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\IronSource\\Android\\IronSource.java[229]", "onOfferwallShowFailed", "errorCode = (" + errorCode + "), errorMessage = (" + errorMessage + ") sdkLocation = (" + (onScreenOfferWall != null ? onScreenOfferWall.sdkLocation : null) + ")");
                    if(onScreenOfferWall != null) {
                        onScreenOfferWall.OnShowError(errorCode, onScreenOfferWall.sdkLocation);
                        offerWalls.PushPlacement(onScreenOfferWall.sdkLocation);
                        onScreenOfferWall = null;
                        OnResumeGameAudio();
                    }
                }

                @Override
                public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
                    return false;
                }

                @Override
                public void onGetOfferwallCreditsFailed(IronSourceError e) { }

                @Override
                public void onOfferwallClosed() {
                    if (onScreenOfferWall != null) {
                        onScreenOfferWall.OnClose(onScreenOfferWall.sdkLocation);
                        offerWalls.PushPlacement(onScreenOfferWall.sdkLocation);
                        onScreenOfferWall = null;
                        OnResumeGameAudio();
                    }
                }
            });

            // Consent and user ID are set before init so the SDK starts with them.
            com.ironsource.mediationsdk.IronSource.setConsent(userConsent);

            JavaUtils.AdsManagerLogInfo("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\IronSource\\Android\\IronSource.java[260]", "Configure", "User consent set= (" + userConsent + ")");
            JavaUtils.AdsManagerLogInfo("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\IronSource\\Android\\IronSource.java[261]", "Configure", "ApplicationID=(" + appID + "), CustomID=(" + customID + "), User consent set= (" + userConsent + ")");

            com.ironsource.mediationsdk.IronSource.setUserId(customID);
            // Success is reported as soon as init returns, not when ads have loaded; Request
            // methods then check readiness themselves.
            com.ironsource.mediationsdk.IronSource.init(AdsManager.mainActivity, appID);
            OnConfigurationSucceeded();
            JavaUtils.AdsManagerLogInfo("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\IronSource\\Android\\IronSource.java[267]", "Configure", "OnConfigurationSucceeded");
        } catch (Exception e) {
            JavaUtils.LogException("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\IronSource\\Android\\IronSource.java[271]", "Configure", e);
            OnConfigurationFailed();
            JavaUtils.AdsManagerLogInfo("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\IronSource\\Android\\IronSource.java[273]", "Configure", "OnConfigurationFailed");
        }
    }

    @Override
    public void RequestInterstitial() {
        String sdkLocation = interstitials.PopValidPlacement();
        if (!sdkLocation.isEmpty()) {
            if (com.ironsource.mediationsdk.IronSource.isInterstitialReady()) {
                IronSourceInterstitial interstitial = new IronSourceInterstitial(this, sdkLocation);
                OnInterstitialAvailable(interstitial);
            } else {
                com.ironsource.mediationsdk.IronSource.loadInterstitial();
                interstitials.PushPlacement(sdkLocation);
            }
        }
    }

    @Override
    public void RequestIncentivized() {
        String sdkLocation = incentivized.PopValidPlacement();
        if (!sdkLocation.isEmpty()) {
            // A rewarded video must be available and this placement not capped. A capped placement
            // is pushed back rather than offered.
            if (com.ironsource.mediationsdk.IronSource.isRewardedVideoAvailable() && !com.ironsource.mediationsdk.IronSource.isRewardedVideoPlacementCapped(sdkLocation)) {
                IronSourceIncentivized incentivizedObject = new IronSourceIncentivized(this, sdkLocation);
                OnIncentivizedAvailable(incentivizedObject);
            } else {
                incentivized.PushPlacement(sdkLocation);
            }
        }
    }

    @Override
    public void RequestOfferWall() {
        String sdkLocation = offerWalls.PopValidPlacement();
        if (!sdkLocation.isEmpty()) {
            // No load is started here. An unavailable offer wall just returns the placement for a
            // later request.
            if (com.ironsource.mediationsdk.IronSource.isOfferwallAvailable()) {
                IronSourceOfferWall offerWall = new IronSourceOfferWall(this, sdkLocation);
                OnOfferWallAvailable(offerWall);
            } else {
                offerWalls.PushPlacement(sdkLocation);
            }
        }
    }
}
