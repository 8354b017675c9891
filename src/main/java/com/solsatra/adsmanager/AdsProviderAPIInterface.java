package com.solsatra.adsmanager;

/**
 * What the engine asks of an ad provider: requests of each ad type and programmatic ads.
 */
public interface AdsProviderAPIInterface {
    void RequestBanner();
    void RequestNative();
    void RequestInterstitial();
    void RequestIncentivized();
    void RequestOfferWall();
    String RequestBannerProgrammaticData();
    String RequestInterstitialProgrammaticData();
    String RequestIncentivizedProgrammaticData();
    void ShowProgrammaticBannerAd(String data, String location);
    void ShowProgrammaticInterstitialAd(String data, String location);
    void ShowProgrammaticIncentivizedAd(String data, String location);
}
