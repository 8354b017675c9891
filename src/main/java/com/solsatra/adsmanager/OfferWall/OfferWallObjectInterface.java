package com.solsatra.adsmanager.OfferWall;

/**
 * What an offer wall's provider tells it.
 */
public interface OfferWallObjectInterface {
	void OnShowError(int errorCode, String sdkLocation);
	void OnDisplay(String sdkLocation);
	void OnClose(String sdkLocation);
	void OnClick(String sdkLocation);
}
