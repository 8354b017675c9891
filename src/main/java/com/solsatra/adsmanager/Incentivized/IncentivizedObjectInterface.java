package com.solsatra.adsmanager.Incentivized;

/**
 * What an incentivized ad's provider tells it.
 */
public interface IncentivizedObjectInterface {
	void OnShowError(int errorCode, String sdkLocation);
	void OnDisplay(String sdkLocation);
	void OnClose(String sdkLocation);
	void OnClick(String sdkLocation);
	void OnReward(String tid, boolean result, String sdkLocation);
}
