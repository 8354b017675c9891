/*
 * Configures an ads SDK from com.facebook.ads and starts ad loads for banner, interstitial, native
 * and incentivized placements. Configure must run first: it creates the placement pools, the
 * loading map and the bidder payload that every request method reads, then reports exactly one of
 * OnConfigurationSucceeded or OnConfigurationFailed. Each request pops a placement, creates the
 * matching ad object, stores it in rootWhileLoading under that placement and calls Load. Before
 * Configure succeeds those fields are null, so requests throw and the base class's Internal
 * wrappers report a load error.
 */
package com.solsatra.adsmanager;

import android.os.Build;

import com.facebook.ads.BidderTokenProvider;
import com.facebook.ads.internal.settings.AdInternalSettings;

import java.util.HashMap;
import java.util.Map;

public class FAN extends BaseAdsProvider {
    private static final int MINIMUM_API_LEVEL = 15;

    public JavaUtils.PlacementState banners;
    public JavaUtils.PlacementState natives;
    public JavaUtils.PlacementState incentivized;
    public JavaUtils.PlacementState interstitials;
    public String programmaticIncentivizedLocation;
    public String applicationID;
    private String bidderData;

    /**
     * Keeps each ad object reachable while it loads, keyed by placement ID; a new request for the
     * same placement replaces the earlier entry.
     */
    public Map<String, Object> rootWhileLoading;

    public FAN(long handleToNative) {
        super(handleToNative);
        bidderData = "";
    }

    public void Configure(String[] bannerPlacements, String[] nativePlacements, String[] incentivizedPlacements, String[] interstitialPlacements, String incentivizedProgrammaticPlacement, String applicationID, boolean testMode, boolean verboseLog) {
        // Failing here leaves every field unset, so later requests fail with a null dereference,
        // not with an empty placement.
        if (Build.VERSION.SDK_INT < MINIMUM_API_LEVEL) {
            //Current API level is lower than min API level
            JavaUtils.AdsManagerLogError("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\FAN\\Android\\FAN.java[34]", "Configure", "Current API level is lower than the accepted API level: " + MINIMUM_API_LEVEL + ". FAN SDK will not be configured");
            OnConfigurationFailed();
            return;
        }

        rootWhileLoading = new HashMap<>();
        banners = new JavaUtils.PlacementState(bannerPlacements);
        natives = new JavaUtils.PlacementState(nativePlacements);
        incentivized = new JavaUtils.PlacementState(incentivizedPlacements);
        interstitials = new JavaUtils.PlacementState(interstitialPlacements);
        programmaticIncentivizedLocation = incentivizedProgrammaticPlacement;
        this.applicationID = applicationID;

        // The placement pools above are already assigned, so they stay set even when this block
        // fails and configuration is reported as failed.
        try {
            String signal = BidderTokenProvider.getBidderToken(AdsManager.mainActivity);
            // Example: token T, placement P and application A give
            // {"bidder_token":"T","placement_id":"P","application_id" : "A"}.
            bidderData =
                    String.format("{\"bidder_token\":\"%s\",\"placement_id\":\"%s\",\"application_id\" : \"%s\"}"
                            , signal, incentivizedProgrammaticPlacement, applicationID);

            //Test Mode
            if (testMode) {
                JavaUtils.AdsManagerLogWarning("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\FAN\\Android\\FAN.java[54]", "Configure", "FAN TEST ADS ENABLED!");
                // Without test mode, test devices are cleared; the verbose flag below can only
                // switch debug output on, never off.
                AdInternalSettings.setTestMode(true);
            } else {
                AdInternalSettings.clearTestDevices();
            }

            //Set logging level
            if (verboseLog) {
                JavaUtils.AdsManagerLogWarning("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\FAN\\Android\\FAN.java[64]", "Configure", "FAN VERBOSE LOGS ENABLED!");
                AdInternalSettings.setDebugBuild(true);
            }

        } catch (Exception e) {
            JavaUtils.LogException("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\FAN\\Android\\FAN.java[70]", "Configure", e);
            OnConfigurationFailed();
            JavaUtils.AdsManagerLogInfo("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\FAN\\Android\\FAN.java[72]", "Configure", "OnConfigurationFailed");
            return;
        }

        OnConfigurationSucceeded();
        JavaUtils.AdsManagerLogInfo("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\FAN\\Android\\FAN.java[77]", "Configure", "OnConfigurationSucceeded");
    }

    @Override
    public void RequestBanner() {
        // An empty result means no usable placement, so nothing loads and no error callback is
        // sent.
        String selectedPlacement = banners.PopValidPlacement();
        if (!selectedPlacement.isEmpty()) {
            FANBanner banner = new FANBanner(this, selectedPlacement);
            // Stored before Load so the object is already held by the map for the whole load.
            rootWhileLoading.put(selectedPlacement, banner);

            banner.Load();
        }
    }

    @Override
    public void RequestInterstitial() {
        String selectedPlacement = interstitials.PopValidPlacement();
        if (!selectedPlacement.isEmpty()) {
            FANInterstitial interstitial = new FANInterstitial(this, selectedPlacement);
            rootWhileLoading.put(selectedPlacement, interstitial);

            interstitial.Load();
        }
    }

    @Override
    public void RequestNative() {
        String selectedPlacement = natives.PopValidPlacement();
        if (!selectedPlacement.isEmpty()) {
            FANNative nat = new FANNative(this, selectedPlacement);
            rootWhileLoading.put(selectedPlacement, nat);

            nat.Load();
        }
    }

    @Override
    public void RequestIncentivized() {
        String selectedPlacement = incentivized.PopValidPlacement();
        if (!selectedPlacement.isEmpty()) {
            FANIncentivized incentivized = new FANIncentivized(this, selectedPlacement);
            rootWhileLoading.put(selectedPlacement, incentivized);

            incentivized.Load();
        }
    }


    @Override
    public String RequestIncentivizedProgrammaticData() {
        // Stays empty until Configure gets past the token fetch.
        return bidderData;
    }

    @Override
    public void ShowProgrammaticIncentivizedAd(String payload, String location) {

        FANIncentivized incentivized = new FANIncentivized(this, programmaticIncentivizedLocation);
        rootWhileLoading.put(programmaticIncentivizedLocation, incentivized);

        incentivized.LoadWithPayload(payload);
    }
}
