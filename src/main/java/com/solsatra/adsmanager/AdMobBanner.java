/*
 * Wraps one AdMob AdView banner for one placement id and drives it through load, show, move and
 * close for its AdMob parent. Load builds the view and its listener, then posts the ad request to
 * the ads view group. Listener events become parent and base-class callbacks for availability,
 * refresh, click, close and load error. All view changes are posted through
 * JavaUtils.PostAndLogException. Closing gives the placement id back to the parent's banner pool,
 * so AdMob.RequestBanner can reuse it.
 */
package com.solsatra.adsmanager;

import android.view.View;

import com.solsatra.adsmanager.Banner.BaseBannerObject;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobBanner extends BaseBannerObject
{
    private String sdkLocation;
    private AdView bannerView;
    private AdMobBanner localThis;
    private AdMob parent;
    /**
     * False until the first successful load; it separates the first availability report from later
     * refreshes of the same view.
     */
    private boolean loaded;

    public AdMobBanner(AdMob adMob, String sdkLocation) {
        super(adMob);
        this.sdkLocation = sdkLocation;
        this.parent = adMob;
        this.localThis = this;
        this.loaded = false;
    }

    /**
     * callCallback is false for load failures and Destroy, so only an explicit Close reports
     * OnClosed. The placement is pushed back to the pool in every case, even when the view is
     * already gone.
     */
    private void CloseBanner(final boolean callCallback) {

        JavaUtils.PostAndLogException(AdsManager.parentViewGroup, new Runnable() {
                @Override
                public void run() {
                    if (AdMobBanner.this.bannerView != null) {
                        AdMobBanner.this.bannerView.setVisibility(View.GONE);
                        AdsManager.relativeLayout.removeView(AdMobBanner.this.bannerView);
                        AdMobBanner.this.bannerView.destroy();
                        AdMobBanner.this.bannerView = null;
                    }
                    AdMobBanner.this.parent.banners.PushPlacement(sdkLocation);
                    if (callCallback)
                        AdMobBanner.this.OnClosed(sdkLocation);
                }
            }, null);
    }

    void Load()
    {
        this.bannerView = new AdView(AdsManager.mainActivity);
        this.bannerView.setAdUnitId(this.sdkLocation);
        // Phones get the standard banner size; all other devices get the wider leaderboard size.
        this.bannerView.setAdSize(JavaUtils.isPhone ? AdSize.BANNER : AdSize.LEADERBOARD);
        this.bannerView.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    OnClosed(sdkLocation);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // CloseBanner only posts the teardown, so the parent's error callback below
                    // runs before the view is destroyed and the placement returned to the pool.
                    CloseBanner(false);
                    AdMobBanner.this.parent.OnBannerLoadError(errorCode, sdkLocation);
                }

                @Override
                public void onAdOpened() {
                    OnClick(sdkLocation);
                }

                @Override
                public void onAdLoaded() {
                    // The SDK calls onAdLoaded again on each automatic refresh; only the first
                    // call hands this banner to the parent as available.
                    if (!loaded)
                    {
                        parent.OnBannerAvailable(localThis);
                        loaded = true;
                    }
                    else
                        OnRefreshed(sdkLocation);
                }

            });

        // The consent bundle is read from the parent now, so a later consent change does not
        // affect this request.
        final AdRequest.Builder builder = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, this.parent.GetConsentBundle());
        // The load itself is posted to the view's thread; the second Runnable reports
        // ERROR_EXCEPTION_RAISED to the parent.
        JavaUtils.PostAndLogException(AdsManager.parentViewGroup, new Runnable() {
                @Override
                public void run() {
                    AdMobBanner.this.bannerView.loadAd(builder.build());
                }
            }, new Runnable() {
                @Override
                public void run() {
                    AdMobBanner.this.parent.OnBannerLoadError(JavaUtils.Errors.ERROR_EXCEPTION_RAISED, sdkLocation);
                }
            });
    }

    @Override
    public void Show(final int x, final int y, final int anchor, String adsLocation, String sdkData) {

        JavaUtils.PostAndLogException(AdsManager.parentViewGroup, new Runnable() {

                @Override
                public void run() {
                    if (AdMobBanner.this.bannerView != null) {
                        JavaUtils.SetBannerPositionAndAnchor(x, y, anchor);
                        AdMobBanner.this.bannerView.setVisibility(View.VISIBLE);
                        JavaUtils.ApplyCorrection(AdMobBanner.this.bannerView);
                        AdsManager.relativeLayout.addView(AdMobBanner.this.bannerView, JavaUtils.bannerLayoutParams);
                        OnDisplay(sdkLocation);
                    }
                    else
                        OnShowError(-1, sdkLocation);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    OnShowError(-1, sdkLocation);
                }
            });
    }

    @Override
    public void Close() {
        this.CloseBanner(true);
    }

    @Override
    public void Move(final int x, final int y, final int anchor) {
        JavaUtils.PostAndLogException(AdsManager.parentViewGroup, new Runnable() {
                @Override
                public void run() {
                    if ( AdMobBanner.this.bannerView != null )
                    {
                        JavaUtils.SetBannerPositionAndAnchor(x, y, anchor);
                        JavaUtils.ApplyCorrection( AdMobBanner.this.bannerView);
                        AdMobBanner.this.bannerView.setLayoutParams(JavaUtils.bannerLayoutParams);
                    }
                }
            });
    }

    @Override
    public boolean IsValid() {
        return true;
    }

    /**
     * Tears down the banner like Close, but without the OnClosed callback.
     */
    @Override
    public void Destroy() {
        CloseBanner(false);
    }
}
