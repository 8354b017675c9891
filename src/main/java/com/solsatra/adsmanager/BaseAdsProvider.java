package com.solsatra.adsmanager;

import com.solsatra.adsmanager.Banner.BaseBannerObject;
import com.solsatra.adsmanager.Incentivized.BaseIncentivizedObject;
import com.solsatra.adsmanager.Interstitial.BaseInterstitialObject;
import com.solsatra.adsmanager.Native.BaseNativeObject;
import com.solsatra.adsmanager.OfferWall.BaseOfferWallObject;

/**
 * Base for ad providers that forwards every event to the native side through the stored handle.
 * The Request* methods do nothing here and the programmatic Show* methods answer with a show
 * error, so a subclass overrides only the ad types it supports.
 */
public class BaseAdsProvider implements AdsProviderAPIInterface, AdsProviderInterface {

    /**
     * Assigned only in the constructor and passed unchanged to every Native* call. The native side
     * owns its meaning, so it must stay valid for as long as this object can send callbacks.
     */
    private long m_handleToNative;

    // ad submanager can call this to notify ad provider to pause game audio
    @Override
    public void OnPauseGameAudio() {
        NativeOnPauseGameAudio(m_handleToNative);
    }

    // ad submanager can call this to notify ad provider to resume game audio
    @Override
    public void OnResumeGameAudio() {
        NativeOnResumeGameAudio(m_handleToNative);
    }

    // ad provider can call this if its configuration was successful
    @Override
    public void OnConfigurationSucceeded() {
        NativeOnConfigurationSucceeded(m_handleToNative);
    }

    // ad provider can call this if its configuration has failed
    @Override
    public void OnConfigurationFailed() {
        NativeOnConfigurationFailed(m_handleToNative);
    }

    // ad provider should call this if the banner was loaded
    @Override
    public void OnBannerAvailable(BaseBannerObject banner) {
        NativeOnBannerAvailable(m_handleToNative, banner);
    }

    /**
     * The handle comes from the native side. Every later callback is routed with it, so a wrong
     * value sends all events to the wrong target.
     */
    public BaseAdsProvider(long handleToNative) {
        m_handleToNative = handleToNative;
    }

    /**
     * Wrapper the caller uses instead of RequestBanner, so that an exception thrown by a subclass
     * stops here. Only Exception is caught; an Error still propagates.
     */
    public void RequestBannerInternal() {
        try {
            RequestBanner();
        } catch (Exception e) {
            JavaUtils.LogException(
                    "D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\BaseAdsProvider.java[101]",
                    "RequestBannerInternal", e);
            // A thrown exception becomes a load error with the fixed code 8888 and the text
            // "exception". The caller still gets a failure callback for this request.
            OnBannerLoadError(JavaUtils.Errors.ERROR_EXCEPTION_RAISED,
                    "exception");
        }
    }

    /**
     * No-op by default. A provider that doesn't override this never sends a banner load callback,
     * not even an error.
     */
    @Override
    public void RequestBanner() {

    }

    @Override
    public String RequestBannerProgrammaticData() {
        // The empty string is both the default and what the Internal wrapper returns on an
        // exception. Callers can't tell these two cases apart.
        return "";
    }

    @Override
    public void ShowProgrammaticBannerAd(String data, String location) {
        // The default answers right away with show error 9997 and an empty sdk_location. A
        // provider without programmatic banners still sends one result for each show call.
        OnBannerShowError(JavaUtils.Errors.ERROR_PROGRAMATIC_SHOW, location, "");
    }


    @Override
    public String RequestInterstitialProgrammaticData() {
        return "";
    }

    @Override
    public void ShowProgrammaticInterstitialAd(String data, String location) {
        // Same default as for banners: show error 9997 with an empty sdk_location.
        OnInterstitialShowError(JavaUtils.Errors.ERROR_PROGRAMATIC_SHOW, location, "");
    }

