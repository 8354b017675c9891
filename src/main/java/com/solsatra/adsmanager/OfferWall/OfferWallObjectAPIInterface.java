package com.solsatra.adsmanager.OfferWall;

/**
 * What an offer wall's provider does for it.
 */
public interface OfferWallObjectAPIInterface {
	void Show(String adsLocation, String customId);
	void Close();
	boolean IsValid();
	void Destroy();
}
