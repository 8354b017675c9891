/*
 * Stand-in for the AppLovin SDK (the zone-based API this project calls): ads load for any zone
 * the caller names (an empty zone is refused), and full-screen ads are plain views.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
	static boolean hasUserConsent = false;
	static boolean isAgeRestrictedUser = false;

	public static void setHasUserConsent(boolean consent, Context context) {
		hasUserConsent = consent;
	}

	public static void setIsAgeRestrictedUser(boolean restricted, Context context) {
		isAgeRestrictedUser = restricted;
	}
}
