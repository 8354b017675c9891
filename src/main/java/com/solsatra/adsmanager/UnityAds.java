/*
 * Adapts the Unity Ads SDK to the BaseAdsProvider interface: Configure checks the device API level
 * and app ID, records the consent flag in SDK metadata and initializes the SDK with this object as
 * listener. Each configured placement is tracked in a PlacementState per ad type; when the SDK
 * reports a placement ready it is taken from that set and wrapped in a new UnityAdsIncentivized or
 * UnityAdsInterstitial offered to the provider. The wrapper being shown registers itself in
 * onScreenIncentivized or onScreenInterstitial, and the start, click and finish callbacks reach it
 * by matching placement id. On finish the placement is put back so its next ready event offers a
 * new ad.
 */
package com.solsatra.adsmanager;

import android.os.Build;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.ads.metadata.MetaData;

public class UnityAds extends BaseAdsProvider implements IUnityAdsExtendedListener 
{
	public UnityAds(long handleToNative){ super(handleToNative); }

	/**
	 * Placements not currently offered; a placement is removed when its ad is offered and returned
	 * when that ad finishes.
	 */
	private JavaUtils.PlacementState interstitials, incentivizedAds;
	
	/**
	 * Set by the wrapper's Show and matched against callback placement ids; this class never
	 * clears it, so it keeps pointing at the last shown ad.
	 */
	public UnityAdsIncentivized onScreenIncentivized = null;
	public UnityAdsInterstitial onScreenInterstitial = null;

	private static final int MINIMUM_API_LEVEL = 19; // Api 19 = 4.4 KitKat
    public void Configure(String appID, String[] incentivizedPlacements, String[] interstitialPlacements, boolean userConsent, boolean enableVerboseConsoleLogs, boolean enableTestAds) 
    {
    	// Below this API level the SDK is never initialized and configuration fails at once.
    	if (Build.VERSION.SDK_INT >= MINIMUM_API_LEVEL) 
    	{
	        // A null or empty app ID fails configuration before any placement state is created.
	        if (appID == null || appID.length() == 0) 
	        {
				JavaUtils.AdsManagerLogError("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\UnityAds\\Android\\UnityAds.java[32]", "Configure", "Invalid appID");
				OnConfigurationFailed();
				return;
			} 
    		
			// Created before initialize because onUnityAdsReady reads these sets once this object
			// is registered as the SDK listener.
			interstitials = new JavaUtils.PlacementState(interstitialPlacements); 
			incentivizedAds = new JavaUtils.PlacementState(incentivizedPlacements);

	        if (enableVerboseConsoleLogs)
	        {
	        	com.unity3d.ads.UnityAds.setDebugMode(true);
	        	JavaUtils.AdsManagerLogWarning("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\UnityAds\\Android\\UnityAds.java[43]", "Configure", "UNITY VERBOSE LOGS ENABLED!");
	        }

			// Consent is committed to SDK metadata before initialize so the value is in place when
			// the SDK starts.
			MetaData metaData = new MetaData(AdsManager.mainActivity.getApplicationContext());
	        metaData.set("gdpr.consent", userConsent);
			JavaUtils.AdsManagerLogInfo("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\UnityAds\\Android\\UnityAds.java[48]", "Configure", "User consent set= (" + userConsent + ")");
	        metaData.commit();
	        
	        // Initialize Unity Ads
        	try
        	{
        		// The last argument turns on the SDK's test mode.
        		com.unity3d.ads.UnityAds.initialize(AdsManager.mainActivity, appID, this, enableTestAds);
        	}
        	catch(Exception e) 
        	{
        		JavaUtils.LogException("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\UnityAds\\Android\\UnityAds.java[58]", "Configure", e);
		        OnConfigurationFailed();
		    	JavaUtils.AdsManagerLogInfo("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\UnityAds\\Android\\UnityAds.java[60]", "Configure", "OnConfigurationFailed");
        		return;
        	}
        	
        	if (enableTestAds)
        	{
        		JavaUtils.AdsManagerLogWarning("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\UnityAds\\Android\\UnityAds.java[66]", "Configure", "UNITY TEST ADS ENABLED!");
        	}
	        
	        // Success is reported as soon as initialize returns; ad readiness arrives later
	        // through onUnityAdsReady.
	        OnConfigurationSucceeded();
	    	JavaUtils.AdsManagerLogInfo("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\UnityAds\\Android\\UnityAds.java[70]", "Configure", "OnConfigurationSucceeded");
    	} 
    	else 
    	{
			JavaUtils.AdsManagerLogError("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\UnityAds\\Android\\UnityAds.java[25]", "Configure", "Current API level is lower than the accepted API level: " + MINIMUM_API_LEVEL + ". Unity SDK will not be configured");
            OnConfigurationFailed();
    	}
	}
	
