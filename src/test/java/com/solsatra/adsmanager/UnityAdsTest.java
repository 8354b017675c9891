/*
 * Exercises the Unity Ads provider under Robolectric: an empty game id is refused, and once
 * configured, ready placements are offered without any request call. provider() starts the game
 * and builds provider 4 whose subclass collects offered ads in order. The test shows the rewarded
 * ad, then the interstitial, and checks that each is offered again after it closes.
 */
package com.solsatra.adsmanager;

import static com.solsatra.adsmanager.AdsSupport.*;
import static org.junit.Assert.assertEquals;

import com.solsatra.adsmanager.Incentivized.BaseIncentivizedObject;
import com.solsatra.adsmanager.Interstitial.BaseInterstitialObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsTest {
	private final List<Object> ads = new ArrayList<Object>();

	private UnityAds provider() {
		startGame();
		return new UnityAds(4) {
			@Override public void OnInterstitialAvailable(BaseInterstitialObject ad) { ads.add(ad); super.OnInterstitialAvailable(ad); }
			@Override public void OnIncentivizedAvailable(BaseIncentivizedObject ad) { ads.add(ad); super.OnIncentivizedAvailable(ad); }
		};
	}

	@Test
	public void configurationIsRefusedForAnEmptyGameId() {
		// An empty game id fails at once, so the check needs no idle().
		provider().Configure("", new String[] { "rewardedVideo" }, new String[] { "video" }, true, false, false);
		assertEquals(Arrays.asList("NativeOnConfigurationFailed 4"), told());
	}

	@Test
	public void readyPlacementsBecomeAdsThatShowRewardAndComeBack() {
		UnityAds unity = provider();
		// No request call follows: both placements are offered right after configuration succeeds.
		unity.Configure("unity-game", new String[] { "rewardedVideo" }, new String[] { "video" }, true, false, true);
		idle();
		assertEquals(Arrays.asList("NativeOnConfigurationSucceeded 4", "NativeOnInterstitialAvailable 4 com.solsatra.adsmanager.UnityAdsInterstitial",
				"NativeOnIncentivizedAvailable 4 com.solsatra.adsmanager.UnityAdsIncentivized"), told());
		// Index 1 because the interstitial is offered before the incentivized ad.
		BaseIncentivizedObject rewarded = (BaseIncentivizedObject) ads.get(1);
		rewarded.ShowInternal("finish-line", "player-4", "uuid-1", "");
		idle();
		tapFullScreenAd();
		closeFullScreenAd();
		// The last line shows the rewarded placement offered again once the ad closes.
		assertEquals(Arrays.asList("NativeOnPauseGameAudio 4", "NativeOnIncentivizedOnScreen 4 finish-line rewardedVideo",
				"NativeOnIncentivizedClicked 4 finish-line rewardedVideo", "NativeOnIncentivizedReward 4 uuid-1 true finish-line rewardedVideo",
				"NativeOnIncentivizedClosed 4 finish-line rewardedVideo", "NativeOnResumeGameAudio 4",
				"NativeOnIncentivizedAvailable 4 com.solsatra.adsmanager.UnityAdsIncentivized"), told());

		((BaseInterstitialObject) ads.get(0)).ShowInternal("menu", "uuid-2");
		idle();
		closeFullScreenAd();
		// As with the rewarded ad, the interstitial is offered again after it closes.
		assertEquals(Arrays.asList("NativeOnPauseGameAudio 4", "NativeOnInterstitialOnScreen 4 menu video",
				"NativeOnInterstitialClosed 4 menu video", "NativeOnResumeGameAudio 4",
				"NativeOnInterstitialAvailable 4 com.solsatra.adsmanager.UnityAdsInterstitial"), told());
	}
}