    /**
     * Same pattern as RequestBannerInternal. An exception from RequestNative becomes a native load
     * error 8888.
     */
    public void RequestNativeInternal() {
        try {
            RequestNative();
        } catch (Exception e) {
            JavaUtils.LogException(
                    "D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\BaseAdsProvider.java[134]",
                    "RequestNativeInternal", e);
            OnNativeLoadError(JavaUtils.Errors.ERROR_EXCEPTION_RAISED,
                    "exception");
        }
    }

    /**
     * No-op by default; no native load callback follows unless a subclass sends one.
     */
    @Override
    public void RequestNative() {

    }

    /**
     * An exception from RequestInterstitial becomes an interstitial load error 8888.
     */
    public void RequestInterstitialInternal() {
        try {
            RequestInterstitial();
        } catch (Exception e) {
            JavaUtils.LogException(
                    "D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\BaseAdsProvider.java[146]",
                    "RequestInterstitialInternal", e);
            OnInterstitialLoadError(JavaUtils.Errors.ERROR_EXCEPTION_RAISED,
                    "exception");
        }
    }

    @Override
    public void RequestInterstitial() {

    }

    /**
     * An exception from RequestIncentivized becomes an incentivized load error 8888.
     */
    public void RequestIncentivizedInternal() {
        try {
            RequestIncentivized();
        } catch (Exception e) {
            JavaUtils.LogException(
                    "D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\BaseAdsProvider.java[158]",
                    "RequestIncentivizedInternal", e);
            OnIncentivizedLoadError(JavaUtils.Errors.ERROR_EXCEPTION_RAISED,
                    "exception");
        }
    }

    @Override
    public void RequestIncentivized() {

    }

    /**
     * An exception from RequestOfferWall becomes an offer wall load error 8888.
     */
    public void RequestOfferWallInternal() {
        try {
            RequestOfferWall();
        } catch (Exception e) {
            JavaUtils.LogException(
                    "D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\BaseAdsProvider.java[170]",
                    "RequestOfferWallInternal", e);
            OnOfferWallLoadError(JavaUtils.Errors.ERROR_EXCEPTION_RAISED,
                    "exception");
        }
    }

    @Override
    public void RequestOfferWall() {

    }

    @Override
    public String RequestIncentivizedProgrammaticData() {
        return "";
    }

    @Override
    public void ShowProgrammaticIncentivizedAd(String data, String location) {
        // Default answer for providers without programmatic incentivized ads: show error 9997 with
        // an empty sdk_location.
        OnIncentivizedShowError(JavaUtils.Errors.ERROR_PROGRAMATIC_SHOW, location, "");
    }


    public String RequestIncentivizedProgrammaticDataInternal() {
        // Starts as "" so an exception in the override still returns a non-null value.
        String data = "";

        try {
            data = RequestIncentivizedProgrammaticData();
        } catch (Exception e) {
            JavaUtils.LogException(
                    "D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\BaseAdsProvider.java[193]",
                    "RequestIncentivizedProgrammaticDataInternal", e);
        }

        return data;
    }

    /**
     * Unlike the Request*Internal wrappers, an exception here is only logged. No show-error
     * callback is sent from this method.
     */
    public void ShowProgrammaticIncentivizedAdInternal(String data, String location) {
        try {
            ShowProgrammaticIncentivizedAd(data, location);

        } catch (Exception e) {
            JavaUtils.LogException(
                    "D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\BaseAdsProvider.java[205]",
                    "ShowProgrammaticIncentivizedAdInternal", e);
        }
    }


    /**
     * Returns "" if the override throws; the exception is logged.
     */
    public String RequestBannerProgrammaticDataInternal() {
        String data = "";

        try {
            data = RequestBannerProgrammaticData();
        } catch (Exception e) {
            JavaUtils.LogException(
                    "D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\BaseAdsProvider.java[216]",
                    "RequestBannerProgrammaticDataInternal", e);
        }

        return data;
    }

