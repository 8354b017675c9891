package com.solsatra.adsmanager.Interstitial;

/**
 * What an interstitial's provider tells it.
 */
public interface InterstitialObjectInterface {
	void OnShowError(int errorCode, String sdkLocation);
	void OnDisplay(String sdkLocation);
	void OnClose(String sdkLocation);
	void OnClick(String sdkLocation);
}
