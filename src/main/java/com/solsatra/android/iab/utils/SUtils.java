package com.solsatra.android.iab.utils;

import android.content.Context;

/**
 * The billing's context and its stored records.
 */
public class SUtils {
	private static Context context = null;

	public static void setContext(Context c) {
		context = c;
	}

	public static Context getContext() {
		return context;
	}

	public static String getPreferenceString(String key, String prefsName) {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, null);
	}

	public static void setPreference(String key, String value, String prefsName) {
		context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/** An int is kept as its text, so every record reads back as a string. */
	public static void setPreference(String key, int value, String prefsName) {
		setPreference(key, String.valueOf(value), prefsName);
	}
}
