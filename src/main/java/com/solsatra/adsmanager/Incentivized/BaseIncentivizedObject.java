/*
 * Wraps one provider's rewarded ad. The caller's show, validity, destroy and close requests reach
 * the subclass inside try blocks that log exceptions. The subclass reports events through the On
 * callbacks, which forward to the BaseAdsProvider with the ads location stored by the last
 * accepted ShowInternal. OnDisplay sets the on-screen flag that ShowInternal checks, and OnClose
 * and OnShowError clear it.
 */
package com.solsatra.adsmanager.Incentivized;

import com.solsatra.adsmanager.BaseAdsProvider;
import com.solsatra.adsmanager.JavaUtils;

public abstract class BaseIncentivizedObject implements IncentivizedObjectAPIInterface, IncentivizedObjectInterface 
{
	private BaseAdsProvider m_provider; 
	private boolean m_onDisplay;
	private String m_adsLocation;
	
	public BaseIncentivizedObject(BaseAdsProvider provider)
	{
		m_provider = provider;
		m_onDisplay = false;
		m_adsLocation = "";
	}
	
	public void ShowInternal(String adsLocation, String customId, String UUID, String sidExtraData)
	{
		// Only OnDisplay sets this flag, so the refusal applies from that callback until OnClose
		// or OnShowError. A refused request is logged and dropped with no error callback.
		if(m_onDisplay)
		{
			JavaUtils.AdsManagerLogError("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\Incentivized\\BaseIncentivizedObject.java[26]", "ShowInternal", "Trying to show on screen incentivized");
		}
		else
		{
			// This is stored before Show so every callback during and after the show reports this
			// location. For example, ShowInternal("shop", ...) followed by OnClose("sdkA") gives
			// OnIncentivizedClosed("shop", "sdkA").
			m_adsLocation = adsLocation;
			try
			{
				Show(m_adsLocation, customId, UUID, sidExtraData);
			}                                                                     
			catch(Exception e)
			{
				JavaUtils.LogException("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\Incentivized\\BaseIncentivizedObject.java[36]", "ShowInternal", e);
				// The error goes through OnShowError so the flag is cleared and the provider
				// receives a show error with an empty SDK location.
				OnShowError(JavaUtils.Errors.ERROR_EXCEPTION_RAISED, "");
			}
		}
	}	
	
	public void DestroyInternal()
	{
		try
		{
			Destroy();
		}
		catch(Exception e)
		{
			JavaUtils.LogException("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\Incentivized\\BaseIncentivizedObject.java[47]", "DestroyInternal", e);
		}
	}
	
	public boolean IsValidInternal()
	{
		boolean isValid = false;
		
		try
		{
			// An exception leaves the default false, so a throwing check reads as not valid.
			isValid = IsValid();
		}
		catch(Exception e)
		{
			JavaUtils.LogException("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\Incentivized\\BaseIncentivizedObject.java[58]", "IsValidInternal", e);
		}
		
		return isValid;
	}
	
	public void CloseInternal()
	{
		try
		{
			Close();
		}
		catch(Exception e)
		{
			JavaUtils.LogException("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\Incentivized\\BaseIncentivizedObject.java[70]", "CloseInternal", e);
		}
	}

	public void OnShowError(int errorCode, String sdkLocation) 
	{
		m_onDisplay = false;
		m_provider.OnIncentivizedShowError(errorCode, m_adsLocation, sdkLocation);
	}

	public void OnDisplay(String sdkLocation)
	{
        m_onDisplay = true;
        m_provider.OnIncentivizedOnScreen(m_adsLocation, sdkLocation);
	}
	
	public void OnClose(String sdkLocation)
	{
		m_onDisplay = false;
		m_provider.OnIncentivizedClosed(m_adsLocation, sdkLocation);
	}

	public void OnClick(String sdkLocation)
	{
		m_provider.OnIncentivizedClicked(m_adsLocation, sdkLocation);
	}

	@Override
	public void OnReward(String tid, boolean result, String sdkLocation)
	{
		// A reward leaves the on-screen flag untouched; tid and result pass through as given.
		m_provider.OnIncentivizedReward(tid, result, m_adsLocation, sdkLocation);	
	}
	
}
