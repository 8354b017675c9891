package com.solsatra.android.library;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

/**
 * Detects which apps are installed on the device: those that a person can launch.
 */
public class AppDetection {
	private static final String TAG = "AppDetection";

	public static void init(Activity activity) {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		StringBuilder installed = new StringBuilder();
		for (ResolveInfo app : activity.getPackageManager().queryIntentActivities(launcher, 0))
			installed.append(' ').append(app.activityInfo.packageName);
		Log.i(TAG, "Installed apps:" + installed);
	}
}
