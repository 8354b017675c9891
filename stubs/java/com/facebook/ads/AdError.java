/*
 * Stand-in for Facebook Audience Network (the pre-6.0 API this project calls): ads load for any
 * placement id the caller names in the SDK's "<app id>_<placement>" form (any other gets no
 * fill), and the ads are plain views.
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

	static boolean isPlacementId(String placementId) {
		return placementId != null && placementId.matches("\\d+_\\d+");
	}

	/**
	 * Answers a load on the main thread: loaded for a placement id of the form
	 * "<app id>_<placement>" (or a bid), else the error of a placement that does not exist.
	 */
	static void answerLoad(final Ad ad, final boolean valid, final AdListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!valid)
					listener.onError(ad, new AdError(NO_FILL_ERROR_CODE, "No fill"));
				else
					listener.onAdLoaded(ad);
			}
		});
	}
}
