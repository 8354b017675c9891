/*
 * Stand-in for Firebase Dynamic Links: it reads the link an app was opened with and builds long
 * links from their parameters, as the service documents them; short links need the service,
 * which is not here, so they fail.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {
	private final Uri link;
	private final long clickTimestamp;
	private final int minimumAppVersion;

	PendingDynamicLinkData(Uri link, long clickTimestamp, int minimumAppVersion) {
		this.link = link;
		this.clickTimestamp = clickTimestamp;
		this.minimumAppVersion = minimumAppVersion;
	}

	public Uri getLink() {
		return link;
	}

	public long getClickTimestamp() {
		return clickTimestamp;
	}

	public int getMinimumAppVersion() {
		return minimumAppVersion;
	}
}
