/*
 * Stand-in for Facebook Audience Network (the pre-6.0 API this project calls): ads load for any
 * placement id the caller names in the SDK's "<app id>_<placement>" form (any other gets no
 * fill), and the ads are plain views.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View implements Ad {
	private final String placementId;
	private AdListener listener = new AbstractAdListener() {
	};

	public AdView(Context context, String placementId, AdSize size) {
		super(context);
		this.placementId = placementId;
		float density = getResources().getDisplayMetrics().density;
		setMinimumHeight((int) (size.height * density));
		setBackgroundColor(Color.rgb(0x15, 0x65, 0xc0));
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				listener.onAdClicked(AdView.this);
			}
		});
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		AdError.answerLoad(this, AdError.isPlacementId(placementId), listener);
	}

	public void destroy() {
		listener = new AbstractAdListener() {
		};
	}
}
