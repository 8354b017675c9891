/*
 * Stand-in for the AppLovin SDK (the zone-based API this project calls): ads load for any zone
 * the caller names (an empty zone is refused), and full-screen ads are plain views.
 */
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {
	public static final int INVALID_ZONE = -7;

	/** Answers on the main thread: an ad of the zone, or INVALID_ZONE for an empty one. */
	public void loadNextAdForZoneId(final String zoneId, final AppLovinAdLoadListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (zoneId == null || zoneId.isEmpty()) {
					listener.failedToReceiveAd(INVALID_ZONE);
					return;
				}
				listener.adReceived(new AppLovinAd() {
					public String getZoneId() {
						return zoneId;
					}
				});
			}
		});
	}
}
