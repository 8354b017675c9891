/*
 * Stand-in for Facebook Audience Network (the pre-6.0 API this project calls): ads load for any
 * placement id the caller names in the SDK's "<app id>_<placement>" form (any other gets no
 * fill), and the ads are plain views.
 */
package com.facebook.ads;

public class AdSize {
	public static final AdSize BANNER_320_50 = new AdSize(320, 50);
	public static final AdSize BANNER_HEIGHT_90 = new AdSize(-1, 90);

	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
