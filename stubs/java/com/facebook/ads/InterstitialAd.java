/*
 * Stand-in for Facebook Audience Network (the pre-6.0 API this project calls): ads load for any
 * placement id the caller names in the SDK's "<app id>_<placement>" form (any other gets no
 * fill), and the ads are plain views.
 */
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

public class InterstitialAd implements Ad {
	private final Context context;
	private final String placementId;
	private InterstitialAdListener listener = new AbstractAdListener() {
	};

	public InterstitialAd(Context context, String placementId) {
		this.context = context;
		this.placementId = placementId;
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		AdError.answerLoad(this, AdError.isPlacementId(placementId), listener);
	}

	/** Shows the ad full screen: a tap on it is a click, closing it dismisses it. */
	public boolean show() {
		Dialog dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		View ad = new View(context);
		ad.setBackgroundColor(Color.rgb(0x15, 0x65, 0xc0));
		ad.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onAdClicked(InterstitialAd.this);
			}
		});
		dialog.setContentView(ad);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				listener.onInterstitialDismissed(InterstitialAd.this);
			}
		});
		dialog.show();
		listener.onInterstitialDisplayed(this);
		listener.onLoggingImpression(this);
		return true;
	}

	public void destroy() {
		listener = new AbstractAdListener() {
		};
	}
}
