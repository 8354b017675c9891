/*
 * Adapts the Google Mobile Ads SDK to the ads manager's BaseAdsProvider. Configure builds a pool
 * of placement ids for each ad format and stores the consent flag, then initializes the SDK on the
 * view's thread and reports success or failure to the base class. Each Request call pops a free
 * placement, creates an ad object for that format, files it under that id in rootLoadMap and
 * starts its load. AdMobBanner hands its placement back to the pool when closed. A separate
 * programmatic path tracks bidder signal data for each format through BidderDataState and returns
 * it as JSON only in the VALID state.
 */
package com.solsatra.adsmanager;

import android.os.Bundle;

import com.google.android.gms.ads.MobileAds;

import java.util.HashMap;
import java.util.Map;

public class AdMob extends BaseAdsProvider
{
    public final long ADMOB_PROVIDER_TAG = 0L;

	public JavaUtils.PlacementState banners;
    public JavaUtils.PlacementState natives;
    public JavaUtils.PlacementState interstitials;

    /**
     * Maps each requested placement id to its ad object; a second request for the same id replaces
     * the earlier entry.
     */
    private Map<String, Object> rootLoadMap;
    private boolean hasUserConsent;
	String programmaticIncentivizedPlacement;
	String programmaticInterstitialPlacement;
	String programmaticBannerPlacement;
	String applicationId;
	String programmaticIncentivizedData;
	String programmaticBannerData;
	String programmaticInterstitialData;
	BidderDataState incentivizedBidderDataState;
	BidderDataState bannerBidderDataState;
	BidderDataState interstitialBidderDataState;

	/**
	 * Tracks each format's bidder signals. WAITING_FOE_QUERY_TO_COMPLETE is set while a fetch is
	 * outstanding, INVALID makes the next data request start a new fetch, and VALID lets the
	 * stored data be sent.
	 */
	enum BidderDataState {
		INVALID,
		VALID,
		WAITING_FOE_QUERY_TO_COMPLETE,
	}

    public AdMob(long handleToNative) {
        super(handleToNative);
    }

    /**
     * Must run before any Request call, because it creates rootLoadMap and the placement pools
     * those methods use.
     */
    public void Configure(String[] bannersIds, String[] nativeIds, String[] interstitialIds, boolean userConsent, String _applicationId,
						  String _programmaticIncentivizedPlacement, String _programmaticBannerPlacement,
						  String _programmaticInterstitialPlacement) {
        this.rootLoadMap = new HashMap<String, Object>();

        this.hasUserConsent = userConsent;

        this.banners = new JavaUtils.PlacementState(bannersIds);
        this.natives = new JavaUtils.PlacementState(nativeIds);
        this.interstitials = new JavaUtils.PlacementState(interstitialIds);

        this.applicationId = _applicationId;
        this.programmaticIncentivizedPlacement = _programmaticIncentivizedPlacement;
        this.programmaticBannerPlacement = _programmaticBannerPlacement;
        this.programmaticInterstitialPlacement = _programmaticInterstitialPlacement;

        // Each format's data is cleared and marked as waiting before its fetch starts. A data
        // request made meanwhile therefore gets an empty string, not stale signals.
        programmaticBannerData = "";
		{
			bannerBidderDataState = BidderDataState.WAITING_FOE_QUERY_TO_COMPLETE;
			FetchBannerQueryInfo();
		}
        programmaticInterstitialData = "";
		{
			interstitialBidderDataState = BidderDataState.WAITING_FOE_QUERY_TO_COMPLETE;
			FetchInterstitialQueryInfo();
		}
        programmaticIncentivizedData = "";
		{
			incentivizedBidderDataState = BidderDataState.WAITING_FOE_QUERY_TO_COMPLETE;
			FetchIncentivizedQueryInfo();
		}

        // SDK initialization is posted to the ads view group so it runs on that view's thread; the
        // second Runnable reports configuration failure to the base class.
        JavaUtils.PostAndLogException(AdsManager.parentViewGroup, new Runnable() {
                @Override
                public void run() {
                    MobileAds.initialize(AdsManager.mainActivity);
                    AdMob.this.OnConfigurationSucceeded();
                    JavaUtils.AdsManagerLogInfo("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\AdMob\\Android\\AdMob.java[79]",
                                                "Configure", "User consent set= (" + userConsent + ")");
                    JavaUtils.AdsManagerLogInfo("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\AdMob\\Android\\AdMob.java[80]",
                                                "Configure", "OnConfigurationSucceeded");
                }
            }, new Runnable() {
                @Override
                public void run() {
                    AdMob.this.OnConfigurationFailed();
                    JavaUtils.AdsManagerLogInfo("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\AdMob\\Android\\AdMob.java[86]",
                                                "Configure", "OnConfigurationFailed");
                }
            });
    }

    @Override
    public void RequestInterstitial() {
        // An empty string means the pool has no free placement, and the request is dropped without
        // any callback.
        String sdkLocation = this.interstitials.PopValidPlacement();
        if (!sdkLocation.isEmpty()) {
            AdMobInterstitial interstitial = new AdMobInterstitial(AdMob.this, sdkLocation);
            this.rootLoadMap.put(sdkLocation, interstitial);
            interstitial.Load();
        }
    }

