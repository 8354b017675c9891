/*
 * Stand-in for the IronSource mediation SDK (the API generation this project calls): once
 * initialised with an app key, interstitials load on request, rewarded videos and the offer wall
 * are available, and each full-screen ad is a plain view.
 */
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;

public interface RewardedVideoListener {
	void onRewardedVideoAdOpened();

	void onRewardedVideoAdClosed();

	void onRewardedVideoAvailabilityChanged(boolean available);

	void onRewardedVideoAdStarted();

	void onRewardedVideoAdEnded();

	void onRewardedVideoAdRewarded(Placement placement);

	void onRewardedVideoAdShowFailed(IronSourceError error);

	void onRewardedVideoAdClicked(Placement placement);
}
