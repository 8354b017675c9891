/*
 * Wraps one Unity Ads rewarded placement: Show registers the object with its UnityAds parent, sets
 * the server id sent with the ad and posts the SDK show call, while IsValid asks the SDK whether
 * the placement is ready.
 */
package com.solsatra.adsmanager;

import com.solsatra.adsmanager.Incentivized.BaseIncentivizedObject;
import com.unity3d.ads.metadata.PlayerMetaData;

public class UnityAdsIncentivized extends BaseIncentivizedObject
{
	/**
	 * Set by Show and read back by UnityAds when it reports the reward.
	 */
	public String UUID;
	public String sdkLocation;
	private UnityAds parent;

	public UnityAdsIncentivized(UnityAds parentProvider, String ad_unit_id)
	{
		super(parentProvider);
		sdkLocation = ad_unit_id;
		parent = parentProvider;
	}

	@Override
	public void Show(String adsLocation, String customID, String UUID, String sidExtraData)
	{
		// Registered before the show call so the parent's start, click and finish callbacks find
		// this object.
		parent.onScreenIncentivized = this;
		this.UUID = UUID;
        // Fields are pipe-joined, e.g. custom "c1", location "menu", UUID "u9" and extra "x" give
        // "c1|menu|u9|x"; an empty extra drops the last separator, and sidExtraData must not be
        // null.
        String sid = customID + "|" + adsLocation + "|" + UUID + (sidExtraData.length() == 0 ? "" : "|" + sidExtraData);
    	JavaUtils.AdsManagerLogInfo("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\UnityAds\\Android\\UnityAdsIncentivized.java[25]", "Show", "sid = (" + sid + ")");
        PlayerMetaData playerMetaData = new PlayerMetaData(AdsManager.mainActivity);
        playerMetaData.setServerId(sid);
        playerMetaData.commit();
        
   		// The SDK show call is posted through the parent view group; the second Runnable reports
   		// ERROR_EXCEPTION_RAISED for this placement.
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
		/* nothing to close*/
	}
	
	@Override
	public void Destroy()
	{
		/*do nothing*/
	}
}
