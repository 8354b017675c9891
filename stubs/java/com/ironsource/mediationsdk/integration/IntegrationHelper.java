/*
 * Stand-in for the IronSource mediation SDK (the API generation this project calls): once
 * initialised with an app key, interstitials load on request, rewarded videos and the offer wall
 * are available, and each full-screen ad is a plain view.
 */
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {
	public static void validateIntegration(Activity activity) {
		Log.i("IntegrationHelper", "IronSource SDK integration checked for " + activity.getPackageName());
	}
}
