/*
 * Stand-in for the IronSource mediation SDK (the API generation this project calls): once
 * initialised with an app key, interstitials load on request, rewarded videos and the offer wall
 * are available, and each full-screen ad is a plain view.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {
	private static Activity activity = null;
	private static boolean interstitialReady = false;
	private static InterstitialListener interstitialListener;
	private static RewardedVideoListener rewardedVideoListener;
	private static OfferwallListener offerwallListener;
	static boolean adaptersDebug = false;
	static boolean consent = false;
	static IronSourceSegment segment = null;
	static String userId = null;
	static String dynamicUserId = null;

	public static void setAdaptersDebug(boolean enabled) {
		adaptersDebug = enabled;
	}

	public static void setSegment(IronSourceSegment ironSourceSegment) {
		segment = ironSourceSegment;
	}

	public static void setInterstitialListener(InterstitialListener listener) {
		interstitialListener = listener;
	}

	public static void setRewardedVideoListener(RewardedVideoListener listener) {
		rewardedVideoListener = listener;
	}

	public static void setOfferwallListener(OfferwallListener listener) {
		offerwallListener = listener;
	}

	public static void setConsent(boolean userConsent) {
		consent = userConsent;
	}

	public static void setUserId(String id) {
		userId = id;
	}

	public static boolean setDynamicUserId(String id) {
		dynamicUserId = id;
		return true;
	}

	/** Starts the SDK for the app key; an empty key leaves it uninitialised. */
	public static void init(Activity act, String appKey) {
		if (appKey == null || appKey.isEmpty())
			return;
		activity = act;
		post(new Runnable() {
			public void run() {
				rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
				offerwallListener.onOfferwallAvailable(true);
			}
		});
	}

	public static void loadInterstitial() {
		post(new Runnable() {
			public void run() {
				if (activity == null) {
					interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(IronSourceError.ERROR_CODE_INIT_FAILED, "init() had not been called"));
					return;
				}
				interstitialReady = true;
				interstitialListener.onInterstitialAdReady();
			}
		});
	}

	public static boolean isInterstitialReady() {
		return interstitialReady;
	}

	public static boolean isRewardedVideoAvailable() {
		return activity != null;
	}

	public static boolean isRewardedVideoPlacementCapped(String placementName) {
		// Always false in this stub, so no placement is ever capped. The real SDK reports true
		// once a placement has reached its configured cap.
		return false;
	}

	public static boolean isOfferwallAvailable() {
		return activity != null;
	}

	public static void showInterstitial(String placementName) {
		if (!interstitialReady) {
			interstitialListener.onInterstitialAdShowFailed(new IronSourceError(IronSourceError.ERROR_NO_ADS_TO_SHOW, "No ads to show"));
			return;
		}
		interstitialReady = false;
		show(new View.OnClickListener() {
			public void onClick(View v) {
				interstitialListener.onInterstitialAdClicked();
			}
		}, new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				interstitialListener.onInterstitialAdClosed();
			}
		});
		interstitialListener.onInterstitialAdOpened();
		interstitialListener.onInterstitialAdShowSucceeded();
	}

	/** Plays a rewarded video: watched to the end (closed), it rewards its placement. */
	public static void showRewardedVideo(String placementName) {
		if (activity == null) {
			rewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError(IronSourceError.ERROR_NO_ADS_TO_SHOW, "No ads to show"));
			return;
		}
		final Placement placement = new Placement(placementName);
		show(new View.OnClickListener() {
			public void onClick(View v) {
				rewardedVideoListener.onRewardedVideoAdClicked(placement);
			}
		}, new DialogInterface.OnDismissListener() {
			// Any dismissal counts as watching to the end here, so the reward always fires on
			// close. The real SDK rewards only a video played to completion.
			public void onDismiss(DialogInterface d) {
				rewardedVideoListener.onRewardedVideoAdEnded();
				rewardedVideoListener.onRewardedVideoAdRewarded(placement);
				rewardedVideoListener.onRewardedVideoAdClosed();
			}
		});
		rewardedVideoListener.onRewardedVideoAdOpened();
		rewardedVideoListener.onRewardedVideoAdStarted();
	}

	public static void showOfferwall(String placementName) {
		if (activity == null) {
			offerwallListener.onOfferwallShowFailed(new IronSourceError(IronSourceError.ERROR_NO_ADS_TO_SHOW, "No ads to show"));
			return;
		}
		show(null, new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				offerwallListener.onOfferwallClosed();
			}
		});
		offerwallListener.onOfferwallOpened();
	}

	private static void show(View.OnClickListener onClick, DialogInterface.OnDismissListener onClose) {
		Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
		View ad = new View(activity);
		ad.setBackgroundColor(Color.rgb(0x6a, 0x1b, 0x9a));
		ad.setOnClickListener(onClick);
		dialog.setContentView(ad);
		dialog.setOnDismissListener(onClose);
		dialog.show();
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
