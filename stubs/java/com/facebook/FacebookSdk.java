/*
 * Stand-in for the Facebook SDK (the API this project calls). Login and dialogs run through
 * activity results as with the SDK: an accepted login gives a token made from the request, a
 * dialog accepted completes and a cancelled one cancels. Graph requests need the Graph API, which
 * cannot be reached here, so each answers the error the SDK gives then.
 */
package com.facebook;

public final class FacebookSdk {
	static boolean autoInitEnabled = false;
	static boolean autoLogAppEventsEnabled = false;
	static boolean initialized = false;

	public static void setAutoInitEnabled(boolean enabled) {
		autoInitEnabled = enabled;
	}

	public static void setAutoLogAppEventsEnabled(boolean enabled) {
		autoLogAppEventsEnabled = enabled;
	}

	public static void fullyInitialize() {
		initialized = true;
	}
}
