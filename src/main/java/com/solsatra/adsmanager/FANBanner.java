/*
 * Wraps a Facebook Audience Network banner AdView for one placement ID. It drives load, show, move
 * and close by posting work to AdsManager.parentViewGroup. The constructor builds the view and its
 * listener in posted work, so view stays null until that runnable has run. The listener reports
 * load results to the FAN parent and reports display, click and error events to the base banner
 * callbacks. The isOnScreen flag, set by Show and cleared by closing, decides whether an error
 * counts as a load failure or a show failure. A close or a failed load returns the placement ID to
 * fanParent.banners through PushPlacement.
 */
package com.solsatra.adsmanager;

import android.view.View;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.solsatra.adsmanager.Banner.BaseBannerObject;

public class FANBanner extends BaseBannerObject
{
    /**
     * Placement ID the view is built for, and the key pushed back into the parent's banner pool.
     */
    private String sdkLocation;
    private FAN fanParent;
    private AdView view;
    /**
     * Reference to this object for the anonymous listener and runnables, where plain this would
     * name the inner class.
     */
    private FANBanner localThis;

    /**
     * True from Show until a close; the listener reads it to route errors as show errors instead
     * of load errors.
     */
    private boolean isOnScreen;

    /**
     * Tears the banner down in posted work: hides, detaches and destroys the view, then nulls it
     * so later Show and Move calls skip it. It fires OnClosed only when callCallback is true, and
     * it is false when called from Destroy.
     */
    void InternalClose(final boolean callCallback)
    {
        // Cleared at once on the calling thread, ahead of the posted teardown.
        isOnScreen = false;

        JavaUtils.PostAndLogException(AdsManager.parentViewGroup, new Runnable ()
        {
            public void run ()
            {
                if (view != null){
                    view.setVisibility(View.GONE);
                    AdsManager.relativeLayout.removeView(view);
                    view.destroy();
                }
                view = null;

                if (callCallback) localThis.OnClosed(sdkLocation);
                // Runs whether or not a view existed, so each call pushes the placement once more.
                localThis.fanParent.banners.PushPlacement(sdkLocation);
            }
        });
    }

    /**
     * Stores the placement and parent, then posts creation of the AdView and its listener.
     */
    public FANBanner(FAN fans, final String sdkLoc) 
    {
        super(fans);
        sdkLocation = sdkLoc;
        fanParent = fans;
        localThis = this;
        isOnScreen = false;

        JavaUtils.PostAndLogException(AdsManager.parentViewGroup,new Runnable()
        {
            public void run()
            {
                // When JavaUtils.isPhone is set the 320x50 size is used, otherwise
                // BANNER_HEIGHT_90.
                AdSize sz = JavaUtils.isPhone? AdSize.BANNER_320_50: AdSize.BANNER_HEIGHT_90;

                view = new AdView(AdsManager.mainActivity, sdkLoc, sz);

                view.setAdListener(new AbstractAdListener ()
                {
                    @Override
                    public void onError(Ad ad, AdError adError)
                    {
                        // Stays -1 when the SDK passes a null AdError.
                        int errorCode = -1;
                        if(adError != null) {
                            JavaUtils.AdsManagerLogError("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\FAN\\Android\\FANBanner.java[60]", "FANBanner.onError", "errorMessage = (" + adError.getErrorMessage() + "), errorCode = (" + adError.getErrorCode() + ")");
                            errorCode = adError.getErrorCode();
                        }
                        // While shown, the failure goes to OnShowError and the placement is kept.
                        // Otherwise it is a load failure: the parent is told and the placement
                        // goes back to the pool for reuse.
                        if (isOnScreen)
                            OnShowError(errorCode, sdkLoc);
                        else {
                            fanParent.OnBannerLoadError(errorCode, sdkLoc);
                            fanParent.banners.PushPlacement(sdkLoc);
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad)
                    {
                        // Hands this object to the parent as ready to Show.
                        fanParent.OnBannerAvailable(localThis);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        OnClick(sdkLoc);
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Handled like Close: tears the view down and fires OnClosed.
                        InternalClose(true);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Fallback for the posted creation, reporting ERROR_EXCEPTION_RAISED as a load
                // error for this placement.
                fanParent.OnBannerLoadError(JavaUtils.Errors.ERROR_EXCEPTION_RAISED, sdkLoc);
            }
        });
    }

    /**
     * Posts loadAd and needs view already built; the result arrives through the listener's
     * onAdLoaded or onError.
     */
    public void Load()
    {
        JavaUtils.PostAndLogException(AdsManager.parentViewGroup,new Runnable()
        {
            public void run()
            {
                view.loadAd();
            }
        }, new Runnable() {
            @Override
            public void run() {
                fanParent.OnBannerLoadError(JavaUtils.Errors.ERROR_EXCEPTION_RAISED, sdkLocation);
            }
        });
    }

    /**
     * Marks the banner as on screen before posting. The posted work then sets position and anchor,
     * applies the layout params and adds the view to AdsManager.relativeLayout before OnDisplay.
     * With a null view nothing is added and no display is reported.
     */
    @Override
    public void Show(final int x, final int y, final int anchor, String adsLocation, String UUID)
    {
        isOnScreen = true;
        JavaUtils.PostAndLogException(AdsManager.parentViewGroup,new Runnable()
        {
            public void run()
            {
                JavaUtils.SetBannerPositionAndAnchor(x, y, anchor);

                if (view != null){
                    view.setVisibility(View.VISIBLE);
                    // ApplyCorrection runs before the shared bannerLayoutParams are assigned, in
                    // the same order Move uses.
                    JavaUtils.ApplyCorrection(view);
                    view.setLayoutParams(JavaUtils.bannerLayoutParams);

                    AdsManager.relativeLayout.addView(view);

                    OnDisplay(sdkLocation);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                OnShowError(JavaUtils.Errors.ERROR_EXCEPTION_RAISED,sdkLocation);
            }
        });
    }

    @Override
    public void Close()
    {
        InternalClose(true);
    }

    /**
     * Repositions the banner in place using the same steps as Show, without adding the view again
     * or firing callbacks.
     */
    @Override
    public void Move(final int x, final int y, final int anchor) 
    {
        JavaUtils.PostAndLogException(AdsManager.parentViewGroup , new Runnable ()
        {
            public void run()
            {
                JavaUtils.SetBannerPositionAndAnchor(x, y, anchor);

                if (view != null)
                {
                    JavaUtils.ApplyCorrection(view);
                    view.setLayoutParams(JavaUtils.bannerLayoutParams);
                }
            }
        });
    }

    /**
     * Banners never expire here, unlike the incentivized wrapper's one-hour limit.
     */
    @Override
    public boolean IsValid()
    {
        return true;
    }

    /**
     * Drops the banner without OnClosed while still returning the placement to the pool.
     */
    @Override
    public void Destroy() 
    {
        isOnScreen= false;
        InternalClose(false);
    }
}
