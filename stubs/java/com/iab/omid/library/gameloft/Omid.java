/*
 * Stand-in for the IAB Open Measurement SDK: it checks its calls as the SDK does and logs the
 * sessions and events it would measure; nothing is sent.
 */
package com.iab.omid.library.gameloft;

import android.content.Context;

public class Omid {
	private static final String VERSION = "1.2.0";
	private static boolean active = false;

	public static String getVersion() {
		return VERSION;
	}

	/** Activates the SDK for an API version it supports, that is its own. */
	public static boolean activateWithOmidApiVersion(String version, Context context) {
		if (context == null)
			throw new IllegalArgumentException("Application Context cannot be null");
		active = active || VERSION.equals(version);
		return active;
	}

	public static boolean isActive() {
		return active;
	}
}
