/*
 * Stand-in for the AppLovin SDK (the zone-based API this project calls): ads load for any zone
 * the caller names (an empty zone is refused), and full-screen ads are plain views.
 */
package com.applovin.adview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {
	public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, final Context context) {
		return new AppLovinInterstitialAdDialog() {
			private AppLovinAdVideoPlaybackListener playbackListener;
			private AppLovinAdClickListener clickListener;
			private AppLovinAdDisplayListener displayListener;

			public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
				playbackListener = listener;
			}

			public void setAdClickListener(AppLovinAdClickListener listener) {
				clickListener = listener;
			}

			public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
				displayListener = listener;
			}

			public void showAndRender(final AppLovinAd ad) {
				show(context, ad, clickListener, new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface d) {
						playbackListener.videoPlaybackEnded(ad, 100, true);
						displayListener.adHidden(ad);
					}
				});
				displayListener.adDisplayed(ad);
				playbackListener.videoPlaybackBegan(ad);
			}
		};
	}

	/** Shows the ad full screen: a tap on it is a click, and closing it hides it. */
	static void show(Context context, final AppLovinAd ad, final AppLovinAdClickListener clickListener,
			DialogInterface.OnDismissListener onHidden) {
		Dialog dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		View view = new View(context);
		view.setBackgroundColor(Color.rgb(0xc6, 0x28, 0x28));
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clickListener.adClicked(ad);
			}
		});
		dialog.setContentView(view);
		dialog.setOnDismissListener(onHidden);
		dialog.show();
	}
}
