package com.solsatra.adsmanager.Banner;

/**
 * What a banner's provider does for it.
 */
public interface BannerObjectAPIInterface {
	void Show(int anchorX, int anchorY, int anchor, String adsLocation, String UUID);
	void Close();
	void Move(int anchorX, int anchorY, int anchor);
	boolean IsValid();
	void Destroy();
}
