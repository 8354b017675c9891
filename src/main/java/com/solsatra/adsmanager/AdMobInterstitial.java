/*
 * Wraps one AdMob interstitial placement for the parent AdMob provider. Load builds an
 * InterstitialAd for the stored ad unit id, attaches a listener and posts the request with the
 * provider's consent bundle. Show later posts the display onto the parent view. The listener
 * forwards SDK events: a loaded ad is announced to the provider as available, a failed load
 * returns the placement and reports the error code, opening and closing raise display and close
 * callbacks, and leaving the app counts as a click. Game audio is paused just before showing and
 * resumed on close, so Load must run before Show.
 */
package com.solsatra.adsmanager;

import com.solsatra.adsmanager.Interstitial.BaseInterstitialObject;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

@SuppressWarnings({"FieldMayBeFinal", "unused"})
public class AdMobInterstitial extends BaseInterstitialObject {

    // VARIABLES
    private String sdkLocation;
    private InterstitialAd interstitialAd;
    private AdMob parent;
    // Self reference kept so the anonymous listener can hand this wrapper to the provider.
    private AdMobInterstitial localThis;

    // FUNCTIONS
    public AdMobInterstitial(AdMob provider, String placement) {
        super(provider);
        this.sdkLocation = placement;
        this.parent = provider;
        this.localThis = this;
    }

    @Override
    public void Show(final String adsLocation, final String UUID) {
        JavaUtils.PostAndLogException(AdsManager.parentViewGroup,
                new Runnable() {
                    public void run() {
                        // If Load has not created an InterstitialAd, nothing is shown and this
                        // runnable reports no error.
                        if (interstitialAd != null) {
                            parent.OnPauseGameAudio();
                            interstitialAd.show();
                        } else {
                            interstitialAd = null;
                        }
                    }
                },
                new Runnable() {
                    public void run() {
                        // Fallback runnable: it reports a show failure with code -1 for this
                        // placement.
                        OnShowError(-1, sdkLocation);
                    }
                }
        );
    }

    public void Load() {
        //inicialize the interstitialAd
        interstitialAd = new InterstitialAd(AdsManager.mainActivity);
        interstitialAd.setAdUnitId(sdkLocation);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                parent.OnInterstitialAvailable(localThis);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The placement goes back to the provider's interstitial state before the load
                // error is reported.
                parent.interstitials.PushPlacement(sdkLocation);
                parent.OnInterstitialLoadError(errorCode, sdkLocation);
            }

            @Override
            public void onAdOpened() {
                OnDisplay(sdkLocation);
            }

            @Override
            public void onAdClosed() {
                OnClose(sdkLocation);
                parent.OnResumeGameAudio();
            }

            @Override
            public void onAdLeftApplication() {
                OnClick(sdkLocation);
            }
        });

        //create the AdRequest with the consent bundle
        final AdRequest.Builder builder = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, parent.GetConsentBundle());

        //finally load the ad
        JavaUtils.PostAndLogException(AdsManager.parentViewGroup,
                new Runnable() {
                    public void run() {
                        interstitialAd.loadAd(builder.build());
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        parent.OnInterstitialLoadError(JavaUtils.Errors.ERROR_EXCEPTION_RAISED, sdkLocation);
                    }
                }
        );
    }

    @Override
    public void Close() {
        // not used for AdMob
    }

    @Override
    public void Destroy() {
        // Destroy only returns the placement to the provider's interstitial state; the
        // InterstitialAd field is left unchanged.
        parent.interstitials.PushPlacement(sdkLocation);
    }

    @Override
    public boolean IsValid() {
        return true;
    }

}
