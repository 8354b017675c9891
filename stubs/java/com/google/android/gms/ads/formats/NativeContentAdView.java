/*
 * Stand-in for Google Mobile Ads (the legacy API this project calls): ads load from the caller's
 * ad unit (an empty one is refused with ERROR_CODE_INVALID_REQUEST), and the ads are plain views.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** Holds a content ad's views: a tap on any of them is a tap on the ad. */
public class NativeContentAdView extends FrameLayout {
	private final List<View> assetViews = new ArrayList<View>();

	public NativeContentAdView(Context context) {
		super(context);
	}

	public NativeContentAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHeadlineView(View view) {
		assetViews.add(view);
	}

	public void setBodyView(View view) {
		assetViews.add(view);
	}

	public void setCallToActionView(View view) {
		assetViews.add(view);
	}

	public void setLogoView(View view) {
		assetViews.add(view);
	}

	public void setImageView(View view) {
		assetViews.add(view);
	}

	public void setAdvertiserView(View view) {
		assetViews.add(view);
	}

	public void setNativeAd(final NativeAd ad) {
		for (View view : assetViews)
			view.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					ad.click();
				}
			});
	}
}
