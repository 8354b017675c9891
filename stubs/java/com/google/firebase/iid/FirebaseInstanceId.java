/*
 * Stand-in for Firebase Instance ID: the token of this install is a random id kept in the
 * stand-in's own preferences; each request of it is logged as the sync it would be.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class FirebaseInstanceId {
	private static Context context = null;

	/** The stand-in learns the application from its service, as the SDK does from its provider. */
	static void attach(Context applicationContext) {
		context = applicationContext;
	}

	public static FirebaseInstanceId getInstance() {
		return new FirebaseInstanceId();
	}

	public String getToken() {
		SharedPreferences prefs = context.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
		String token = prefs.getString("token", null);
		if (token == null) {
			token = UUID.randomUUID().toString();
			prefs.edit().putString("token", token).commit();
		}
		Log.i("FirebaseInstanceId", "token " + token);
		return token;
	}
}