    /**
     * An exception is only logged. No banner show error is sent from here.
     */
    public void ShowProgrammaticBannerAdInternal(String data, String location) {
        try {
            ShowProgrammaticBannerAd(data, location);
        } catch (Exception e) {
            JavaUtils.LogException(
                    "D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\BaseAdsProvider.java[228]",
                    "ShowProgrammaticBannerAdInternal", e);
        }
    }

    /**
     * Returns "" if the override throws; the exception is logged.
     */
    public String RequestInterstitialProgrammaticDataInternal() {
        String data = "";

        try {
            data = RequestInterstitialProgrammaticData();
        } catch (Exception e) {
            JavaUtils.LogException(
                    "D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\BaseAdsProvider.java[239]",
                    "RequestInterstitialProgrammaticDataInternal", e);
        }

        return data;
    }

    /**
     * An exception is only logged. No interstitial show error is sent from here.
     */
    public void ShowProgrammaticInterstitialAdInternal(String data, String location) {
        try {
            ShowProgrammaticInterstitialAd(data, location);
        } catch (Exception e) {
            JavaUtils.LogException(
                    "D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\BaseAdsProvider.java[251]",
                    "ShowProgrammaticInterstitialAdInternal", e);
        }
    }


    // ad provider should call this if the banner load failed
    @Override
    public void OnBannerLoadError(int error_code, String sdk_location) {
        NativeOnBannerLoadError(m_handleToNative, error_code, sdk_location);
    }

    /**
     * The tag is passed through unchanged, together with the banner, to the native side.
     */
    public void OnProgrammaticBannerAvailable(long tag, BaseBannerObject banner) {
        NativeOnProgrammaticBannerAvailable(m_handleToNative, tag, banner);
    }

    /* ad provider should call this if the banner load encountered an error while showing */
    public void OnBannerShowError(int error_code, String ads_location, String sdk_location) {
        NativeOnBannerShowError(m_handleToNative, error_code, ads_location, sdk_location);
    }

    /* ad provider should call this once a banner is shown on screen */
    public void OnBannerOnScreen(String ads_location, String sdk_location) {
        NativeOnBannerOnScreen(m_handleToNative, ads_location, sdk_location);
    }

    /* ad provider should call this once a banner is closed */
    public void OnBannerClosed(String ads_location, String sdk_location) {
        NativeOnBannerClosed(m_handleToNative, ads_location, sdk_location);
    }

    /* ad provider should call this once a banner is clicked */
    public void OnBannerClicked(String ads_location, String sdk_location) {
        NativeOnBannerClicked(m_handleToNative, ads_location, sdk_location);
    }

    /**
     * Reports a banner refresh with the same location pair as the other banner events.
     */
    public void OnBannerRefreshed(String ads_location, String sdk_location) {
        NativeOnBannerRefreshed(m_handleToNative, ads_location, sdk_location);
    }

    // ad provider should call this if the native was loaded
    @Override
    public void OnNativeAvailable(BaseNativeObject nativeObject) {
        NativeOnNativeAvailable(m_handleToNative, nativeObject);
    }

    // ad provider should call this if the native load failed
    @Override
    public void OnNativeLoadError(int error_code, String sdk_location) {
        NativeOnNativeLoadError(m_handleToNative, error_code, sdk_location);
    }

    /* ad provider should call this if the native load encountered an error while showing */
    public void OnNativeShowError(int error_code, String ads_location, String sdk_location) {
        NativeOnNativeShowError(m_handleToNative, error_code, ads_location, sdk_location);
    }

    /* ad provider should call this once a native is shown on screen */
    public void OnNativeOnScreen(String ads_location, String sdk_location) {
        NativeOnNativeOnScreen(m_handleToNative, ads_location, sdk_location);
    }

    /* ad provider should call this once a native is closed */
    public void OnNativeClosed(String ads_location, String sdk_location) {
        NativeOnNativeClosed(m_handleToNative, ads_location, sdk_location);
    }

