/*
 * Stand-in for the Vungle SDK (the 6.x API this project calls): once initialised with an app id,
 * any placement the caller names loads (none loads before), and each ad is a plain full-screen
 * view.
 */
package com.vungle.warren;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class Vungle {
	public enum Consent { OPTED_IN, OPTED_OUT }

	private static Context context = null;
	private static final Set<String> loaded = new HashSet<String>();
	static Consent consent = null;
	static String incentivizedUserId = null;

	public static void updateConsentStatus(Consent status, String consentMessageVersion) {
		consent = status;
	}

	public static void init(final String appId, final Context appContext, final InitCallback callback) {
		post(new Runnable() {
			public void run() {
				if (appId == null || appId.isEmpty()) {
					callback.onError(new IllegalArgumentException("App id is empty"));
					return;
				}
				context = appContext;
				callback.onSuccess();
			}
		});
	}

	public static void loadAd(final String placementId, final LoadAdCallback callback) {
		post(new Runnable() {
			public void run() {
				if (context == null) {
					callback.onError(placementId, new IllegalStateException("Vungle is not initialized"));
					return;
				}
				loaded.add(placementId);
				callback.onAdLoad(placementId);
			}
		});
	}

	public static boolean canPlayAd(String placementId) {
		return loaded.contains(placementId);
	}

	public static void setIncentivizedFields(String userId, String title, String body, String keepWatching, String close) {
		incentivizedUserId = userId;
	}

	/** Plays the ad: a tap on it is a tap on its call to action, and closing it completes it. */
	public static void playAd(final String placementId, AdConfig config, final PlayAdCallback callback) {
		if (!loaded.remove(placementId)) {
			callback.onError(placementId, new IllegalStateException("Ad is not loaded"));
			return;
		}
		final boolean[] ctaClicked = { false };
		Dialog dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		View ad = new View(context);
		ad.setBackgroundColor(Color.rgb(0x00, 0x83, 0x8f));
		ad.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ctaClicked[0] = true;
			}
		});
		dialog.setContentView(ad);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				callback.onAdEnd(placementId, true, ctaClicked[0]);
			}
		});
		dialog.show();
		callback.onAdStart(placementId);
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