    @Override
    public void RequestNative() {
        String sdkLocation = this.natives.PopValidPlacement();
        if (!sdkLocation.isEmpty()) {
            AdMobNative nativeAd = new AdMobNative(AdMob.this, sdkLocation);
            rootLoadMap.put(sdkLocation, nativeAd);
            nativeAd.Load();
        }
    }

    @Override
    public void RequestBanner() {
        String sdkLocation = this.banners.PopValidPlacement();
        if (!sdkLocation.isEmpty()) {
            AdMobBanner banner = new AdMobBanner(AdMob.this, sdkLocation);
            rootLoadMap.put(sdkLocation, banner);
            banner.Load();
        }
    }

    /**
     * Without user consent the bundle carries npa=1, the AdMob network extra that asks for
     * non-personalized ads; with consent the bundle is empty.
     */
    public Bundle GetConsentBundle() {

        Bundle bundle = new Bundle();
        if (!this.hasUserConsent) {
            bundle.putString("npa", "1");
        }
        return bundle;
    }

	// ************************************* PROGRAMMATIC SECTION ******************************************
	// *
	// *												PROGRAMMATIC SECTION BEGIN
	// *
	// *****************************************************************************************************

	void FetchIncentivizedQueryInfo()
	{
	}

	void FetchBannerQueryInfo()
	{
	}

	void FetchInterstitialQueryInfo()
	{
	}

	/**
	 * Only a close of the programmatic banner placement resets its signals and starts a new fetch;
	 * closing any other placement leaves the bidder state unchanged.
	 */
	public void OnBannerAdClosed(String sdkLocation) {
        if (sdkLocation.equals(this.programmaticBannerPlacement)) {
            this.programmaticBannerData = "";
			this.bannerBidderDataState = BidderDataState.WAITING_FOE_QUERY_TO_COMPLETE;
			FetchBannerQueryInfo();
        }
    }

    public void OnInterstitialAdClosed(String sdkLocation) {
        if (sdkLocation.equals(this.programmaticInterstitialPlacement)) {
            this.programmaticInterstitialData = "";
			this.interstitialBidderDataState = BidderDataState.WAITING_FOE_QUERY_TO_COMPLETE;
			FetchInterstitialQueryInfo();
        }
    }

    public void OnIncentivizedAdClosed(String sdkLocation) {
        if (sdkLocation.equals(this.programmaticIncentivizedPlacement)) {
            this.programmaticIncentivizedData = "";
			this.incentivizedBidderDataState = BidderDataState.WAITING_FOE_QUERY_TO_COMPLETE;
			FetchIncentivizedQueryInfo();
        }
    }

    /**
     * For example, in the VALID state with signals S, placement P and application id A, this
     * returns {"signals":"S","ad_unit_id":"P","application_id" : "A"}. The two other states return
     * an empty string, and only INVALID also starts a new fetch.
     */
    @Override public String RequestIncentivizedProgrammaticData() {
		switch (incentivizedBidderDataState)
		{
			case WAITING_FOE_QUERY_TO_COMPLETE :
				return "";
			case INVALID :
				FetchIncentivizedQueryInfo();
				return "";
			case VALID :
				return String.format(
					"{\"signals\":\"%s\",\"ad_unit_id\":\"%s\",\"application_id\" : \"%s\"}", this.programmaticIncentivizedData,
					this.programmaticIncentivizedPlacement, this.applicationId);
		}
		return "";
    }

    @Override public void ShowProgrammaticIncentivizedAd(String SDKData, String AdsLocation) {
    }

    @Override public String RequestBannerProgrammaticData() {
		switch (bannerBidderDataState)
		{
			case WAITING_FOE_QUERY_TO_COMPLETE :
				return "";
			case INVALID :
				FetchBannerQueryInfo();
				return "";
			case VALID :
				return String.format(
					"{\"signals\":\"%s\",\"ad_unit_id\":\"%s\",\"application_id\" : \"%s\"}", this.programmaticBannerData,
					this.programmaticBannerPlacement, this.applicationId);
		}
		return "";
    }

    /**
     * This provider reports every programmatic banner show as a failure, with
     * ERROR_PROGRAMATIC_SHOW, the requested location and the programmatic placement id.
     */
    @Override public void ShowProgrammaticBannerAd(String SDKData, String AdsLocation) {
        this.OnBannerShowError(JavaUtils.Errors.ERROR_PROGRAMATIC_SHOW, AdsLocation, this.programmaticBannerPlacement);
    }

    @Override public String RequestInterstitialProgrammaticData() {
		switch (interstitialBidderDataState)
		{
			case WAITING_FOE_QUERY_TO_COMPLETE :
				return "";
			case INVALID :
				FetchInterstitialQueryInfo();
				return "";
			case VALID :
				return String.format(
					"{\"signals\":\"%s\",\"ad_unit_id\":\"%s\",\"application_id\" : \"%s\"}", this.programmaticInterstitialData,
					this.programmaticInterstitialPlacement, this.applicationId);
		}
		return "";
    }

    /**
     * Handled the same way as programmatic banners: an immediate show error for the interstitial
     * placement.
     */
    @Override public void ShowProgrammaticInterstitialAd(String SDKData, String AdsLocation) {
		this.OnInterstitialShowError(JavaUtils.Errors.ERROR_PROGRAMATIC_SHOW, AdsLocation, this.programmaticInterstitialPlacement);
    }

	// *****************************************************************************************************
	// *
	// *												PROGRAMMATIC SECTION END
	// *
	// ************************************* PROGRAMMATIC SECTION ******************************************
}