    /* ad provider should call this once a native is clicked */
    public void OnNativeClicked(String ads_location, String sdk_location) {
        NativeOnNativeClicked(m_handleToNative, ads_location, sdk_location);
    }

    // ad provider should call this if the interstitial was loaded
    @Override
    public void OnInterstitialAvailable(BaseInterstitialObject interstitialObject) {
        NativeOnInterstitialAvailable(m_handleToNative, interstitialObject);
    }

    /**
     * The tag is forwarded unchanged, together with the interstitial object.
     */
    public void OnProgrammaticInterstitialAvailable(long tag, BaseInterstitialObject interstitialObject) {
        NativeOnProgrammaticInterstitialAvailable(m_handleToNative, tag, interstitialObject);
    }

    // ad provider should call this if the interstitial load failed
    @Override
    public void OnInterstitialLoadError(int error_code, String sdk_location) {
        NativeOnInterstitialLoadError(m_handleToNative, error_code, sdk_location);
    }

    /* ad provider should call this if the interstitial load encountered an error while showing */
    public void OnInterstitialShowError(int error_code, String ads_location, String sdk_location) {
        NativeOnInterstitialShowError(m_handleToNative, error_code, ads_location, sdk_location);
    }

    /* ad provider should call this once a interstitial is shown on screen */
    public void OnInterstitialOnScreen(String ads_location, String sdk_location) {
        NativeOnInterstitialOnScreen(m_handleToNative, ads_location, sdk_location);
    }

    /* ad provider should call this once a interstitial is closed */
    public void OnInterstitialClosed(String ads_location, String sdk_location) {
        NativeOnInterstitialClosed(m_handleToNative, ads_location, sdk_location);
    }

    /* ad provider should call this once a interstitial is clicked */
    public void OnInterstitialClicked(String ads_location, String sdk_location) {
        NativeOnInterstitialClicked(m_handleToNative, ads_location, sdk_location);
    }


    // ad provider should call this if the incentivized was loaded
    @Override
    public void OnIncentivizedAvailable(BaseIncentivizedObject IncentivizedObject) {
        NativeOnIncentivizedAvailable(m_handleToNative, IncentivizedObject);
    }

    /**
     * The tag is forwarded unchanged, together with the incentivized object.
     */
    public void OnProgrammaticIncentivizedAvailable(long tag, BaseIncentivizedObject IncentivizedObject) {
        NativeOnProgrammaticIncentivizedAvailable(m_handleToNative, tag, IncentivizedObject);
    }

    // ad provider should call this if the incentivized load failed
    @Override
    public void OnIncentivizedLoadError(int error_code, String sdk_location) {
        NativeOnIncentivizedLoadError(m_handleToNative, error_code, sdk_location);
    }

    /* ad provider should call this if the incentivized load encountered an error while showing */
    public void OnIncentivizedShowError(int error_code, String ads_location, String sdk_location) {
        NativeOnIncentivizedShowError(m_handleToNative, error_code, ads_location, sdk_location);
    }

    /* ad provider should call this once a incentivized is shown on screen */
    public void OnIncentivizedOnScreen(String ads_location, String sdk_location) {
        NativeOnIncentivizedOnScreen(m_handleToNative, ads_location, sdk_location);
    }

    /* ad provider should call this once a incentivized is closed */
    public void OnIncentivizedClosed(String ads_location, String sdk_location) {
        NativeOnIncentivizedClosed(m_handleToNative, ads_location, sdk_location);
    }

    /* ad provider should call this once a incentivized is clicked */
    public void OnIncentivizedClicked(String ads_location, String sdk_location) {
        NativeOnIncentivizedClicked(m_handleToNative, ads_location, sdk_location);
    }

    /* ad provider should call this once a reward is available */
    public void OnIncentivizedReward(String UUID, boolean reward_delivered, String ads_location, String sdk_location) {
        // UUID is handed on as the native parameter uuid. reward_delivered is forwarded as given
        // and not checked here.
        NativeOnIncentivizedReward(m_handleToNative, UUID, reward_delivered, ads_location, sdk_location);
    }

