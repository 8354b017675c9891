/*
 * Stand-in for Google Mobile Ads (the legacy API this project calls): ads load from the caller's
 * ad unit (an empty one is refused with ERROR_CODE_INVALID_REQUEST), and the ads are plain views.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeContentAd;

public final class AdLoader {
	private final Builder builder;

	private AdLoader(Builder builder) {
		this.builder = builder;
	}

	public void loadAd(AdRequest request) {
		AdRequest.answer(builder.adUnitId, builder.listener, new Runnable() {
			public void run() {
				builder.contentListener.onContentAdLoaded(new NativeContentAd(builder.adUnitId, builder.listener));
			}
		});
	}

	public static final class Builder {
		private final String adUnitId;
		private NativeContentAd.OnContentAdLoadedListener contentListener;
		private AdListener listener = new AdListener() {
		};

		public Builder(Context context, String adUnitId) {
			this.adUnitId = adUnitId;
		}

		public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
			this.contentListener = listener;
			return this;
		}

		public Builder withAdListener(AdListener listener) {
			this.listener = listener;
			return this;
		}

		public AdLoader build() {
			return new AdLoader(this);
		}
	}
}
