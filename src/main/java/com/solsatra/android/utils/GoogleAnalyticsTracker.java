/*
 * Keeps a client id and a session counter in private preferences and logs each hit rather than
 * sending it. Init must run first, because activityStart and activityStop use the preferences and
 * client id it loads. activityStop measures from the time the latest activityStart recorded.
 */
package com.solsatra.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Keeps what an analytics tracker keeps on the device (the client id, the session count and the
 * running session) and logs each hit it would send.
 */
public class GoogleAnalyticsTracker {
	private static final String TAG = "GoogleAnalyticsTracker";
	private static final String PREFS = "GoogleAnalyticsTrackerPrefs";

	private static SharedPreferences prefs = null;
	private static String clientId = null;
	private static long sessionStart = 0;

	public static void Init(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		clientId = prefs.getString("clientId", null);
		// On first run a random UUID becomes the client id and is stored, so later runs reuse the
		// same id.
		if (clientId == null) {
			clientId = UUID.randomUUID().toString();
			prefs.edit().putString("clientId", clientId).apply();
		}
		Log.i(TAG, "init cid=" + clientId);
	}

	public static void activityStart(Activity activity) {
		sessionStart = System.currentTimeMillis();
		int sessions = prefs.getInt("sessions", 0) + 1;
		prefs.edit().putInt("sessions", sessions).apply();
		Log.i(TAG, "send screenview cid=" + clientId + " screen=" + activity.getClass().getSimpleName() + " session=" + sessions + " sc=start");
	}

	public static void activityStop(Activity activity) {
		// If activityStart never ran in this process, sessionStart is still 0 and the logged
		// duration is the whole current epoch time.
		long duration = System.currentTimeMillis() - sessionStart;
		Log.i(TAG, "send event cid=" + clientId + " screen=" + activity.getClass().getSimpleName() + " sc=end duration=" + duration);
	}
}