    // ad provider should call this if the offer wall was loaded
    @Override
    public void OnOfferWallAvailable(BaseOfferWallObject OfferWallObject) {
        NativeOnOfferWallAvailable(m_handleToNative, OfferWallObject);
    }

    // ad provider should call this if the offer wall load failed
    @Override
    public void OnOfferWallLoadError(int error_code, String sdk_location) {
        NativeOnOfferWallLoadError(m_handleToNative, error_code, sdk_location);
    }

    /* ad provider should call this if the offer wall load encountered an error while showing */
    public void OnOfferWallShowError(int error_code, String ads_location, String sdk_location) {
        NativeOnOfferWallShowError(m_handleToNative, error_code, ads_location, sdk_location);
    }

    /* ad provider should call this once a offer wall is shown on screen */
    public void OnOfferWallOnScreen(String ads_location, String sdk_location) {
        NativeOnOfferWallOnScreen(m_handleToNative, ads_location, sdk_location);
    }

    /* ad provider should call this once a offer wall is closed */
    public void OnOfferWallClosed(String ads_location, String sdk_location) {
        NativeOnOfferWallClosed(m_handleToNative, ads_location, sdk_location);
    }

    /* ad provider should call this once a offer wall is clicked */
    public void OnOfferWallClicked(String ads_location, String sdk_location) {
        NativeOnOfferWallClicked(m_handleToNative, ads_location, sdk_location);
    }


    /*
     *	C++ API
     */

    // notifies the native side that a banner is available
    private native void NativeOnBannerAvailable(long handleToNative, BaseBannerObject banner);

    /**
     * Every Native* method is bound through JNI by class, method name and signature. Renaming one,
     * changing its parameters or moving the class breaks the link with the native library; the
     * call then fails at runtime instead of at build time.
     */
    private native void NativeOnProgrammaticBannerAvailable(long handleToNative, long tag, BaseBannerObject banner);

    // notifies the native side that an interstitial is available
    private native void NativeOnInterstitialAvailable(long handleToNative, BaseInterstitialObject interstitialObject);

    private native void NativeOnProgrammaticInterstitialAvailable(long handleToNative, long tag, BaseInterstitialObject interstitialObject);

    // notifies the native side that an incentivized ad is available
    private native void NativeOnIncentivizedAvailable(long handleToNative, BaseIncentivizedObject incentivizedObject);

    private native void NativeOnProgrammaticIncentivizedAvailable(long handleToNative, long tag, BaseIncentivizedObject incentivizedObject);

    // notifies the native side that an offer wall is available
    private native void NativeOnOfferWallAvailable(long handleToNative, BaseOfferWallObject offerWallObject);

    /*
     *	Generic callbacks
     */

    /* ad provider should call this if its configuration was successful */
    private native void NativeOnConfigurationSucceeded(long handleToNative);

    /* ad provider should call this if its configuration has failed */
    private native void NativeOnConfigurationFailed(long handleToNative);

    /* ad submanager should call this to notify ad provider to pause game audio */
    private native void NativeOnPauseGameAudio(long handleToNative);

    /* ad submanager should call this to notify ad provider to resume game audio */
    private native void NativeOnResumeGameAudio(long handleToNative);


    /*
     *	Banner callbacks
     */

    /* ad provider should call this if the banner load failed */
    private native void NativeOnBannerLoadError(long handleToNative, int error_code, String sdk_location);

    /* ad provider should call this if the banner load encountered an error while showing */
    private native void NativeOnBannerShowError(long handleToNative, int error_code, String ads_location, String sdk_location);

    /* ad provider should call this once a banner is shown on screen */
    private native void NativeOnBannerOnScreen(long handleToNative, String ads_location, String sdk_location);

    /* ad provider should call this once a banner is closed */
    private native void NativeOnBannerClosed(long handleToNative, String ads_location, String sdk_location);

