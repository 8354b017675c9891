/*
 * Drives the Vungle ad wrapper under Robolectric and compares the ordered engine callbacks that
 * told() returns. Each test first configures the wrapper with one rewarded placement and one
 * interstitial placement. It then requests an ad, shows it and closes it through the AdsSupport
 * helpers. The anonymous subclass puts every ad object the wrapper announces into the shared ads
 * list, so a test can take the first announced ad and show it.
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
public class VungleTest {
	/**
	 * Filled by the overridden availability callbacks in configured(). JUnit builds a new test
	 * instance for each test method, so the list starts empty in every test.
	 */
	private final List<Object> ads = new ArrayList<Object>();

	private Vungle configured(String appId) {
		startGame();
		// The 6 passed to the constructor comes back as the second word of every expected engine
		// line, as in "NativeOnConfigurationSucceeded 6".
		Vungle vungle = new Vungle(6) {
			// The override records the ad and still calls super, so the wrapper's own handling of
			// the announcement runs as well.
			@Override public void OnInterstitialAvailable(BaseInterstitialObject ad) { ads.add(ad); super.OnInterstitialAvailable(ad); }
			@Override public void OnIncentivizedAvailable(BaseIncentivizedObject ad) { ads.add(ad); super.OnIncentivizedAvailable(ad); }
		};
		// REWARD-1 and INTER-1 are the placement names that end the on-screen, clicked, reward and
		// closed lines expected below.
		vungle.Configure(appId, new String[] { "REWARD-1" }, new String[] { "INTER-1" }, true);
		idle();
		return vungle;
	}

	@Test
	public void configurationIsRefusedForAnEmptyAppId() {
		// An empty app id gives only the failure callback, with no availability line after it.
		configured("");
		assertEquals(Arrays.asList("NativeOnConfigurationFailed 6"), told());
	}

	@Test
	public void interstitialPlaysAndItsCallToActionCountsAsAClick() {
		Vungle vungle = configured("vungle-app");
		vungle.RequestInterstitialInternal();
		idle();
		BaseInterstitialObject ad = (BaseInterstitialObject) ads.get(0);
		assertTrue(ad.IsValidInternal());
		ad.ShowInternal("paddock", "uuid-1");
		idle();
		// In the expected order the tap's click line comes after NativeOnResumeGameAudio, and the
		// close follows the click.
		tapFullScreenAd();
		closeFullScreenAd();
		// Once closed, the same ad object no longer reports itself valid.
		assertFalse(ad.IsValidInternal());
		assertEquals(Arrays.asList("NativeOnConfigurationSucceeded 6", "NativeOnInterstitialAvailable 6 com.solsatra.adsmanager.VungleInterstitial",
				"NativeOnPauseGameAudio 6", "NativeOnInterstitialOnScreen 6 paddock INTER-1", "NativeOnResumeGameAudio 6",
				"NativeOnInterstitialClicked 6 paddock INTER-1", "NativeOnInterstitialClosed 6 paddock INTER-1"), told());
	}

	@Test
	public void incentivizedAdRewardsACompletedView() {
		Vungle vungle = configured("vungle-app");
		vungle.RequestIncentivizedInternal();
		idle();
		((BaseIncentivizedObject) ads.get(0)).ShowInternal("garage", "player-6", "uuid-2", "");
		idle();
		closeFullScreenAd();
		// Unlike the interstitial, the rewarded ad resumes game audio only after its closed line.
		assertEquals(Arrays.asList("NativeOnConfigurationSucceeded 6", "NativeOnIncentivizedAvailable 6 com.solsatra.adsmanager.VungleIncentivized",
				"NativeOnPauseGameAudio 6", "NativeOnIncentivizedOnScreen 6 garage REWARD-1",
				"NativeOnIncentivizedReward 6 uuid-2 true garage REWARD-1", "NativeOnIncentivizedClosed 6 garage REWARD-1",
				"NativeOnResumeGameAudio 6"), told());
	}
}
