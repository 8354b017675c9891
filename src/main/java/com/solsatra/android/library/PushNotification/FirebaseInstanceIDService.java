/*
 * On a Firebase token refresh, fetches the current instance ID token and discards it, so nothing
 * is stored or sent from here.
 */
package com.solsatra.android.library.PushNotification;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseInstanceIDService extends FirebaseInstanceIdService
{
	public FirebaseInstanceIDService()
	{
	}
	
	@Override
	public void onTokenRefresh()
	{
		// Get updated InstanceID token.
		FirebaseInstanceId.getInstance().getToken();
	}
}
