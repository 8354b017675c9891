/*
 * Wraps one provider's offer wall. The caller's show, validity, destroy and close requests reach
 * the subclass inside try blocks that log exceptions. The subclass's OnDisplay, OnClose, OnClick
 * and OnShowError events forward to the provider's offer-wall methods with the location from the
 * last accepted show. OnDisplay sets the on-screen flag that makes ShowInternal refuse a second
 * show, and OnClose and OnShowError clear it.
 */
package com.solsatra.adsmanager.OfferWall;

import com.solsatra.adsmanager.BaseAdsProvider;
import com.solsatra.adsmanager.JavaUtils;

public abstract class BaseOfferWallObject implements OfferWallObjectAPIInterface, OfferWallObjectInterface 
{
	private BaseAdsProvider m_provider; 
	private boolean m_onDisplay;
	private String m_adsLocation;

	public BaseOfferWallObject(BaseAdsProvider provider)
	{
		m_provider = provider;
		m_onDisplay = false;
		m_adsLocation = "";
	}		

	public void ShowInternal(String adsLocation, String customId)
	{
		// Only OnDisplay sets this flag, so the refusal covers the time from that callback to
		// OnClose or OnShowError.
		if(m_onDisplay)
		{
			JavaUtils.AdsManagerLogError("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\OfferWall\\BaseOfferWallObject.java[26]", "ShowInternal", "Trying to show on screen offerwall");
		}
		else
		{
			// The location is stored before Show, so the callbacks and the error path below report
			// it.
			m_adsLocation = adsLocation;
			try
			{
				Show(m_adsLocation, customId);
			}                                                                     
			catch(Exception e)
			{
				// Here the error goes straight to the provider, not through OnShowError. The
				// on-screen flag is therefore left as it is, and the SDK location reads
				// "exception" rather than empty.
				JavaUtils.LogException("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\OfferWall\\BaseOfferWallObject.java[36]", "ShowInternal", e);
				
				//force to show the error
				m_provider.OnOfferWallShowError(JavaUtils.Errors.ERROR_EXCEPTION_RAISED, m_adsLocation, "exception");
			}
		}
	}	

	public boolean IsValidInternal()
	{
		boolean isValid = false;
		
		try
		{
			// A throwing check yields the default false.
			isValid = IsValid();
		}
		catch(Exception e)
		{
			JavaUtils.LogException("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\OfferWall\\BaseOfferWallObject.java[47]", "IsValidInternal", e);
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
			JavaUtils.LogException("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\OfferWall\\BaseOfferWallObject.java[59]", "DestroyInternal", e);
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
			JavaUtils.LogException("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\OfferWall\\BaseOfferWallObject.java[70]", "CloseInternal", e);
		}
	}

	public void OnShowError(int errorCode, String sdkLocation) 
	{
		m_onDisplay = false;
		
		m_provider.OnOfferWallShowError(errorCode, m_adsLocation, sdkLocation);
	}

	public void OnDisplay(String sdkLocation)
	{
        m_onDisplay = true;
        m_provider.OnOfferWallOnScreen(m_adsLocation, sdkLocation);
	}
	
	public void OnClose(String sdkLocation)
	{
		m_onDisplay = false;
		// The location is kept after the close, so a late OnClick still reports it.
		m_provider.OnOfferWallClosed(m_adsLocation, sdkLocation);
	}
	

	public void OnClick(String sdkLocation)
	{
		m_provider.OnOfferWallClicked(m_adsLocation, sdkLocation);
	}
	
}
