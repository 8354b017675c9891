/*
 * Stand-in for Facebook Audience Network (the pre-6.0 API this project calls): ads load for any
 * placement id the caller names in the SDK's "<app id>_<placement>" form (any other gets no
 * fill), and the ads are plain views.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/** A native ad whose headline is the placement it was loaded for. */
public class NativeAd implements Ad {
	public static class Image {
	}

	private final String placementId;
	private NativeAdListener listener;

	public NativeAd(Context context, String placementId) {
		this.placementId = placementId;
	}

	public void setAdListener(NativeAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		AdError.answerLoad(this, AdError.isPlacementId(placementId), listener);
	}

	public String getAdHeadline() {
		return placementId;
	}

	public String getAdBodyText() {
		return null;
	}

	public String getAdCallToAction() {
		return null;
	}

	public String getAdSocialContext() {
		return null;
	}

	public Image getAdCoverImage() {
		return new Image();
	}

	public Image getAdIcon() {
		return new Image();
	}

	public void registerViewForInteraction(View view, MediaView mediaView) {
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onAdClicked(NativeAd.this);
			}
		});
	}

	public void registerViewForInteraction(View view, MediaView mediaView, ImageView iconView) {
		registerViewForInteraction(view, mediaView);
	}

	public void destroy() {
	}
}