	@Override
	public void onUnityAdsReady(final String sdkLocation) 
	{
		// Incentivized placements are checked first, so an id listed in both arrays is offered
		// only as incentivized; an id found in neither set is ignored.
		if(incentivizedAds.PopSpecificPlacement(sdkLocation))
		{
			OnIncentivizedAvailable(new UnityAdsIncentivized(this, sdkLocation));
		}
		else if(interstitials.PopSpecificPlacement(sdkLocation))
		{
	        OnInterstitialAvailable(new UnityAdsInterstitial(this, sdkLocation));
		}
	}

	
	@Override
	public void onUnityAdsStart(String sdkLocation) 
	{
		// Game audio is paused for every start event, even when the id matches no registered
		// wrapper.
		OnPauseGameAudio();

		if(onScreenIncentivized != null && onScreenIncentivized.sdkLocation.equals(sdkLocation))
		{
			onScreenIncentivized.OnDisplay(onScreenIncentivized.sdkLocation);
		}
		else if(onScreenInterstitial != null && onScreenInterstitial.sdkLocation.equals(sdkLocation))
		{
			onScreenInterstitial.OnDisplay(onScreenInterstitial.sdkLocation);
		}
	}

	@Override
	public void onUnityAdsError(com.unity3d.ads.UnityAds.UnityAdsError unityAdsError, String message) 
	{
		// SDK errors are only logged; no wrapper or provider callback is fired.
		JavaUtils.AdsManagerLogError("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\UnityAds\\Android\\UnityAds.java[123]", "onUnityAdsError", "unityAdsError = (" + unityAdsError.toString() + "), message = (" + message + ")");
	}

	@Override
	public void onUnityAdsClick(String sdkLocation) 
	{
		if(onScreenIncentivized != null && onScreenIncentivized.sdkLocation.equals(sdkLocation))
		{
			onScreenIncentivized.OnClick(onScreenIncentivized.sdkLocation);
		}
		else if(onScreenInterstitial != null && onScreenInterstitial.sdkLocation.equals(sdkLocation))
		{
			onScreenInterstitial.OnClick(onScreenInterstitial.sdkLocation);
		}
	}

	@Override
	public void onUnityAdsFinish(String sdkLocation, com.unity3d.ads.UnityAds.FinishState state) 
	{
		if(onScreenIncentivized != null && onScreenIncentivized.sdkLocation.equals(sdkLocation))
		{
			// The placement is returned before the reward and close callbacks so it can be offered
			// again on its next ready event.
			incentivizedAds.PushPlacement(sdkLocation);
			// Reward succeeds only for FinishState.COMPLETED; a skipped or failed ad passes false,
			// e.g. OnReward(UUID, false, id).
			onScreenIncentivized.OnReward(onScreenIncentivized.UUID, state == com.unity3d.ads.UnityAds.FinishState.COMPLETED, onScreenIncentivized.sdkLocation);
			onScreenIncentivized.OnClose(onScreenIncentivized.sdkLocation);

		}
		else if(onScreenInterstitial != null && onScreenInterstitial.sdkLocation.equals(sdkLocation))
		{
			interstitials.PushPlacement(sdkLocation);
			onScreenInterstitial.OnClose(onScreenInterstitial.sdkLocation);
		}

		// Audio resumes after every finish, matched or not, pairing with the pause in
		// onUnityAdsStart.
		OnResumeGameAudio();
	}

	/**
	 * Placement state changes are ignored; availability comes only from onUnityAdsReady.
	 */
	@Override
	public void onUnityAdsPlacementStateChanged(String sdkLocation, com.unity3d.ads.UnityAds.PlacementState oldState, com.unity3d.ads.UnityAds.PlacementState newState) 
	{
	}
}
