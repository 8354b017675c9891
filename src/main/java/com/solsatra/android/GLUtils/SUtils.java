package com.solsatra.android.GLUtils;

import android.app.Activity;

/**
 * Holds the game's activity for code that has no other way to reach it. The activity sets itself
 * here before any plugin attaches.
 */
public class SUtils {
	private static Activity s_activity = null;

	public static void setActivity(Activity activity) {
		s_activity = activity;
	}

	public static Activity getActivity() {
		return s_activity;
	}

	public static void runOnUiThread(Runnable runnable) {
		s_activity.runOnUiThread(runnable);
	}
}
