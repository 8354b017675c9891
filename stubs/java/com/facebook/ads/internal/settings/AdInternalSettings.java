/*
 * Stand-in for Facebook Audience Network (the pre-6.0 API this project calls): ads load for any
 * placement the caller names (an empty one gets no fill), and the ads are plain views.
 */
package com.facebook.ads.internal.settings;

public class AdInternalSettings {
	static boolean testMode = false;
	static boolean debugBuild = false;

	public static void setTestMode(boolean testMode) {
		AdInternalSettings.testMode = testMode;
	}

	public static void clearTestDevices() {
	}

	public static void setDebugBuild(boolean debugBuild) {
		AdInternalSettings.debugBuild = debugBuild;
	}
}
