/*
 * Stand-in for Firebase Instance ID's service: an INSTANCE_ID_EVENT intent means the token was
 * refreshed, and onTokenRefresh is called.
 */
package com.google.firebase.iid;

import android.app.IntentService;
import android.content.Intent;

public class FirebaseInstanceIdService extends IntentService {
	public FirebaseInstanceIdService() {
		super("FirebaseInstanceIdService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		FirebaseInstanceId.attach(getApplicationContext());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if ("com.google.firebase.INSTANCE_ID_EVENT".equals(intent.getAction()))
			onTokenRefresh();
	}

	public void onTokenRefresh() {
	}
}
