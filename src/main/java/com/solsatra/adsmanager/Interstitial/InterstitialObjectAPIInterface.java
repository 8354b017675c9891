package com.solsatra.adsmanager.Interstitial;

/**
 * What an interstitial's provider does for it.
 */
public interface InterstitialObjectAPIInterface {
	void Show(String adsLocation, String UUID);
	void Close();
	boolean IsValid();
	void Destroy();
}
