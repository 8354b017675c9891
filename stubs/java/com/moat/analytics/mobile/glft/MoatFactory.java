/*
 * Stand-in for the Moat viewability SDK: it keeps which web views it tracks and logs what it
 * would measure; nothing is sent.
 */
package com.moat.analytics.mobile.glft;

import android.webkit.WebView;

public class MoatFactory {
	public static MoatFactory create() {
		return new MoatFactory();
	}

	public WebAdTracker createWebAdTracker(WebView webView) {
		if (!MoatAnalytics.getInstance().started)
			throw new IllegalStateException("MoatAnalytics is not started");
		return new WebAdTracker(webView);
	}
}
