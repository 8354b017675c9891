/*
 * Stand-in for Crashlytics: it keeps the keys, user id and log of this run as the crash report
 * would carry them, and logs each non-fatal report it would send; nothing is sent.
 */
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Crashlytics extends Kit {
	private static final String TAG = "Crashlytics";
	private static Crashlytics instance = null;
	private static final Map<String, String> keys = new TreeMap<String, String>();
	private static final List<String> log = new ArrayList<String>();
	private static String userIdentifier = null;

	public Crashlytics() {
		instance = this;
	}

	public static Crashlytics getInstance() {
		if (instance == null)
			throw new IllegalStateException("Crashlytics must be initialized by calling Fabric.with(Context) prior to calling Crashlytics.getInstance()");
		return instance;
	}

	private static void setKey(String key, Object value) {
		keys.put(key, String.valueOf(value));
	}

	public static void setUserIdentifier(String identifier) {
		userIdentifier = identifier;
	}

	public static void log(String message) {
		log.add(message);
		Log.i(TAG, "log " + message);
	}

	public static void setInt(String key, int value) {
		setKey(key, value);
	}

	public static void setFloat(String key, float value) {
		setKey(key, value);
	}

	public static void setDouble(String key, double value) {
		setKey(key, value);
	}

	public static void setBool(String key, boolean value) {
		setKey(key, value);
	}

	public static void setString(String key, String value) {
		setKey(key, value);
	}

	/** The non-fatal report: the throwable's stack with this run's user, keys and log. */
	public static void logException(Throwable throwable) {
		StringBuilder report = new StringBuilder("non-fatal ").append(throwable.getClass().getName());
		for (StackTraceElement element : throwable.getStackTrace())
			report.append(" at ").append(element);
		Log.i(TAG, report.append(" user=").append(userIdentifier).append(" keys=").append(keys).append(" log=").append(log).toString());
	}

	public void crash() {
		throw new RuntimeException("This is a crash");
	}
}
