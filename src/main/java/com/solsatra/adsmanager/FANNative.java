/*
 * Wraps one SDK native ad for a single placement and drives it through load, display and teardown.
 * The constructor posts creation of the NativeAd and its listener to the parent view group's
 * thread, and Load then starts the request. The listener reports availability, load errors and
 * clicks to the owning FAN object. Show applies layout settings, then ShowInternal fills the
 * shared JavaUtils template views and adds a container to AdsManager.relativeLayout. Close and
 * Destroy both end in InternalClose, and the isOnScreen flag decides whether an SDK error counts
 * as a load error or a show error.
 */
package com.solsatra.adsmanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.solsatra.adsmanager.Native.BaseNativeObject;

public class FANNative extends BaseNativeObject
{
    /**
     * Lets the anonymous Runnables and the listener reach this object, because inside them `this`
     * is the anonymous instance.
     */
    private FANNative localThis;
    private String sdkLocation;
    private FAN fanParent;
    /**
     * Set by Show and cleared by Close and Destroy on the calling thread, then read in the
     * listener's onError.
     */
    private boolean isOnScreen;

    private NativeAd nativeAd;
    private RelativeLayout nativeAdLayout;
    
    /**
     * Clears isOnScreen at once but posts the teardown, so removing views, destroying the ad and
     * calling OnClosed happen later on the view's thread. Destroy passes false, so only Close
     * notifies OnClosed.
     */
    void InternalClose( final boolean callCallback )
    {
        isOnScreen = false;
        
        JavaUtils.PostAndLogException(AdsManager.parentViewGroup,new Runnable() {
            public void run() {
                if(AdsManager.relativeLayout != null)
                {
                    AdsManager.relativeLayout.removeView(nativeAdLayout);
                }

                if(nativeAdLayout != null)
                {
                    nativeAdLayout.removeAllViews();
                    nativeAdLayout = null;
                }
                // After the ad is destroyed and nulled, a later call skips this block but still
                // pushes the placement again below.
                if(nativeAd != null)
                {
                    nativeAd.destroy();
                    nativeAd = null;
                }

                if(callCallback)
                {
                    localThis.OnClosed(sdkLocation);
                }
                // Runs whatever callCallback is, so Destroy also hands the placement back to the
                // parent's pool.
                localThis.fanParent.natives.PushPlacement(sdkLocation);
            }
        });
    }
    
