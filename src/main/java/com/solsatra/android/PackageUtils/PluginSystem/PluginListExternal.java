/*
 * Second class-name list PluginDispatcher loads, after the internal list.
 */
package com.solsatra.android.PackageUtils.PluginSystem;

public class PluginListExternal
{
    /**
     * Order here sets each plugin's place in the dispatch order; names that cannot be loaded are
     * skipped.
     */
    public static String[] plugins =
    {
		"com.solsatra.android.SendInfoPlugin",
		"com.solsatra.android.PackageUtils.AndroidUtilsPlugin",
		"com.solsatra.android.GLUtils.controller.ControllerPointerPlugin",
		"com.solsatra.Atlas.AtlasPlugin",
		"com.solsatra.android.phantom.frameworks.Firebase.Crashlytics.CrashlyticsPlugin",
		"com.solsatra.android.phantom.frameworks.Firebase.Analytics.AnalyticsPlugin",
        "com.solsatra.android.phantom.frameworks.Firebase.App.AppPlugin",
        "com.solsatra.android.phantom.frameworks.Firebase.DynamicLinks.DynamicLinksPlugin"
    };
}
