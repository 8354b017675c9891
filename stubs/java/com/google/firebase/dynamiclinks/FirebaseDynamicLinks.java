/*
 * Stand-in for Firebase Dynamic Links: it reads the link an app was opened with and builds long
 * links from their parameters, as the service documents them; short links need the service,
 * which is not here, so they fail.
 */
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

public class FirebaseDynamicLinks {
	private final FirebaseApp app;

	private FirebaseDynamicLinks(FirebaseApp app) {
		this.app = app;
	}

	public static FirebaseDynamicLinks getInstance() {
		return new FirebaseDynamicLinks(FirebaseApp.getInstance());
	}

	/**
	 * The deep link of a dynamic link the app was opened with (its "link" parameter, with "amv"
	 * the minimum version), the opening link itself otherwise, or null when there is none.
	 */
	public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
		Uri data = intent == null ? null : intent.getData();
		if (data == null)
			return Tasks.forResult(null);
		String link = data.getQueryParameter("link");
		String minimumVersion = data.getQueryParameter("amv");
		return Tasks.forResult(new PendingDynamicLinkData(link != null ? Uri.parse(link) : data, System.currentTimeMillis(),
				minimumVersion != null ? Integer.parseInt(minimumVersion) : 0));
	}

	public DynamicLink.Builder createDynamicLink() {
		return new DynamicLink.Builder(app.getApplicationContext().getPackageName());
	}
}
