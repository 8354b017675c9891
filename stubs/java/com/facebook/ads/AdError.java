/*
 * Stand-in for Facebook Audience Network (the pre-6.0 API this project calls): ads load for any
 * placement the caller names (an empty one gets no fill), and the ads are plain views.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AdError {
	public static final int NO_FILL_ERROR_CODE = 1001;

	private final int errorCode;
	private final String errorMessage;

	public AdError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/** Answers a load on the main thread: no fill for an empty placement, else loaded. */
	static void answerLoad(final Ad ad, final String placementId, final AdListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (placementId == null || placementId.isEmpty())
					listener.onError(ad, new AdError(NO_FILL_ERROR_CODE, "No fill"));
				else
					listener.onAdLoaded(ad);
			}
		});
	}
}