    /* ad provider should call this once a banner is clicked */
    private native void NativeOnBannerClicked(long handleToNative, String ads_location, String sdk_location);

    /**
     * Refresh callback for banners. The native side needs a matching JNI entry just like the
     * others.
     */
    private native void NativeOnBannerRefreshed(long handleToNative, String ads_location, String sdk_location);


    /*
     *	Native callbacks
     */

    private native void NativeOnNativeAvailable(long handleToNative, BaseNativeObject nativeObject);

    /* ad provider should call this if the native load failed */
    private native void NativeOnNativeLoadError(long handleToNative, int error_code, String sdk_location);

    /* ad provider should call this if the native load encountered an error while showing */
    private native void NativeOnNativeShowError(long handleToNative, int error_code, String ads_location, String sdk_location);

    /* ad provider should call this once a native is shown on screen */
    private native void NativeOnNativeOnScreen(long handleToNative, String ads_location, String sdk_location);

    /* ad provider should call this once a native is closed */
    private native void NativeOnNativeClosed(long handleToNative, String ads_location, String sdk_location);

    /* ad provider should call this once a native is clicked */
    private native void NativeOnNativeClicked(long handleToNative, String ads_location, String sdk_location);


    /*
     *	Interstitial callbacks
     */

    /* ad provider should call this if the interstitial load failed */
    private native void NativeOnInterstitialLoadError(long handleToNative, int error_code, String sdk_location);

    /* ad provider should call this if the interstitial load encountered an error while showing */
    private native void NativeOnInterstitialShowError(long handleToNative, int error_code, String ads_location, String sdk_location);

    /* ad provider should call this once a interstitial is shown on screen */
    private native void NativeOnInterstitialOnScreen(long handleToNative, String ads_location, String sdk_location);

    /* ad provider should call this once a interstitial is closed */
    private native void NativeOnInterstitialClosed(long handleToNative, String ads_location, String sdk_location);

    /* ad provider should call this once a interstitial is clicked */
    private native void NativeOnInterstitialClicked(long handleToNative, String ads_location, String sdk_location);


    /*
     *	Incentivized callbacks
     */

    /* ad provider should call this if the incentivized load failed */
    private native void NativeOnIncentivizedLoadError(long handleToNative, int error_code, String sdk_location);

    /* ad provider should call this if the incentivized load encountered an error while showing */
    private native void NativeOnIncentivizedShowError(long handleToNative, int error_code, String ads_location, String sdk_location);

    /* ad provider should call this once a incentivized is shown on screen */
    private native void NativeOnIncentivizedOnScreen(long handleToNative, String ads_location, String sdk_location);

    /* ad provider should call this once a incentivized is closed */
    private native void NativeOnIncentivizedClosed(long handleToNative, String ads_location, String sdk_location);

    /* ad provider should call this once a incentivized is clicked */
    private native void NativeOnIncentivizedClicked(long handleToNative, String ads_location, String sdk_location);

    /* ad provider should call this once a reward is available */
    private native void NativeOnIncentivizedReward(long handleToNative, String uuid, boolean reward_delivered, String ads_location, String sdk_location);


    /*
        *	OfferWall callbacks
        */

    /* ad provider should call this if the OfferWall load failed */
    private native void NativeOnOfferWallLoadError(long handleToNative, int error_code, String sdk_location);

    /* ad provider should call this if the OfferWall load encountered an error while showing */
    private native void NativeOnOfferWallShowError(long handleToNative, int error_code, String ads_location, String sdk_location);

    /* ad provider should call this once a OfferWall is shown on screen */
    private native void NativeOnOfferWallOnScreen(long handleToNative, String ads_location, String sdk_location);

    /* ad provider should call this once a OfferWall is closed */
    private native void NativeOnOfferWallClosed(long handleToNative, String ads_location, String sdk_location);

    /* ad provider should call this once a OfferWall is clicked */
    private native void NativeOnOfferWallClicked(long handleToNative, String ads_location, String sdk_location);
}
