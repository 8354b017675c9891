/*
 * Stand-in for the auth part of Google Play services: it hands out OAuth tokens for the signed-in
 * account, one per account and scope for the life of the process.
 */
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class GoogleAuthUtil {
	private static final Map<String, String> tokens = new HashMap<String, String>();

	public static synchronized String getToken(Context context, String accountName, String scope)
			throws IOException, UserRecoverableAuthException, GoogleAuthException {
		if (accountName == null || accountName.isEmpty())
			throw new GoogleAuthException("BadUsername");
		String key = accountName + " " + scope;
		if (!tokens.containsKey(key))
			tokens.put(key, "ya29." + UUID.randomUUID().toString().replace("-", ""));
		return tokens.get(key);
	}

	public static synchronized void invalidateToken(Context context, String token) {
		tokens.values().remove(token);
	}
}
