/*
 * Wraps one loaded AppLovin interstitial ad together with a display dialog that the constructor
 * creates and wires up. The dialog's listeners forward clicks, display and hide events to the base
 * class callbacks under sdkLocation. Display pauses the game audio and hide resumes it. Show then
 * posts showAndRender onto the shared parent view group, so every event reaches the game through
 * the listeners set up beforehand.
 */
package com.solsatra.adsmanager;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.solsatra.adsmanager.Interstitial.BaseInterstitialObject;

public class AppLovinInterstitial extends BaseInterstitialObject {

    private AppLovinAd adObject;
    private String sdkLocation;
    private AppLovinInterstitialAdDialog interstitialAdPlayer;

    public AppLovinInterstitial(	final AppLovin appLovinProvider,
                                    AppLovinAd adObject,
                                    final String sdkLocation ){
        super(appLovinProvider);

        this.sdkLocation = sdkLocation;
        this.adObject = adObject;

        // The dialog is created once per object from the provider's SDK instance and the
        // application context, and all three listeners are attached here, so they are in place
        // before any Show call.
        interstitialAdPlayer = AppLovinInterstitialAd.create(appLovinProvider.instance, AdsManager.mainActivity.getApplicationContext());

        interstitialAdPlayer.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener(){
            @Override
            public void videoPlaybackBegan(AppLovinAd appLovinAd) {
            }

            @Override
            public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
            }
        });

        interstitialAdPlayer.setAdClickListener( new  AppLovinAdClickListener() {

            @Override
            public void adClicked(AppLovinAd appLovinAd) {
                AppLovinInterstitial.this.OnClick(sdkLocation);
            }
        });

        interstitialAdPlayer.setAdDisplayListener( new  AppLovinAdDisplayListener () {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                // Audio is paused before the display is reported; the matching resume happens in
                // adHidden.
                appLovinProvider.OnPauseGameAudio();
                AppLovinInterstitial.this.OnDisplay(sdkLocation);
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                // Closing reports the close, resumes audio and returns sdkLocation to the
                // provider's interstitial list so that placement can be used again.
                AppLovinInterstitial.this.OnClose(sdkLocation);

                //Resume the game's audio
                appLovinProvider.OnResumeGameAudio();

                //Push the placement back on the provider's interstitials list
                appLovinProvider.interstitials.PushPlacement(sdkLocation);
            }
        });

    }

    @Override
    public boolean IsValid() { return true; }
    
    
    @Override
    public void Show(String adsLocation , String UUID) {

        // The second Runnable is the error path: it reports ERROR_EXCEPTION_RAISED for sdkLocation
        // instead of a display.
        JavaUtils.PostAndLogException(AdsManager.parentViewGroup, new Runnable() {
            @Override
            public void run() {
                interstitialAdPlayer.showAndRender(adObject);
            }
        }, new Runnable(){
            @Override
            public void run() {
                OnShowError(JavaUtils.Errors.ERROR_EXCEPTION_RAISED, sdkLocation);
            }
        });

    }

    @Override
    public void Close()
	{

	}

    @Override
	public void Destroy()
	{

	}
}
