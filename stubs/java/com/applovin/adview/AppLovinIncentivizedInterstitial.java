/*
 * Stand-in for the AppLovin SDK (the zone-based API this project calls): ads load for any zone
 * the caller names (an empty zone is refused), and full-screen ads are plain views.
 */
package com.applovin.adview;

import android.content.Context;
import android.content.DialogInterface;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

/** A rewarded video of a zone: watched to the end (closed), its reward is verified. */
public class AppLovinIncentivizedInterstitial {
	private final String zoneId;
	private final AppLovinSdk sdk;
	private AppLovinAd ad = null;

	private AppLovinIncentivizedInterstitial(String zoneId, AppLovinSdk sdk) {
		this.zoneId = zoneId;
		this.sdk = sdk;
	}

	public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
		return new AppLovinIncentivizedInterstitial(zoneId, sdk);
	}

	public void preload(final AppLovinAdLoadListener listener) {
		sdk.getAdService().loadNextAdForZoneId(zoneId, new AppLovinAdLoadListener() {
			public void adReceived(AppLovinAd received) {
				ad = received;
				listener.adReceived(received);
			}

			public void failedToReceiveAd(int errorCode) {
				listener.failedToReceiveAd(errorCode);
			}
		});
	}

	public boolean isAdReadyToDisplay() {
		return ad != null;
	}

	public void show(Context context, final AppLovinAdRewardListener rewardListener,
			final AppLovinAdVideoPlaybackListener playbackListener, final AppLovinAdDisplayListener displayListener,
			AppLovinAdClickListener clickListener) {
		final AppLovinAd shown = ad;
		ad = null;
		AppLovinInterstitialAd.show(context, shown, clickListener, new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				playbackListener.videoPlaybackEnded(shown, 100, true);
				Map<String, String> response = new HashMap<String, String>();
				response.put("user_id", String.valueOf(sdk.getUserIdentifier()));
				rewardListener.userRewardVerified(shown, response);
				displayListener.adHidden(shown);
			}
		});
		displayListener.adDisplayed(shown);
		playbackListener.videoPlaybackBegan(shown);
	}
}
