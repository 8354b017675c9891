/*
 * Stand-in for the AppLovin SDK (the zone-based API this project calls): ads load for any zone
 * the caller names (an empty zone is refused), and full-screen ads are plain views.
 */
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public interface AppLovinInterstitialAdDialog {
	void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener);

	void setAdClickListener(AppLovinAdClickListener listener);

	void setAdDisplayListener(AppLovinAdDisplayListener listener);

	void showAndRender(AppLovinAd ad);
}
