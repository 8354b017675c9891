package com.solsatra.adsmanager.Incentivized;

/**
 * What an incentivized ad's provider does for it.
 */
public interface IncentivizedObjectAPIInterface {
	void Show(String adsLocation, String customId, String UUID, String sidExtraData);
	void Close();
	boolean IsValid();
	void Destroy();
}
