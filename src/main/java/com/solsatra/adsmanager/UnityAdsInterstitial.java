/*
 * Wraps one Unity Ads interstitial placement: Show registers the object with its UnityAds parent
 * and posts the SDK show call, and IsValid asks the SDK whether the placement is ready.
 */
package com.solsatra.adsmanager;

import com.solsatra.adsmanager.Interstitial.BaseInterstitialObject;

public class UnityAdsInterstitial extends BaseInterstitialObject
{
	public String sdkLocation;
	private UnityAds parent;
	
	public UnityAdsInterstitial(UnityAds parentProvider, String ad_unit_id)
	{
		super(parentProvider);
		sdkLocation = ad_unit_id;
		parent = parentProvider;
	}

	@Override
	public void Show(String adsLocation, final String UUID)
	{
		// Registered first so UnityAds routes start, click and finish callbacks for this placement
		// here.
		parent.onScreenInterstitial = this;
		// Unlike the rewarded wrapper, no server id is set and UUID is not stored.
		JavaUtils.PostAndLogException(AdsManager.parentViewGroup, new Runnable()
		{
			@Override
			public void run() 
			{
		        com.unity3d.ads.UnityAds.show(AdsManager.mainActivity, sdkLocation);
			}
		}, new Runnable()
		{
			@Override
			public void run() 
			{
				OnShowError(JavaUtils.Errors.ERROR_EXCEPTION_RAISED, sdkLocation);
			}
		});
	}

	@Override
	public boolean IsValid()
	{
		return com.unity3d.ads.UnityAds.isReady(sdkLocation);
	}

	//----------------------------------------------------
	// do not implement
	//----------------------------------------------------
	
	@Override
	public void Close()
	{
		// nothing to close
	}
	
	@Override
	public void Destroy()
	{
		/*do nothing*/
	}


}
