/*
 * Stand-in for the Moat viewability SDK: it keeps which web views it tracks and logs what it
 * would measure; nothing is sent.
 */
package com.moat.analytics.mobile.glft;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebView;

public class WebAdTracker {
	private final WebView webView;
	private Activity activity;

	WebAdTracker(WebView webView) {
		this.webView = webView;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void startTracking() {
		Log.i("Moat", "tracking started: web view " + webView.getId() + " in " + (activity == null ? "no activity" : activity.getClass().getSimpleName()));
	}

	public void stopTracking() {
		Log.i("Moat", "tracking stopped: web view " + webView.getId());
	}
}
