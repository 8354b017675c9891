/*
 * Stand-in for Facebook Audience Network (the pre-6.0 API this project calls): ads load for any
 * placement id the caller names in the SDK's "<app id>_<placement>" form (any other gets no
 * fill), and the ads are plain views.
 */
package com.facebook.ads;

import android.content.Context;

import java.util.UUID;

public class BidderTokenProvider {
	/** A fresh token for each bid request. */
	public static String getBidderToken(Context context) {
		return UUID.randomUUID().toString();
	}
}
