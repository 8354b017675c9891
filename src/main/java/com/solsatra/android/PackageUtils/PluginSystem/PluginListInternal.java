/*
 * Class names of the plugins PluginDispatcher loads first, ahead of the external list.
 */
package com.solsatra.android.PackageUtils.PluginSystem;

public class PluginListInternal
{

    /**
     * Each entry must be a fully qualified class name with a no-argument constructor that
     * implements Plugin; entries that fail to load or to instantiate are skipped. List order
     * becomes dispatch order, so a plugin placed earlier gets the first chance to consume an
     * activity result.
     */
    public static String[] plugins =
            {
                    "com.solsatra.pushnotification.PushNotificationPlugin",
                    "com.solsatra.android.PackageUtils.VirtualKeyboardPlugin",
                    "com.solsatra.android.GLUtils.controller.HidControllerPlugin",
                    "com.solsatra.android.PackageUtils.GoogleAnalyticsTrackerPlugin",
                    "com.solsatra.android.PackageUtils.LogoViewPlugin",
					"com.solsatra.android.GLUtils.TrackingPlugin",
                    "com.solsatra.android.PackageUtils.AppDetectionPlugin",
                    "com.solsatra.android.PackageUtils.PermissionPlugin",
                    "com.solsatra.android.PackageUtils.ClipboardPlugin",
                    "com.solsatra.android.PackageUtils.AudioListenerPlugin",
                    "com.solsatra.android.PackageUtils.QALogsPlugin",
                    "com.solsatra.android.PackageUtils.GoogleAdIdPlugin",
                    "com.solsatra.android.PackageUtils.AdBlockerPlugin",
                    "com.solsatra.android.PackageUtils.WifiInfoPlugin",
                    "com.solsatra.android.PackageUtils.GooglePlayGamesPlugin"
            };

}
