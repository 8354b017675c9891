/*
 * Stand-in for Google Mobile Ads (the legacy API this project calls): ads load from the caller's
 * ad unit (an empty one is refused with ERROR_CODE_INVALID_REQUEST), and the ads are plain views.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

import java.util.ArrayList;
import java.util.List;

/** A content ad whose headline is the ad unit it was loaded for; it has no pictures. */
public class NativeContentAd extends NativeAd {
	public interface OnContentAdLoadedListener {
		void onContentAdLoaded(NativeContentAd ad);
	}

	private final String adUnitId;
	private AdListener listener;

	public NativeContentAd(String adUnitId, AdListener listener) {
		this.adUnitId = adUnitId;
		this.listener = listener;
	}

	public CharSequence getHeadline() {
		return adUnitId;
	}

	public CharSequence getBody() {
		return null;
	}

	public CharSequence getCallToAction() {
		return null;
	}

	public CharSequence getAdvertiser() {
		return null;
	}

	public NativeAd.Image getLogo() {
		return null;
	}

	public List<NativeAd.Image> getImages() {
		return new ArrayList<NativeAd.Image>();
	}

	public void destroy() {
		listener = new AdListener() {
		};
	}

	@Override
	void click() {
		listener.onAdOpened();
		listener.onAdLeftApplication();
	}
}