    public FANNative(final FAN parent, final String sdkLocation)
    {
        super(parent);

        this.sdkLocation = sdkLocation;
        
        fanParent = parent;
        localThis = this;
        isOnScreen = false;
        
        // The second Runnable reports ERROR_EXCEPTION_RAISED as a load error for this placement.
        JavaUtils.PostAndLogException(AdsManager.parentViewGroup,new Runnable() {
            public void run() {
                nativeAd = new NativeAd(AdsManager.mainActivity, sdkLocation);

                NativeAdListener nativeAdListener = new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                        // an error before showing is a load error, otherwise a show error
                        int errCode = -1;
                        // With a null adError the code stays -1.
                        if(adError != null)
                        {
                            errCode = adError.getErrorCode();
                        }
                        
                        // Before Show, the failure is a load error: the parent is told and the
                        // placement is returned to the pool. After Show, it becomes a show error
                        // and the placement is kept.
                        if (!isOnScreen) 
                        {
                            localThis.fanParent.OnNativeLoadError(errCode, sdkLocation);
                            localThis.fanParent.natives.PushPlacement(sdkLocation);
                            return;                    
                        }
                        
                        OnShowError(errCode, sdkLocation);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Hands this object to the parent, which can then call Show.
                        localThis.fanParent.OnNativeAvailable(localThis);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        OnClick(sdkLocation);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                };                
                
                nativeAd.setAdListener(nativeAdListener);

            }
        },new Runnable() {
            public void run()
            {
                localThis.fanParent.OnNativeLoadError(JavaUtils.Errors.ERROR_EXCEPTION_RAISED, sdkLocation);
            }
        });
    }
    
    /**
     * Depends on the constructor's posted Runnable having already created nativeAd. A failure here
     * is reported through the second Runnable as a load error.
     */
    public void Load()
    {
        JavaUtils.PostAndLogException(AdsManager.parentViewGroup,new Runnable() {
            public void run(){                  
                nativeAd.loadAd();
            }
        },new Runnable() {
            public void run()
            {
                fanParent.OnNativeLoadError(JavaUtils.Errors.ERROR_EXCEPTION_RAISED, sdkLocation);
            }
        });
    }

    @Override
    public void Show(String adsLocation, final int x, final int y, final int width, final int height, int renderWidth, int renderHeight, final String layoutName, final String fontLocation, String UUID)
    {
        // Set before the posted work runs, so an SDK error that arrives before display is already
        // treated as a show error.
        isOnScreen = true;
        JavaUtils.PostAndLogException(AdsManager.parentViewGroup,new Runnable() {
            public void run()
            {
                // Appends "_fan" to the layout name, so "banner" selects "banner_fan".
                // ShowInternal reads the JavaUtils views and nativeLayoutParams, so it runs only
                // when this returns true; otherwise a -1 show error is reported.
                if(JavaUtils.SetNativeSettings(width,height,x,y,layoutName + "_fan",fontLocation))
                {
                    ShowInternal();
                }else{
                    JavaUtils.AdsManagerLogError("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\FAN\\Android\\FANNative.java[134]", "Show", "could not set native settings");
                    OnShowError(-1,sdkLocation);
                }
            }
        },new Runnable() {
            public void run()
            {
                OnShowError(JavaUtils.Errors.ERROR_EXCEPTION_RAISED,sdkLocation);
            }
        });
    }
    
    @Override
    public void Close()
    {
        InternalClose(true);
    }

    @Override
    public void ChangeBounds(final int x, final int y, final int width, final int height, int renderWidth, int renderHeight)
    {
        // With no parent view group the call is ignored. Inside, a null nativeAdLayout (never
        // shown or already closed) also skips. Only x and y are passed on; width and height are
        // not.
        if(AdsManager.parentViewGroup != null)
        {
            JavaUtils.PostAndLogException(AdsManager.parentViewGroup,new Runnable() {
                public void run() {
                    if(nativeAdLayout != null)
                    {
                        JavaUtils.ChangeNativePosition(x,y);
                        nativeAdLayout.setLayoutParams(JavaUtils.nativeLayoutParams);
                    }
                }
            });
        }
    }

    @Override
    public boolean IsValid()
    {
        // Reports valid in every state, loaded or not.
        return true;
    }
    
    @Override
    public void Destroy()
    {
        isOnScreen = false;
        InternalClose(false);
    }
    
    /**
     * When nativeAd is null, for example after a close, nothing is added and OnDisplay is not
     * called.
     */
    public void ShowInternal()
    {
        JavaUtils.AdsManagerLogInfo("NativeFAN.java", "ShowNative", "");
        if (nativeAd != null) 
        {                        		
            nativeAdLayout = new RelativeLayout( AdsManager.mainActivity );
            nativeAdLayout.setLayoutParams(JavaUtils.nativeLayoutParams);
            nativeAdLayout.addView(JavaUtils.nativeAdView);
            
            if(JavaUtils.hasCloseButton)
            {
        		JavaUtils.AdsManagerLogInfo("NativeFAN.java", "ShowNative", "hasCloseButton");
        		// Copies the button's existing params into RelativeLayout params so the button can
        		// be pinned to the top-right of the container. Margins are carried over when the
        		// original params have them.
        		ViewGroup.LayoutParams paramsInitial = JavaUtils.closeAdButton.getLayoutParams();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(paramsInitial);

                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                if(paramsInitial instanceof ViewGroup.MarginLayoutParams)
                {
                    ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) paramsInitial;
                    params.setMargins(p.leftMargin, p.topMargin, p.rightMargin, p.bottomMargin);
                }

                // A view can have only one parent, so the shared button is detached from any
                // previous container before addView.
                JavaUtils.RemoveViewFromParent(JavaUtils.closeAdButton);

                nativeAdLayout.addView(JavaUtils.closeAdButton, params);
                JavaUtils.closeAdButton.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						JavaUtils.AdsManagerLogInfo("NativeFAN.java", "ShowNative", "Click closeAdButton(FAN) native");
						Close();
					}
				});
	        }
	        
	        if (nativeAd.getAdCallToAction() != null && JavaUtils.nativeAdCallToAction!= null) {
	            JavaUtils.nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
	        }
	        
	        if (nativeAd.getAdHeadline() != null && JavaUtils.nativeAdTitle!= null) {
	            JavaUtils.nativeAdTitle.setText(nativeAd.getAdHeadline());
	        }
	        
	        if (nativeAd.getAdBodyText() != null && JavaUtils.nativeAdBody!= null) {
	            JavaUtils.nativeAdBody.setText(nativeAd.getAdBodyText());
	        }

	        // When an icon is present, the icon block below registers the same template view
	        // again, this time also passing the icon view.
	        if (nativeAd.getAdCoverImage() != null && JavaUtils.nativeMediaView != null)
	        {
	        	MediaView nativeAdMedia = (MediaView) JavaUtils.nativeMediaView;
	        	// Registering the template for interaction is what routes clicks back through
	        	// onAdClicked to OnClick.
	        	nativeAd.registerViewForInteraction(JavaUtils.nativeAdView, nativeAdMedia); 
	        }
	        
	        if (nativeAd.getAdSocialContext() != null && JavaUtils.nativeAdSocialContext!= null) {
	            JavaUtils.nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
	        }
	        
	        if ( nativeAd.getAdIcon() != null && JavaUtils.nativeAdIcon != null && JavaUtils.nativeMediaView != null)
	        {
	        	MediaView nativeAdMedia = (MediaView) JavaUtils.nativeMediaView;
	        	nativeAd.registerViewForInteraction(JavaUtils.nativeAdView,nativeAdMedia, JavaUtils.nativeAdIcon);
	        }

	        // Cleared first, so that showing again does not stack several AdChoicesView children
	        // in the container.
	        if (JavaUtils.nativeAdFavIcon != null)
	        {
	        	JavaUtils.nativeAdFavIcon.removeAllViews();
	        	AdChoicesView adChoicesView = new AdChoicesView(AdsManager.mainActivity, nativeAd, true);	        	
	        	JavaUtils.nativeAdFavIcon.addView(adChoicesView, 0);	        	
	        }
	        
            // Added only after every template view is filled; OnDisplay then reports the ad as
            // shown.
            AdsManager.relativeLayout.addView(nativeAdLayout);

            OnDisplay(sdkLocation);
        }     	
    }
}
