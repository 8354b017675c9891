/*
 * Stand-in for the AppLovin SDK (the zone-based API this project calls): ads load for any zone
 * the caller names (an empty zone is refused), and full-screen ads are plain views.
 */
package com.applovin.sdk;

import java.util.Map;

public interface AppLovinAdRewardListener {
	void userRewardVerified(AppLovinAd ad, Map<String, String> response);

	void userOverQuota(AppLovinAd ad, Map<String, String> response);

	void userRewardRejected(AppLovinAd ad, Map<String, String> response);

	void validationRequestFailed(AppLovinAd ad, int responseCode);

	void userDeclinedToViewAd(AppLovinAd ad);
}
