/*
 * Checks AppLovin's interstitial and incentivized flows under Robolectric. configured() builds
 * provider 3, whose subclass collects every offered ad. Each test requests an ad, shows it, taps
 * and dismisses the full-screen dialog, then compares the callback lines the engine got.
 */
package com.solsatra.adsmanager;

import static com.solsatra.adsmanager.AdsSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solsatra.adsmanager.Incentivized.BaseIncentivizedObject;
import com.solsatra.adsmanager.Interstitial.BaseInterstitialObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLovinTest {
	private final List<Object> ads = new ArrayList<Object>();

	private AppLovin configured() {
		startGame();
		AppLovin appLovin = new AppLovin(3) {
			@Override public void OnInterstitialAvailable(BaseInterstitialObject ad) { ads.add(ad); super.OnInterstitialAvailable(ad); }
			@Override public void OnIncentivizedAvailable(BaseIncentivizedObject ad) { ads.add(ad); super.OnIncentivizedAvailable(ad); }
		};
		// The zones reappear in the callbacks: reward-zone on incentivized lines, inter-zone on
		// interstitial lines.
		appLovin.Configure(new String[] { "reward-zone" }, new String[] { "inter-zone" }, true, false, false);
		idle();
		assertEquals(Arrays.asList("NativeOnConfigurationSucceeded 3"), told());
		return appLovin;
	}

	@Test
	public void interstitialShowsPausingGameAudioAndIsClickedAndHidden() {
		AppLovin appLovin = configured();
		appLovin.RequestInterstitialInternal();
		idle();
		((BaseInterstitialObject) ads.get(0)).ShowInternal("race-end", "uuid-1");
		idle();
		tapFullScreenAd();
		closeFullScreenAd();
		assertEquals(Arrays.asList("NativeOnInterstitialAvailable 3 com.solsatra.adsmanager.AppLovinInterstitial", "NativeOnPauseGameAudio 3",
				"NativeOnInterstitialOnScreen 3 race-end inter-zone", "NativeOnInterstitialClicked 3 race-end inter-zone",
				"NativeOnInterstitialClosed 3 race-end inter-zone", "NativeOnResumeGameAudio 3"), told());
	}

	@Test
	public void incentivizedAdRewardsOnceWhenHidden() {
		AppLovin appLovin = configured();
		appLovin.RequestIncentivizedInternal();
		idle();
		BaseIncentivizedObject ad = (BaseIncentivizedObject) ads.get(0);
		assertTrue(ad.IsValidInternal());
		ad.ShowInternal("tyre-shop", "player-1", "uuid-2", "x");
		idle();
		// Showing spends the ad, so it is no longer valid and cannot be shown twice.
		assertFalse(ad.IsValidInternal());
		// The user id joins player, placement, uuid and the last argument with '|':
		// player-1|tyre-shop|uuid-2|x.
		assertEquals("player-1|tyre-shop|uuid-2|x", appLovin.instance.getUserIdentifier());
		tapFullScreenAd();
		closeFullScreenAd();
		// The reward comes once, before the Closed line and the audio resume.
		assertEquals(Arrays.asList("NativeOnIncentivizedAvailable 3 com.solsatra.adsmanager.AppLovinIncentivized", "NativeOnPauseGameAudio 3",
				"NativeOnIncentivizedOnScreen 3 tyre-shop reward-zone", "NativeOnIncentivizedClicked 3 tyre-shop reward-zone",
				"NativeOnIncentivizedReward 3 uuid-2 true tyre-shop reward-zone", "NativeOnIncentivizedClosed 3 tyre-shop reward-zone",
				"NativeOnResumeGameAudio 3"), told());
	}
}
