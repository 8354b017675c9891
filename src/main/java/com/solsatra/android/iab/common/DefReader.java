package com.solsatra.android.iab.common;

/**
 * Reads the billing's built-in definitions as they are written; it decodes nothing.
 */
public class DefReader {
	private static final DefReader instance = new DefReader();

	public static DefReader getInstance() {
		return instance;
	}

	public String decode(String value, String key) {
		return value;
	}
}
