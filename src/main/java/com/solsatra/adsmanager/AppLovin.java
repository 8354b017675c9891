/*
 * Connects the game to the AppLovin SDK as an ads provider with two placement pools, one for
 * incentivized ads and one for interstitials. Configure must run first: it builds both
 * PlacementState pools, rejects devices below API level 16, and initializes the SDK
 * asynchronously, applying test-ad, logging and privacy settings before it reports success. Each
 * request pops a placement, asks the SDK for an ad and wraps a received ad in AppLovinInterstitial
 * or AppLovinIncentivized for the base class. A failed load pushes the placement back and reports
 * the error code.
 */
package com.solsatra.adsmanager;

import android.os.Build;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("unused, FieldCanBeLocal")
public class AppLovin extends BaseAdsProvider {
    private final static int MINIMUM_API_LEVEL = 16;
    /**
     * Incentivized ads that are still preloading, keyed by placement so the load callback can find
     * the object that was created for it. The entry is removed on either outcome.
     */
    private Map<String, AppLovinIncentivizedInterstitial> loadingIncentivizedAds;
    private AppLovin localThis;

    public JavaUtils.PlacementState incentivized;
    public JavaUtils.PlacementState interstitials;
    /**
     * Assigned in the SDK initialization callback inside Configure, so the requests depend on that
     * callback having run.
     */
    public AppLovinSdk instance;

    // FUNCTIONS
    public AppLovin(long handleToNative) {
        super(handleToNative);
    }

    @SuppressWarnings("ConstantConditions")
    public void Configure(final String[] incentivizedPlacements, final String[] interstitialPlacements, final boolean userConsent, final boolean enableVerboseConsoleLogs, final boolean enableTestAds) {
        localThis = this;
        incentivized = new JavaUtils.PlacementState(incentivizedPlacements);
        interstitials = new JavaUtils.PlacementState(interstitialPlacements);
        loadingIncentivizedAds = new ConcurrentHashMap<>();

        // On a device at API 15, for example, 15 < 16, so failure is reported and the SDK is never
        // initialized. The pools above are already built at this point.
        if (Build.VERSION.SDK_INT < MINIMUM_API_LEVEL) {
            JavaUtils.AdsManagerLogError("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\AppLovin\\Android\\AppLovin.java[39]", "Configure", "AppLovin can't be initialized on devices with SDK " + Build.VERSION.SDK_INT + ", you need at lease SDK " + MINIMUM_API_LEVEL);
            OnConfigurationFailed();
            return;
        }
        // An exception thrown while starting initialization is logged and reported as a
        // configuration failure; the callback checks its own failure case separately.
        try{
            AppLovinSdk.initializeSdk(AdsManager.mainActivity.getApplicationContext(), new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration appLovinSdkConfiguration) {
                    instance = AppLovinSdk.getInstance(AdsManager.mainActivity.getApplicationContext());

                    // A null instance after initialization counts as a configuration failure.
                    if (null == instance) {
                        JavaUtils.AdsManagerLogError("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\AppLovin\\Android\\AppLovin.java[52]", "Configure", "Invalid instance obtained from the SDK");
                        OnConfigurationFailed();
                    } else {
                        if(enableTestAds) {
                            JavaUtils.AdsManagerLogWarning("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\AppLovin\\Android\\AppLovin.java[58]", "Configure", "APPLOVIN TEST ADS ENABLED!");
                            instance.getSettings().setTestAdsEnabled(true);
                        } else {
                            instance.getSettings().setTestAdsEnabled(false);
                        }
                        if(enableVerboseConsoleLogs) {
                            JavaUtils.AdsManagerLogWarning("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\AppLovin\\Android\\AppLovin.java[65]", "Configure", "APPLOVIN VERBOSE LOGS ENABLED!");
                            instance.getSettings().setVerboseLogging(true);
                        } else {
                            instance.getSettings().setVerboseLogging(false);
                        }
                        AppLovinPrivacySettings.setHasUserConsent(userConsent, AdsManager.mainActivity.getApplicationContext());

                        // The age-restricted flag is set to the opposite of consent: consent true
                        // gives false, and consent false gives true.
                        AppLovinPrivacySettings.setIsAgeRestrictedUser(userConsent ? false:true, AdsManager.mainActivity.getApplicationContext());
                        JavaUtils.AdsManagerLogInfo("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\AppLovin\\Android\\AppLovin.java[73]", "Configure", "User consent set= (" + userConsent + ")");
                        // Only whether a non-empty key exists is logged, never the key itself.
                        String sdkKey = AppLovinSdk.getInstance(AdsManager.mainActivity.getApplicationContext()).getSdkKey();
                        JavaUtils.AdsManagerLogInfo("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\AppLovin\\Android\\AppLovin.java[76]", "Configure", "sdk key set = (" + (sdkKey != null && !sdkKey.isEmpty()) + ")");
                        // Success is reported only after all settings have been applied.
                        OnConfigurationSucceeded();
                        JavaUtils.AdsManagerLogInfo("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\AppLovin\\Android\\AppLovin.java[79]", "Configure", "OnConfigurationSucceeded");
                    }
                }
            });
        } catch (Exception ex) {
            JavaUtils.LogException("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\AppLovin\\Android\\AppLovin.java[85]", "Configure", ex);
            OnConfigurationFailed();
        }
    }
    @Override
    public void RequestInterstitial() {
        final String sdkLocation = interstitials.PopValidPlacement();
        // An empty placement means none is available, and the request is dropped with no error
        // callback.
        if (!sdkLocation.isEmpty()) {
            instance.getAdService().loadNextAdForZoneId(sdkLocation, new AppLovinAdLoadListener() {
                @Override
                public void adReceived(final AppLovinAd ad) {
                    // Each received ad gets its own wrapper, bound to the placement it was loaded
                    // for.
                    AppLovinInterstitial interstitial = new AppLovinInterstitial(localThis, ad, sdkLocation);
                    OnInterstitialAvailable(interstitial);
                }

                @Override
                public void failedToReceiveAd(int errorCode) {
                    // The placement goes back into the interstitial pool before the error is
                    // reported.
                    interstitials.PushPlacement(sdkLocation);
                    OnInterstitialLoadError(errorCode, sdkLocation);
                }
            });
        }
    }
    @Override
    public void RequestIncentivized() {
        final String sdkLocation = incentivized.PopValidPlacement();

        if (!sdkLocation.isEmpty()) {
            AppLovinIncentivizedInterstitial adObject = AppLovinIncentivizedInterstitial.create(sdkLocation, instance);
            loadingIncentivizedAds.put(sdkLocation, adObject);
            adObject.preload(new AppLovinAdLoadListener() {
                @Override
                public void adReceived(final AppLovinAd ad) {
                    // The preloaded object is taken from the map rather than from the callback's
                    // ad. It is then removed, so the map holds only pending loads.
                    final AppLovinIncentivizedInterstitial localAdObject = loadingIncentivizedAds.get(sdkLocation);
                    loadingIncentivizedAds.remove(sdkLocation);
                    AppLovinIncentivized incentivizedAd = new AppLovinIncentivized(localThis, localAdObject, sdkLocation);
                    OnIncentivizedAvailable(incentivizedAd);
                }

                @Override
                public void failedToReceiveAd(int errorCode) {
                    // Here the error is reported before the entry is cleared and the placement is
                    // returned to the pool.
                    OnIncentivizedLoadError(errorCode, sdkLocation);
                    loadingIncentivizedAds.remove(sdkLocation);
                    incentivized.PushPlacement(sdkLocation);
                }
            });
        }
    }
}
