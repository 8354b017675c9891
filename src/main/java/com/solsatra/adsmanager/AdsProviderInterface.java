/*
 * Callbacks an ad provider makes into the engine: the configuration outcome, requests to pause and
 * resume the game's audio, and, for each of the five ad types, either the loaded ad object or a
 * load error.
 */
package com.solsatra.adsmanager;

import com.solsatra.adsmanager.Banner.BaseBannerObject;
import com.solsatra.adsmanager.Incentivized.BaseIncentivizedObject;
import com.solsatra.adsmanager.Interstitial.BaseInterstitialObject;
import com.solsatra.adsmanager.Native.BaseNativeObject;
import com.solsatra.adsmanager.OfferWall.BaseOfferWallObject;

/**
 * What an ad provider tells the engine: configuration, game audio, and each ad type's load result.
 */
public interface AdsProviderInterface {
    void OnPauseGameAudio();
    void OnResumeGameAudio();
    void OnConfigurationSucceeded();
    void OnConfigurationFailed();
    void OnBannerAvailable(BaseBannerObject banner);
    /**
     * A failed load carries the provider's error code and SDK location; each Available method
     * passes the ad object itself instead.
     */
    void OnBannerLoadError(int error_code, String sdk_location);
    void OnNativeAvailable(BaseNativeObject nativeObject);
    void OnNativeLoadError(int error_code, String sdk_location);
    void OnInterstitialAvailable(BaseInterstitialObject interstitialObject);
    void OnInterstitialLoadError(int error_code, String sdk_location);
    void OnIncentivizedAvailable(BaseIncentivizedObject incentivizedObject);
    void OnIncentivizedLoadError(int error_code, String sdk_location);
    void OnOfferWallAvailable(BaseOfferWallObject offerWallObject);
    void OnOfferWallLoadError(int error_code, String sdk_location);
}
