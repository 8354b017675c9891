package com.solsatra.android.library;

import java.util.HashMap;

/**
 * Values shared across the library for the life of the process, by key.
 */
public class DataSharing {
	private static final HashMap<String, String> values = new HashMap<String, String>();

	public static synchronized String getSharedValue(String key) {
		return values.get(key);
	}

	public static synchronized void setSharedValue(String key, String value) {
		values.put(key, value);
	}
}
