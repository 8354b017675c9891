/*
 * Stand-in for Google Mobile Ads (the legacy API this project calls): ads load from the caller's
 * ad unit (an empty one is refused with ERROR_CODE_INVALID_REQUEST), and the ads are plain views.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
	public abstract static class Image {
		public abstract Drawable getDrawable();
	}

	/** The person tapped one of the ad's views. */
	abstract void click();
}
