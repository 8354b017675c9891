/*
 * Loads and renders one AdMob native content ad for the parent AdMob provider. Load builds an
 * AdLoader whose content listener stores the returned NativeContentAd and announces this wrapper
 * as available, then posts the request with the provider's consent bundle. Show applies layout
 * settings through JavaUtils and, on success, InternalShowNative fills the shared JavaUtils
 * template views from the ad. It wraps them in a new RelativeLayout with an optional close button
 * and adds that layout to the parent view. InternalClose tears down the layout and the ad and
 * returns the placement, silently for Destroy and failed loads, or with a close callback for Close
 * and the close button.
 */
package com.solsatra.adsmanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solsatra.adsmanager.Native.BaseNativeObject;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

@SuppressWarnings({"FieldMayBeFinal", "unused"})
public class AdMobNative extends BaseNativeObject {
    // VARIABLES
    private String sdkLocation;
    private NativeContentAd nativeContentAd;
    // Container created on each show; it is null before the first show and after InternalClose.
    private RelativeLayout nativeAdLayout;
    private AdMob parent;
    private AdMobNative localThis;

    public AdMobNative(AdMob provider, String placement) {
        super(provider);
        this.parent = provider;
        this.localThis = this;
        this.sdkLocation = placement;
    }

    public void Load() {
        //create the adLoader builder with context and key
        final AdLoader adLoader = new AdLoader.Builder(AdsManager.mainActivity, sdkLocation).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                // Assigned through localThis because the parameter shadows the field of the same
                // name.
                localThis.nativeContentAd = nativeContentAd;
                parent.OnNativeAvailable(localThis);
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The SDK close event is only forwarded; views are removed solely by
                // InternalClose.
                OnClosed(sdkLocation);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Clears any leftover view and ad and pushes the placement back without the game
                // close callback, then the load error is reported.
                InternalClose(false);
                parent.OnNativeLoadError(errorCode, sdkLocation);
            }

