/*
 * Stand-in for the IAB Open Measurement SDK: it checks its calls as the SDK does and logs the
 * sessions and events it would measure; nothing is sent.
 */
package com.iab.omid.library.gameloft.adsession;

import android.webkit.WebView;

public class AdSessionContext {
	final Partner partner;
	final WebView webView;

	private AdSessionContext(Partner partner, WebView webView) {
		this.partner = partner;
		this.webView = webView;
	}

	public static AdSessionContext createHtmlAdSessionContext(Partner partner, WebView webView, String customReferenceData) {
		if (partner == null || webView == null)
			throw new IllegalArgumentException("Partner and WebView are required");
		return new AdSessionContext(partner, webView);
	}
}
