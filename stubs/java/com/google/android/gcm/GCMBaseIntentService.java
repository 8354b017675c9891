/*
 * Stand-in for the legacy GCM client library's service: it reads the intents of the C2DM
 * protocol (REGISTRATION with registration_id, unregistered or error; RECEIVE with a message or
 * message_type deleted_messages) and calls the matching callback.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
	/**
	 * This stub ignores the sender ids, which the library keeps.
	 */
	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
			if (intent.getStringExtra("registration_id") != null) {
				// Here a registration id sets the server-registration flag itself; in the library
				// only the app's setRegisteredOnServer call does.
				GCMRegistrar.registered = true;
				onRegistered(context, intent.getStringExtra("registration_id"));
			} else if (intent.getStringExtra("unregistered") != null) {
				GCMRegistrar.registered = false;
				onUnregistered(context, intent.getStringExtra("unregistered"));
			} else if (!onRecoverableError(context, intent.getStringExtra("error"))) {
				onError(context, intent.getStringExtra("error"));
			}
		} else if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
			if ("deleted_messages".equals(intent.getStringExtra("message_type")))
				onDeletedMessages(context, Integer.parseInt(intent.getStringExtra("total_deleted")));
			else
				onMessage(context, intent);
		}
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected void onDeletedMessages(Context context, int total) {
	}

	public abstract void onError(Context context, String errorId);

	protected boolean onRecoverableError(Context context, String errorId) {
		return false;
	}
}
