/*
 * Adapts the Vungle SDK to the ads-manager provider base class. Configure stores the incentivized
 * and interstitial placement lists, then posts a task through parentViewGroup that sets consent
 * and initializes the SDK, reporting success or failure through the base-class callbacks.
 * RequestInterstitial and RequestIncentivized each obtain one placement from their PlacementState
 * and ask the SDK to load it. A successful load is wrapped in a VungleInterstitial or
 * VungleIncentivized and handed to the base class, while a failed load pushes the placement back
 * to its pool. Configure must run before any request, since both pools are created there.
 */
package com.solsatra.adsmanager;

import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;

public class Vungle extends BaseAdsProvider {
    /**
     * Set to this in Configure, and the load callbacks pass it to the ad objects as their parent
     * provider, so it must be assigned before any request.
     */
    private Vungle localThis = null;

    /**
     * Placement pools per ad type, null until Configure builds them from the arrays; the ad
     * objects' Destroy reads them directly to push a placement back.
     */
    public JavaUtils.PlacementState incentivized;
    public JavaUtils.PlacementState interstitials;

    public Vungle(long handleToNative) {
        super(handleToNative);
    }

    public void Configure(String appID, String incentivizedArray[], String interstitialsArray[], boolean isPersonalized) {
        incentivized = new JavaUtils.PlacementState(incentivizedArray);
        interstitials = new JavaUtils.PlacementState(interstitialsArray);

        localThis = this;

        // Final copy of the flag so the anonymous Runnable below can capture it.
        final boolean userConsent = isPersonalized;
        JavaUtils.PostAndLogException(AdsManager.parentViewGroup, new Runnable() {
            public void run() {
                // Without mainActivity there is no application Context to pass to init, so the
                // else branch reports configuration failed instead.
                if (AdsManager.mainActivity != null) {
                    // Consent is set before init: true maps to OPTED_IN and false to OPTED_OUT,
                    // both with the same fixed message version string.
                    if (userConsent) {
                        com.vungle.warren.Vungle.updateConsentStatus(com.vungle.warren.Vungle.Consent.OPTED_IN, "1.0.0");
                    } else {
                        com.vungle.warren.Vungle.updateConsentStatus(com.vungle.warren.Vungle.Consent.OPTED_OUT, "1.0.0");
                    }

                    JavaUtils.AdsManagerLogInfo("E:\\Atlas\\utoEmpireWWL\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Vungle\\android\\Vungle.java[36]",
                            "Configure", "User consent set= (" + userConsent + ")");

                    // The init result arrives through callbacks. onSuccess marks configuration
                    // succeeded, onError logs the message (empty when the throwable is null) and
                    // marks it failed, and onAutoCacheAdAvailable does nothing, so auto-cached ads
                    // raise no event.
                    com.vungle.warren.Vungle.init(appID, AdsManager.mainActivity.getApplicationContext(), new InitCallback() {
                        @Override
                        public void onSuccess() {
                            OnConfigurationSucceeded();
                            JavaUtils.AdsManagerLogInfo("E:\\Atlas\\utoEmpireWWL\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Vungle\\android\\Vungle.java[42]",
                                    "Configure", "OnConfigurationSucceeded");
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            String errMsg = "";
                            if (throwable != null)
                                errMsg = throwable.getMessage();
                            JavaUtils.AdsManagerLogError("E:\\Atlas\\utoEmpireWWL\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Vungle\\android\\Vungle.java[52]",
                                    "Configure", "Failed to initialize Vungle reason = (" + errMsg + ")");
                            OnConfigurationFailed();
                        }
                        @Override
                        public void onAutoCacheAdAvailable(String sdkLocation) {

                        }
                    });
                } else {
                    OnConfigurationFailed();
                    JavaUtils.AdsManagerLogError("E:\\Atlas\\utoEmpireWWL\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Vungle\\android\\Vungle.java[63]",
                            "Configure", "Failed to initialize Vungle reason = (AdsManager.mainActivity == null)");
                }
            }
        },
        new Runnable() {
            // Fallback Runnable given to PostAndLogException. Its log ties it to a null
            // parentViewGroup, and it still ends configuration with a failure callback.
            public void run() {
                OnConfigurationFailed();
                JavaUtils.AdsManagerLogError("E:\\Atlas\\utoEmpireWWL\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Vungle\\android\\Vungle.java[70]",
                        "Configure", "Failed to initialize Vungle reason = (AdsManager.parentViewGroup == null)");
            }
        });
    }

    @Override
    public void RequestInterstitial() {
        // An empty string means no placement was available, and the method then returns with
        // neither an available nor an error callback.
        final String sdkLocation = interstitials.PopValidPlacement();
        if (!sdkLocation.isEmpty()) {
            com.vungle.warren.Vungle.loadAd(sdkLocation, new LoadAdCallback() {
                public void onAdLoad(String placementId) {
                    // The ad object keeps the requested sdkLocation, not the placementId the SDK
                    // reports, and holds that placement until its Destroy pushes it back.
                    VungleInterstitial interstitial = new VungleInterstitial(localThis, sdkLocation);
                    OnInterstitialAvailable(interstitial);
                }

                public void onError(String placementId, Throwable throwable) {
                    String errorMessage = "";
                    if (throwable != null)
                        errorMessage = throwable.getMessage();
                    JavaUtils.AdsManagerLogError("E:\\Atlas\\utoEmpireWWL\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Vungle\\android\\Vungle.java[95]",
                            "RequestInterstitial",
                            "Failed to load interstitial sdkLocation = (" + sdkLocation + "), reason = (" + errorMessage + ")");
                    // After the error is reported, the placement is pushed back to the pool so a
                    // later RequestInterstitial can load it again.
                    OnInterstitialLoadError(JavaUtils.Errors.ERROR_UNKNOWN, sdkLocation);
                    interstitials.PushPlacement(sdkLocation);
                }
            });
        }
    }

    @Override
    public void RequestIncentivized() {
        // Same flow as RequestInterstitial, using the incentivized pool and VungleIncentivized; an
        // empty placement skips the load with no callback.
        final String sdkLocation = incentivized.PopValidPlacement();
        if (!sdkLocation.isEmpty()) {
            com.vungle.warren.Vungle.loadAd(sdkLocation, new LoadAdCallback() {
                public void onAdLoad(String placementId) {
                    VungleIncentivized incentivizedAd = new VungleIncentivized(localThis, sdkLocation);
                    OnIncentivizedAvailable(incentivizedAd);
                }

                public void onError(String placementId, Throwable throwable) {
                    String errorMessage = "";
                    if (throwable != null)
                        errorMessage = throwable.getMessage();
                    JavaUtils.AdsManagerLogError("E:\\Atlas\\utoEmpireWWL\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Vungle\\android\\Vungle.java[122]",
                            "RequestIncentivized",
                            "Failed to load incentivized sdkLocation = (" + sdkLocation + "), reason = (" + errorMessage + ")");
                    OnIncentivizedLoadError(JavaUtils.Errors.ERROR_UNKNOWN, sdkLocation);
                    incentivized.PushPlacement(sdkLocation);
                }
            });
        }
    }
}
