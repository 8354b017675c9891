/*
 * Stand-in for the Vungle SDK (the 6.x API this project calls): once initialised with an app id,
 * any placement the caller names loads (none loads before), and each ad is a plain full-screen
 * view.
 */
package com.vungle.warren;

public interface PlayAdCallback {
	void onAdStart(String placementId);

	void onAdEnd(String placementId, boolean completed, boolean isCTAClicked);

	void onError(String placementId, Throwable throwable);
}
