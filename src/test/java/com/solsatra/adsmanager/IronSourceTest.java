/*
 * Exercises the IronSource provider under Robolectric: configuration refusals, interstitial,
 * rewarded video and offer wall. provider() starts the game and builds provider 5 with a subclass
 * recording each offered ad, while configured() also calls Configure with valid arguments and
 * checks success. Tests then show the recorded ad, tap and dismiss the full-screen dialog and
 * compare the callback lines.
 */
package com.solsatra.adsmanager;

import static com.solsatra.adsmanager.AdsSupport.*;
import static org.junit.Assert.assertEquals;

import com.solsatra.adsmanager.Incentivized.BaseIncentivizedObject;
import com.solsatra.adsmanager.Interstitial.BaseInterstitialObject;
import com.solsatra.adsmanager.OfferWall.BaseOfferWallObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IronSourceTest {
	private final List<Object> ads = new ArrayList<Object>();

	/**
	 * Kept apart from configured() so a test can call Configure with arguments that must fail.
	 */
	private IronSource provider() {
		startGame();
		return new IronSource(5) {
			@Override public void OnInterstitialAvailable(BaseInterstitialObject ad) { ads.add(ad); super.OnInterstitialAvailable(ad); }
			@Override public void OnIncentivizedAvailable(BaseIncentivizedObject ad) { ads.add(ad); super.OnIncentivizedAvailable(ad); }
			@Override public void OnOfferWallAvailable(BaseOfferWallObject ad) { ads.add(ad); super.OnOfferWallAvailable(ad); }
		};
	}

	private IronSource configured() {
		IronSource ironSource = provider();
		// Placement names Rewarded, Interstitial and OfferWall reappear as the last field of their
		// callbacks; the seven-int array with only its first value set is accepted.
		ironSource.Configure("iron-app", "player-5", new String[] { "Rewarded" }, new String[] { "Interstitial" },
				new String[] { "OfferWall" }, new int[] { 1, 0, 0, 0, 0, 0, 0 });
		idle();
		assertEquals(Arrays.asList("NativeOnConfigurationSucceeded 5"), told());
		return ironSource;
	}

	@Test
	public void configurationIsRefusedForAnEmptyAppKeyOrAMissingAdapterOnce() {
		IronSource ironSource = provider();
		// An empty app key fails.
		ironSource.Configure("", "player-5", new String[0], new String[0], new String[0], new int[7]);
		// With the fourth of the seven ints set as well, configuration fails too.
		ironSource.Configure("iron-app", "player-5", new String[0], new String[0], new String[0], new int[] { 1, 0, 0, 1, 0, 0, 0 });
		idle();
		// Both calls report a failure, so the first refusal does not stop the second attempt.
		assertEquals(Arrays.asList("NativeOnConfigurationFailed 5", "NativeOnConfigurationFailed 5"), told());
	}

	@Test
	public void interstitialIsReadyOnTheSecondRequestAndShows() {
		IronSource ironSource = configured();
		// The first request offers no ad; only the second yields the single Available line
		// expected below.
		ironSource.RequestInterstitialInternal();
		idle();
		ironSource.RequestInterstitialInternal();
		idle();
		((BaseInterstitialObject) ads.get(0)).ShowInternal("garage", "uuid-1");
		idle();
		tapFullScreenAd();
		closeFullScreenAd();
		assertEquals(Arrays.asList("NativeOnInterstitialAvailable 5 com.solsatra.adsmanager.IronSourceInterstitial", "NativeOnPauseGameAudio 5",
				"NativeOnInterstitialOnScreen 5 garage Interstitial", "NativeOnInterstitialClicked 5 garage Interstitial",
				"NativeOnInterstitialClosed 5 garage Interstitial", "NativeOnResumeGameAudio 5"), told());
	}

	@Test
	public void rewardedVideoReportsItsRewardAfterTheClose() {
		IronSource ironSource = configured();
		ironSource.RequestIncentivizedInternal();
		idle();
		((BaseIncentivizedObject) ads.get(0)).ShowInternal("bonus", "player-5", "uuid-2", "");
		idle();
		tapFullScreenAd();
		closeFullScreenAd();
		// Here the reward line follows Closed, while the AppLovin and FAN tests expect it before
		// Closed.
		assertEquals(Arrays.asList("NativeOnIncentivizedAvailable 5 com.solsatra.adsmanager.IronSourceIncentivized", "NativeOnPauseGameAudio 5",
				"NativeOnIncentivizedOnScreen 5 bonus Rewarded", "NativeOnIncentivizedClicked 5 bonus Rewarded",
				"NativeOnIncentivizedClosed 5 bonus Rewarded", "NativeOnIncentivizedReward 5 uuid-2 true bonus Rewarded",
				"NativeOnResumeGameAudio 5"), told());
	}

	@Test
	public void offerWallShowsAndCloses() {
		IronSource ironSource = configured();
		ironSource.RequestOfferWallInternal();
		idle();
		((BaseOfferWallObject) ads.get(0)).ShowInternal("store", "uuid-3");
		idle();
		// The offer wall is only closed, so no Clicked line is expected.
		closeFullScreenAd();
		assertEquals(Arrays.asList("NativeOnOfferWallAvailable 5 com.solsatra.adsmanager.IronSourceOfferWall", "NativeOnPauseGameAudio 5",
				"NativeOnOfferWallOnScreen 5 store OfferWall", "NativeOnOfferWallClosed 5 store OfferWall", "NativeOnResumeGameAudio 5"), told());
	}
}
