/*
 * Forwards the caller's requests to the subclass, and the subclass's OnDisplay, OnClose, OnClick
 * and OnShowError events to the provider's interstitial methods. Each event carries the location
 * from the last accepted ShowInternal. OnDisplay sets the on-screen flag that gates ShowInternal,
 * and OnClose and OnShowError clear it. There is no reward path.
 */
package com.solsatra.adsmanager.Interstitial;

import com.solsatra.adsmanager.BaseAdsProvider;
import com.solsatra.adsmanager.JavaUtils;

/**
 * Wraps a provider's interstitial the same way as the incentivized wrapper. Exceptions from Show,
 * IsValid, Destroy and Close are logged and never reach the caller; one from Show is also
 * reported as show error 8888.
 */
public abstract class BaseInterstitialObject implements InterstitialObjectAPIInterface, InterstitialObjectInterface 
{
	private BaseAdsProvider m_provider; 
	private boolean m_onDisplay;
	private String m_adsLocation;
	
	public BaseInterstitialObject(BaseAdsProvider provider)
	{
		m_provider = provider;
		m_onDisplay = false;
		m_adsLocation = "";
	}
	
	public void ShowInternal(String location, String UUID)
	{
		// Only OnDisplay sets this flag, so a second show is refused only after the first has
		// reported being on screen. A refused call produces nothing but a log line.
		if(m_onDisplay)
		{
			JavaUtils.AdsManagerLogError("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\Interstitial\\BaseInterstitialObject.java[26]", "ShowInternal", "Trying to show on screen interstitial");
		}
		else
		{
			// The location is kept after the ad closes, so a late OnClick still reports it. The
			// constructor's empty string is what callbacks report if they arrive before any show.
			m_adsLocation = location;
			try
			{
				Show(m_adsLocation, UUID);
			}                                                                     
			catch(Exception e)
			{
				JavaUtils.LogException("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\Interstitial\\BaseInterstitialObject.java[36]", "ShowInternal", e);
				OnShowError(JavaUtils.Errors.ERROR_EXCEPTION_RAISED, "");
			}
		}
	}	
	
	public boolean IsValidInternal()
	{
		boolean isValid = false;
		
		try
		{
			// The default false is returned when IsValid throws.
			isValid = IsValid();
		}
		catch(Exception e)
		{
			JavaUtils.LogException("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\Interstitial\\BaseInterstitialObject.java[47]", "IsValidInternal", e);
		}
		
		return isValid;
	}
	
	public void DestroyInternal()
	{
		try
		{
			Destroy();		
		}
		catch(Exception e)
		{
			JavaUtils.LogException("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\Interstitial\\BaseInterstitialObject.java[59]", "DestroyInternal", e);
		}
	}
	
	public void CloseInternal()
	{
		try
		{
			Close();
		}
		catch(Exception e)
		{
			JavaUtils.LogException("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\Interstitial\\BaseInterstitialObject.java[70]", "CloseInternal", e);
		}
	}

	public void OnShowError(int errorCode, String sdkLocation) 
	{
		// The flag is cleared here so the next ShowInternal is accepted after a failed show.
		m_onDisplay = false;
		m_provider.OnInterstitialShowError(errorCode, m_adsLocation, sdkLocation);
	}

	public void OnDisplay(String sdkLocation)
	{
        m_onDisplay = true;
        m_provider.OnInterstitialOnScreen(m_adsLocation, sdkLocation);
	}
	
	public void OnClose(String sdkLocation)
	{
		m_onDisplay = false;
		m_provider.OnInterstitialClosed(m_adsLocation, sdkLocation);
	}

	public void OnClick(String sdkLocation)
	{
		// Clicks leave the on-screen flag untouched.
		m_provider.OnInterstitialClicked(m_adsLocation, sdkLocation);
	}
}
