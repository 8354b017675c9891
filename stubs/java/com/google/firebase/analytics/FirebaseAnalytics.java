/*
 * Stand-in for Firebase Analytics: it keeps the app instance id, the user id and properties and
 * the settings on the device, and logs each event it would send; nothing is sent.
 */
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

public final class FirebaseAnalytics {
	private static final String TAG = "FirebaseAnalytics";
	private static FirebaseAnalytics instance = null;

	private final SharedPreferences prefs;
	private final Map<String, String> userProperties = new HashMap<String, String>();
	private boolean collectionEnabled = true;
	private long sessionTimeout = 30 * 60 * 1000;
	private String userId = null;
	private String screen = null;

	private FirebaseAnalytics(Context context) {
		prefs = context.getSharedPreferences("firebase_analytics", Context.MODE_PRIVATE);
	}

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new FirebaseAnalytics(context.getApplicationContext());
		return instance;
	}

	public Task<String> getAppInstanceId() {
		String id = prefs.getString("app_instance_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("app_instance_id", id).commit();
		}
		return Tasks.forResult(id);
	}

	/**
	 * Events are only written to the log, with none of the checks on event names or parameter
	 * limits that the SDK applies.
	 */
	public void logEvent(String name, Bundle params) {
		if (!collectionEnabled)
			return;
		StringBuilder line = new StringBuilder("event ").append(name);
		if (params != null)
			for (String key : new TreeSet<String>(params.keySet()))
				line.append(' ').append(key).append('=').append(params.get(key));
		line.append(" user=").append(userId).append(" screen=").append(screen).append(" properties=").append(new TreeMap<String, String>(userProperties));
		Log.i(TAG, line.toString());
	}

	/** Forgets this device's data: a new app instance id, no user id or properties. */
	public void resetAnalyticsData() {
		prefs.edit().remove("app_instance_id").commit();
		userId = null;
		userProperties.clear();
	}

	/**
	 * The setting is held in memory only, so collection is on again at the next start, whereas the
	 * SDK keeps it across launches.
	 */
	public void setAnalyticsCollectionEnabled(boolean enabled) {
		collectionEnabled = enabled;
	}

	public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
		screen = screenName + "/" + (screenClassOverride != null ? screenClassOverride : activity.getClass().getSimpleName());
	}

	/**
	 * The timeout is stored but nothing here reads it, since no sessions are tracked.
	 */
	public void setSessionTimeoutDuration(long milliseconds) {
		sessionTimeout = milliseconds;
		Log.i(TAG, "session timeout " + milliseconds);
	}

	public void setUserId(String id) {
		userId = id;
	}

	public void setUserProperty(String name, String value) {
		if (value == null)
			userProperties.remove(name);
		else
			userProperties.put(name, value);
	}
}
