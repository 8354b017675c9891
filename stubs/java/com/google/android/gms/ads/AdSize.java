/*
 * Stand-in for Google Mobile Ads (the legacy API this project calls): ads load from the caller's
 * ad unit (an empty one is refused with ERROR_CODE_INVALID_REQUEST), and the ads are plain views.
 */
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize LEADERBOARD = new AdSize(728, 90);

	final int width;
	final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
