/*
 * Stand-in for the AppLovin SDK (the zone-based API this project calls): ads load for any zone
 * the caller names (an empty zone is refused), and full-screen ads are plain views.
 */
package com.applovin.sdk;

public interface AppLovinAdClickListener {
	void adClicked(AppLovinAd ad);
}