            @Override
            public void onAdOpened() {
                // The SDK's opened event is treated as a click on the ad.
                OnClick(sdkLocation);
            }
        }).build();

        //create the AdRequest with the consent bundle
        final AdRequest.Builder builder = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, parent.GetConsentBundle());

        //finally load the ad
        if (null != AdsManager.parentViewGroup) {
            // When there is no parent view, the load is skipped and load error 8888 is reported.
            JavaUtils.PostAndLogException(AdsManager.parentViewGroup,
                    new Runnable() {
                        public void run() {
                            adLoader.loadAd(builder.build());
                        }
                    },
                    new Runnable() {
                        @Override
                        public void run() {
                            parent.OnNativeLoadError(JavaUtils.Errors.ERROR_EXCEPTION_RAISED, sdkLocation);
                        }
                    }
            );
        } else {
            parent.OnNativeLoadError(JavaUtils.Errors.ERROR_EXCEPTION_RAISED, sdkLocation);
        }
    }

    @Override
    public void Show(final String adsLocation, final int x, final int y, final int width, final int height, final int renderWidth, final int renderHeight, final String layoutName, final String fontLocation, final String UUID) {
        JavaUtils.PostAndLogException(AdsManager.parentViewGroup,
                new Runnable() {
                    public void run() {
                        // The layout name gets an '_admob' suffix, so layoutName 'card' selects
                        // 'card_admob'. A false result reports show error -1 and builds no views.
                        boolean result = JavaUtils.SetNativeSettings(width, height, x, y, layoutName + "_admob", fontLocation);
                        if (result)
                            InternalShowNative();
                        else
                            OnShowError(-1, sdkLocation);
                    }
                },
                new Runnable() {
                    public void run() {
                        OnShowError(-1, sdkLocation);
                    }
                }
        );

    }

    @Override
    public void Close() {
        InternalClose(true);
    }

    @Override
    public void ChangeBounds(final int x, final int y, final int width, final int height, final int renderWidth, final int renderHeight) {
        JavaUtils.PostAndLogException(AdsManager.parentViewGroup,
                new Runnable() {
                    public void run() {
                        JavaUtils.ChangeNativePosition(x, y);
                        // Reapplies the shared layout params after the native position is moved to
                        // x, y.
                        nativeAdLayout.setLayoutParams(JavaUtils.nativeLayoutParams);
                    }
                });
    }

    @Override
    public void Destroy() {
        InternalClose(false);
    }

    // Interface

    @Override
    public boolean IsValid() {
        return true;
    }


    // PRIVATE
    private void InternalShowNative() {
        JavaUtils.AdsManagerLogInfo("NativeAdMob.java", "ShowContentAdView", "");
        // With no loaded ad, nothing is built and OnDisplay is not called.
        if (nativeContentAd != null) {
            // Create and populate the native RelativeLayout .
            nativeAdLayout = new RelativeLayout(AdsManager.mainActivity);
            nativeAdLayout.setLayoutParams(JavaUtils.nativeLayoutParams);

            if (JavaUtils.hasCloseButton) {
                // The close button is shared, so its current params are copied into RelativeLayout
                // params pinned to the top-left, keeping any margins it already had.
                ViewGroup.LayoutParams paramsInitial = JavaUtils.closeAdButton.getLayoutParams();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(paramsInitial);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                if (paramsInitial instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) paramsInitial;
                    params.setMargins(marginParams.leftMargin, marginParams.topMargin, marginParams.rightMargin, marginParams.bottomMargin);
                }

                // Detached from its previous parent first, because an Android view can have only
                // one parent and addView throws otherwise.
                JavaUtils.RemoveViewFromParent(JavaUtils.closeAdButton);
                nativeAdLayout.addView(JavaUtils.closeAdButton, params);

                // Clicking the close button runs Close, which tears down with the game close
                // callback.
                JavaUtils.closeAdButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Close();
                    }
                });
            }

            // The shared template view is cast to NativeContentAdView. Each asset below is bound
            // only if both the ad field and its matching template view are non-null.
            NativeContentAdView adView = (NativeContentAdView) JavaUtils.nativeAdView;
            // Set the secondary views.
            if (nativeContentAd.getCallToAction() != null && JavaUtils.nativeAdCallToAction != null) {
                JavaUtils.nativeAdCallToAction.setText(nativeContentAd.getCallToAction());
                adView.setCallToActionView(JavaUtils.nativeAdCallToAction);
            }

            if (nativeContentAd.getBody() != null && JavaUtils.nativeAdBody != null) {
                JavaUtils.nativeAdBody.setText(nativeContentAd.getBody());
                adView.setBodyView(JavaUtils.nativeAdBody);
            }

            if (nativeContentAd.getHeadline() != null && JavaUtils.nativeAdTitle != null) {
                JavaUtils.nativeAdTitle.setText(nativeContentAd.getHeadline());
                adView.setHeadlineView(JavaUtils.nativeAdTitle);
            }

            if (nativeContentAd.getLogo() != null && JavaUtils.nativeAdIcon != null) {
                JavaUtils.nativeAdIcon.setImageDrawable(nativeContentAd.getLogo().getDrawable());
                adView.setLogoView(JavaUtils.nativeAdIcon);
            }

            if (nativeContentAd.getImages() != null && JavaUtils.nativeMediaView != null) {
                List<NativeAd.Image> images = nativeContentAd.getImages();

                // Only the first image is displayed. An empty list leaves the media view's
                // drawable unchanged, but the view is still registered as the image view.
                if (images != null && images.size() > 0) {
                    ((ImageView) JavaUtils.nativeMediaView).setImageDrawable(images.get(0).getDrawable());
                }
                adView.setImageView(JavaUtils.nativeMediaView);
            }

            if (nativeContentAd.getAdvertiser() != null && JavaUtils.nativeAdSocialContext != null) {
                JavaUtils.nativeAdSocialContext.setText(nativeContentAd.getAdvertiser());
                adView.setAdvertiserView(JavaUtils.nativeAdSocialContext);
            }

            // setNativeAd runs after the asset views are registered, so the SDK receives the
            // populated template.
            adView.setNativeAd(nativeContentAd);
            nativeAdLayout.addView(adView);
            AdsManager.parentViewGroup.addView(nativeAdLayout);
            OnDisplay(sdkLocation);
        }
    }

    private void InternalClose(final boolean feedbackToGame) {
        JavaUtils.PostAndLogException(AdsManager.parentViewGroup,
                new Runnable() {
                    public void run() {
                        // The null checks let this run after a failed load or a second close. The
                        // placement is still pushed back on each call.
                        if (AdsManager.parentViewGroup != null) {
                            AdsManager.parentViewGroup.removeView(nativeAdLayout);
                        }
                        if (nativeAdLayout != null) {
                            nativeAdLayout.removeAllViews();
                            nativeAdLayout = null;
                        }
                        if (nativeContentAd != null) {
                            // destroy releases the SDK ad, and clearing the field makes a later
                            // show build nothing.
                            nativeContentAd.destroy();
                            nativeContentAd = null;
                        }
                        if (feedbackToGame) {
                            OnClosed(sdkLocation);
                        }
                        parent.natives.PushPlacement(sdkLocation);
                    }
                }
        );
    }
}
