/*
 * Wraps a concrete banner implementation so that show, close, move, validity and destroy requests
 * are guarded by display state and never let an exception escape, and relays the banner's
 * lifecycle callbacks to the owning BaseAdsProvider. Subclasses supply Show, Close, Move, IsValid
 * and Destroy, and the matching Internal methods call them inside try/catch. The m_onDisplay flag
 * is set only by the OnDisplay callback and cleared by OnShowError and OnClosed, so a show request
 * does not itself mark the banner visible. The location passed to ShowInternal is stored and
 * attached to every later provider callback.
 */
package com.solsatra.adsmanager.Banner;

import com.solsatra.adsmanager.BaseAdsProvider;
import com.solsatra.adsmanager.JavaUtils;

public abstract class BaseBannerObject implements BannerObjectAPIInterface, BannerObjectInterface
{
	/**
	 * Provider that receives every banner event forwarded by the callbacks below.
	 */
	private BaseAdsProvider m_provider;
	/**
	 * True between an OnDisplay callback and the next OnShowError or OnClosed; it gates
	 * ShowInternal, CloseInternal, MoveInternal and OnRefreshed.
	 */
	private boolean m_onDisplay;
	/**
	 * Location from the most recent ShowInternal call, held so SDK callbacks, which only know
	 * their own sdk location, can report it too.
	 */
	private String m_adsLocation;
	
	public BaseBannerObject(BaseAdsProvider provider)
	{
		m_provider = provider;
		m_onDisplay = false;
		m_adsLocation = "";
	}
	
	//----------------------------------------------------
	// BaseBannerObject general api
	//----------------------------------------------------
	public void ShowInternal(int anchorX, int anchorY, int anchor, String adsLocation, String UUID)
	{
		// Only a banner already marked on screen blocks this; a show that is still pending (Show
		// called, OnDisplay not yet received) does not stop a second call.
		if(m_onDisplay) 
		{   //if banner already displayed, log error and do nothing
			JavaUtils.AdsManagerLogError("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\Banner\\BaseBannerObject.java[26]", "ShowInternal", "Trying to display banner while banner is on screen");
			return;
		}
		
		// Stored before Show runs so that callbacks fired from inside Show already carry the new
		// location.
		m_adsLocation = adsLocation;
		try 
        {
        	Show(anchorX, anchorY, anchor, m_adsLocation, UUID);
		} 
		catch (Exception e) 
		{  //catch any exception
			JavaUtils.LogException("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\Banner\\BaseBannerObject.java[36]", "ShowInternal", e);
			// A throwing Show is reported to the provider as ERROR_EXCEPTION_RAISED with
			// "exception" in place of an sdk location; the display flag stays false.
			m_provider.OnBannerShowError(JavaUtils.Errors.ERROR_EXCEPTION_RAISED, m_adsLocation, "exception");
		}
	}
	
	public void CloseInternal()
	{
		if(!m_onDisplay) 
		{   //if banner not displayed, log error and do nothing
			JavaUtils.AdsManagerLogError("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\Banner\\BaseBannerObject.java[45]", "ShowInternal", "Trying to close banner while banner is not on screen");
			return;
		}
		
		try 
        {
        	// m_onDisplay is not cleared here; it stays true until the implementation fires
        	// OnClosed. A thrown exception is only logged, with no provider callback.
        	Close();
		} 
		catch (Exception e) 
		{  //catch any exception
			JavaUtils.LogException("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\Banner\\BaseBannerObject.java[53]", "CloseInternal", e);
		}
	}
	
	public void MoveInternal(int anchorX, int anchorY, int anchor)
	{
		if(!m_onDisplay) 
		{   //if banner not displayed, log error and do nothing
			JavaUtils.AdsManagerLogError("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\Banner\\BaseBannerObject.java[61]", "ShowInternal", "Trying to move banner while banner is not on screen");
			return;
		}

		try 
        {
        	// Failures while moving are logged only, and the banner keeps its display state.
        	Move(anchorX, anchorY, anchor);
		} 
		catch (Exception e) 
		{  //catch any exception
			JavaUtils.LogException("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\Banner\\BaseBannerObject.java[70]", "MoveInternal", e);
		}
	}
	
	public boolean IsValidInternal()
	{
		boolean valid = false;
		try 
        {
        	// If IsValid throws, valid keeps its initial false, so a failing check reads as not
        	// valid.
        	valid = IsValid();
		} 
		catch (Exception e) 
		{  //catch any exception
			JavaUtils.LogException("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\Banner\\BaseBannerObject.java[81]", "IsValidInternal", e);
		}
		return valid;
	}
	
	public void DestroyInternal()
	{
		try 
        {
        	// Runs whatever the display state and resets no field.
        	Destroy();
		} 
		catch (Exception e) 
		{  //catch any exception
			JavaUtils.LogException("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\Banner\\BaseBannerObject.java[93]", "DestroyInternal", e);
		}
	}
		
	//----------------------------------------------------
	// BaseBannerObject implementation of BannerObject callback
	//----------------------------------------------------
	@Override
	public void OnShowError(int errorCode, String sdkLocation) 
    {
        m_onDisplay = false;
        m_provider.OnBannerShowError(errorCode, m_adsLocation, sdkLocation);
	}
	
	@Override
	public void OnDisplay(String sdkLocation)
    {
        m_onDisplay = true;
        m_provider.OnBannerOnScreen(m_adsLocation, sdkLocation);
	}
	
	@Override	
	public void OnRefreshed(String sdkLocation)
	{
		// Refresh events arriving while the banner is not marked on screen are logged and dropped
		// instead of forwarded.
		if(!m_onDisplay)
		{
			JavaUtils.AdsManagerLogError("D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\Banner\\BaseBannerObject.java[113]", "OnRefreshed", "refreshe called for object that is not on screen on location : " + sdkLocation);
			return;
		}
		
		m_provider.OnBannerRefreshed(m_adsLocation, sdkLocation);
	}
	
	@Override
	public void OnClosed(String sdkLocation)
	{
		m_onDisplay = false;
		m_provider.OnBannerClosed(m_adsLocation, sdkLocation);
	}

	@Override
	public void OnClick(String sdkLocation)
	{
		// Clicks are forwarded without checking m_onDisplay.
		m_provider.OnBannerClicked(m_adsLocation, sdkLocation);
	}
}
