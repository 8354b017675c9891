/*
 * Keeps one public static array of fully qualified class names for the plugin classes, written as
 * strings; the class holds no other state or behavior.
 */
package com.solsatra.android.library.PackageUtils.PluginSystem;

/**
 * Get all the plugins classes.
 */

public class PluginListInternal {

	/**
	 * The names are plain strings, so this file compiles whether or not each listed class exists,
	 * and turning a name into a class needs a run-time lookup such as Class.forName. The array is
	 * not final, so any code can replace it or change its 21 entries.
	 */
	public static String[] list = { "com.solsatra.android.library.PushNotification.PushNotificationPlugin",
									"com.solsatra.android.library.PackageUtils.VirtualKeyboardPlugin",
									"com.solsatra.android.library.PackageUtils.VideoPlayerPlugin",
									"com.solsatra.android.library.GLUtils.controller.HidControllerPlugin",
									"com.solsatra.android.library.PackageUtils.GoogleAnalyticsTrackerPlugin",
									"com.solsatra.android.library.PackageUtils.LocationPlugin",
									"com.solsatra.android.library.PackageUtils.LogoViewPlugin",
									"com.solsatra.android.library.GLUtils.TrackingPlugin",
									"com.solsatra.android.library.PackageUtils.AppDetectionPlugin",
									"com.solsatra.android.library.PackageUtils.PermissionPlugin",
									"com.solsatra.android.library.PackageUtils.ClipboardPlugin",
									"com.solsatra.android.library.PackageUtils.AudioListenerPlugin",
									"com.solsatra.android.library.PackageUtils.QALogsPlugin",
									"com.solsatra.android.library.PackageUtils.GoogleAdIdPlugin",
									"com.solsatra.android.library.PackageUtils.AdBlockerPlugin",
									"com.solsatra.android.library.PackageUtils.WifiInfoPlugin",
									"com.solsatra.adsmanager.AdsManagerPlugin",
									"com.solsatra.glads.GLAdsV2Plugin",
									"com.solsatra.popupslib.PopupslibPlugin",
									"com.solsatra.GLSocialLib.SocialPlugin",
									"com.solsatra.android.iab.InAppBillingPlugin" };
}
