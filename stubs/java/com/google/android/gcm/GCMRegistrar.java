/*
 * Stand-in for the legacy GCM client library's registrar: it keeps whether this device's
 * registration was taken by the server.
 */
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {
	static boolean registered = false;

	public static boolean isRegisteredOnServer(Context context) {
		return registered;
	}
}
