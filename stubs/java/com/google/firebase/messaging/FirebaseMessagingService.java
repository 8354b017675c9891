/*
 * Stand-in for Firebase Cloud Messaging's service: each MESSAGING_EVENT intent it is started with
 * is a message, handed to onMessageReceived off the main thread.
 */
package com.google.firebase.messaging;

import android.app.IntentService;
import android.content.Intent;

public class FirebaseMessagingService extends IntentService {
	public FirebaseMessagingService() {
		super("FirebaseMessagingService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if ("com.google.firebase.MESSAGING_EVENT".equals(intent.getAction()) && intent.getExtras() != null)
			onMessageReceived(new RemoteMessage(intent.getExtras()));
	}

	public void onMessageReceived(RemoteMessage message) {
	}
}
