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

/**
 * A rewarded video. Watching it to the end (closing it) completes it, and the reward is credited
 * to the reward data's user when there is one.
 */
public class RewardedVideoAd implements Ad {
	private final Context context;
	private final String placementId;
	private S2SRewardedVideoAdExtendedListener listener;
	private RewardData rewardData;

	public RewardedVideoAd(Context context, String placementId) {
		this.context = context;
		this.placementId = placementId;
	}

	public void setAdListener(S2SRewardedVideoAdExtendedListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		AdError.answerLoad(this, AdError.isPlacementId(placementId), listener);
	}

	/** Loads the ad that a bid won: an empty bid payload gets no fill. */
	public void loadAdFromBid(String bidPayload) {
		AdError.answerLoad(this, bidPayload != null && !bidPayload.isEmpty(), listener);
	}

	public void setRewardData(RewardData rewardData) {
		this.rewardData = rewardData;
	}

	public boolean show() {
		final S2SRewardedVideoAdExtendedListener current = listener;
		Dialog dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		View ad = new View(context);
		ad.setBackgroundColor(Color.rgb(0x15, 0x65, 0xc0));
		ad.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				current.onAdClicked(RewardedVideoAd.this);
			}
		});
		dialog.setContentView(ad);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				current.onRewardedVideoCompleted();
				if (rewardData != null && rewardData.userId != null && !rewardData.userId.isEmpty())
					current.onRewardServerSuccess();
				else
					current.onRewardServerFailed();
				current.onRewardedVideoClosed();
				current.onRewardedVideoActivityDestroyed();
			}
		});
		dialog.show();
		current.onLoggingImpression(this);
		return true;
	}

	public void destroy() {
	}
}
