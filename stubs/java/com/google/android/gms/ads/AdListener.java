/*
 * Stand-in for Google Mobile Ads (the legacy API this project calls): ads load from the caller's
 * ad unit (an empty one is refused with ERROR_CODE_INVALID_REQUEST), and the ads are plain views.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLeftApplication() {
	}

	public void onAdOpened() {
	}

	public void onAdLoaded() {
	}
}
