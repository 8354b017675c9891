/*
 * Stand-in for the AppLovin SDK (the zone-based API this project calls): ads load for any zone
 * the caller names (an empty zone is refused), and full-screen ads are plain views.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
	public interface SdkInitializationListener {
		void onSdkInitialized(AppLovinSdkConfiguration configuration);
	}

	private static AppLovinSdk instance = null;

	private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
	private final AppLovinAdService adService = new AppLovinAdService();
	private final String sdkKey;
	private String userIdentifier = null;

	private AppLovinSdk(String sdkKey) {
		this.sdkKey = sdkKey;
	}

	public static void initializeSdk(Context context, final SdkInitializationListener listener) {
		getInstance(context);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onSdkInitialized(new AppLovinSdkConfiguration() {
				});
			}
		});
	}

	/** The SDK key is the application's "applovin.sdk.key" meta-data, as with the real SDK. */
	public static synchronized AppLovinSdk getInstance(Context context) {
		if (instance == null) {
			String key = null;
			try {
				android.os.Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						android.content.pm.PackageManager.GET_META_DATA).metaData;
				key = metaData == null ? null : metaData.getString("applovin.sdk.key");
			} catch (Exception e) {
			}
			instance = new AppLovinSdk(key);
		}
		return instance;
	}

	public AppLovinSdkSettings getSettings() {
		return settings;
	}

	public String getSdkKey() {
		return sdkKey;
	}

	public AppLovinAdService getAdService() {
		return adService;
	}

	public void setUserIdentifier(String userIdentifier) {
		this.userIdentifier = userIdentifier;
	}

	public String getUserIdentifier() {
		return userIdentifier;
	}
}
