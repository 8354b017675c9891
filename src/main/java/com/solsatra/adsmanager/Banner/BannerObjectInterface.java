package com.solsatra.adsmanager.Banner;

/**
 * What a banner's provider tells it.
 */
public interface BannerObjectInterface {
	void OnShowError(int errorCode, String sdkLocation);
	void OnDisplay(String sdkLocation);
	void OnRefreshed(String sdkLocation);
	void OnClosed(String sdkLocation);
	void OnClick(String sdkLocation);
}
