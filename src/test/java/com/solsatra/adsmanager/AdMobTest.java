/*
 * Drives the AdMob provider under Robolectric through its banner, interstitial and native flows,
 * and checks the exact callback lines it sends the engine. Each test calls configured(), which
 * starts the game and builds a provider whose anonymous subclass copies every offered ad into the
 * ads list, so the test can take the ad object and call its Show, Move and Close methods. idle()
 * drains the main looper after each step so posted work finishes first. told() returns the
 * NativeOn lines and clears the log, so each assertion sees only what happened since the previous
 * one.
 */
package com.solsatra.adsmanager;

import static com.solsatra.adsmanager.AdsSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.solsatra.adsmanager.Banner.BaseBannerObject;
import com.solsatra.adsmanager.Interstitial.BaseInterstitialObject;
import com.solsatra.adsmanager.Native.BaseNativeObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdMobTest {
	/**
	 * Ads in the order the provider offered them; each test requests one ad of a type, so it reads
	 * index 0.
	 */
	private final List<Object> ads = new ArrayList<Object>();

	private AdMob configured() {
		startGame();
		// Provider id 7 is the number that follows the callback name in every expected line, as in
		// NativeOnConfigurationSucceeded 7.
		AdMob admob = new AdMob(7) {
			@Override public void OnBannerAvailable(BaseBannerObject banner) { ads.add(banner); super.OnBannerAvailable(banner); }
			@Override public void OnNativeAvailable(BaseNativeObject nativeAd) { ads.add(nativeAd); super.OnNativeAvailable(nativeAd); }
			@Override public void OnInterstitialAvailable(BaseInterstitialObject ad) { ads.add(ad); super.OnInterstitialAvailable(ad); }
		};
		// One unit id per ad type; each reappears as the last field of that type's callback lines,
		// e.g. banner-unit. The app id and the three bid ids feed the programmatic data checked at
		// the end.
		admob.Configure(new String[] { "banner-unit" }, new String[] { "native-unit" }, new String[] { "interstitial-unit" }, false, "admob-app",
				"bid-reward", "bid-banner", "bid-interstitial");
		idle();
		// Besides checking success, this call clears the log, so every test starts with an empty
		// callback list.
		assertEquals(Arrays.asList("NativeOnConfigurationSucceeded 7"), told());
		return admob;
	}

	/**
	 * A shown banner is an AdView child of the shared layout, so this count tells a shown banner
	 * (1) from a closed one (0).
	 */
	private static int bannersShown() {
		int count = 0;
		for (int i = 0; i < AdsManager.relativeLayout.getChildCount(); i++)
			if (AdsManager.relativeLayout.getChildAt(i) instanceof AdView)
				count++;
		return count;
	}

	@Test
	public void bannerLoadsShowsMovesIsClickedAndClosesOffTheLayout() {
		AdMob admob = configured();
		admob.RequestBannerInternal();
		idle();
		BaseBannerObject banner = (BaseBannerObject) ads.get(0);
		// The placement name shop becomes the placement field of the OnScreen, Clicked and Closed
		// lines below.
		banner.ShowInternal(0, 0, JavaUtils.Constants.Anchor.AD_BOTTOM_CENTER, "shop", "uuid-1");
		idle();
		assertEquals(1, bannersShown());
		banner.MoveInternal(10, 20, JavaUtils.Constants.Anchor.AD_TOP_LEFT);
		idle();
		AdView view = null;
		// The loop keeps the last AdView it meets, which is the one the move must have changed.
		for (int i = 0; i < AdsManager.relativeLayout.getChildCount(); i++)
			if (AdsManager.relativeLayout.getChildAt(i) instanceof AdView)
				view = (AdView) AdsManager.relativeLayout.getChildAt(i);
		// After the move the view holds the shared JavaUtils.bannerLayoutParams object.
		assertEquals(JavaUtils.bannerLayoutParams, view.getLayoutParams());
		// This click is what yields the NativeOnBannerClicked line.
		view.performClick();
		banner.CloseInternal();
		idle();
		assertEquals(0, bannersShown());
		assertEquals(Arrays.asList("NativeOnBannerAvailable 7 com.solsatra.adsmanager.AdMobBanner",
				"NativeOnBannerOnScreen 7 shop banner-unit", "NativeOnBannerClicked 7 shop banner-unit",
				"NativeOnBannerClosed 7 shop banner-unit"), told());

		// A fresh request after the close gives a new Available line, so a closed banner does not
		// block the next load.
		admob.RequestBannerInternal();
		idle();
		assertEquals(Arrays.asList("NativeOnBannerAvailable 7 com.solsatra.adsmanager.AdMobBanner"), told());
	}

	@Test
	public void interstitialShowsPausingGameAudioAndIsClickedAndClosed() {
		AdMob admob = configured();
		admob.RequestInterstitialInternal();
		idle();
		BaseInterstitialObject interstitial = (BaseInterstitialObject) ads.get(0);
		// Valid before it is shown.
		assertTrue(interstitial.IsValidInternal());
		interstitial.ShowInternal("level-end", "uuid-2");
		idle();
		// The expected lines show game audio paused before OnScreen and resumed only after Closed.
		tapFullScreenAd();
		closeFullScreenAd();
		assertEquals(Arrays.asList("NativeOnInterstitialAvailable 7 com.solsatra.adsmanager.AdMobInterstitial",
				"NativeOnPauseGameAudio 7", "NativeOnInterstitialOnScreen 7 level-end interstitial-unit",
				"NativeOnInterstitialClicked 7 level-end interstitial-unit", "NativeOnInterstitialClosed 7 level-end interstitial-unit",
				"NativeOnResumeGameAudio 7"), told());
	}

	@Test
	public void nativeAdShowsInItsLayoutMovesIsClickedAndClosesByItsButton() {
		AdMob admob = configured();
		admob.RequestNativeInternal();
		idle();
		BaseNativeObject nativeAd = (BaseNativeObject) ads.get(0);
		// The first two ints are the position that ChangeBoundsInternal later moves from 10,20 to
		// 40,50; the strings carry placement garage, layout name native_ad, an empty field and the
		// uuid.
		nativeAd.ShowInternal(new int[] { 10, 20, 300, 200, 300, 200 }, new String[] { "garage", "native_ad", "", "uuid-3" });
		idle();
		// In this setup the loaded ad's title is its unit id.
		assertEquals("native-unit", ((TextView) find("native_ad_title")).getText().toString());
		nativeAd.ChangeBoundsInternal(40, 50, 300, 200, 300, 200);
		idle();
		// A click on the title view counts as a native click.
		find("native_ad_title").performClick();
		// The close button removes the whole layout, which is why the title view can no longer be
		// found.
		find("close_button").performClick();
		idle();
		assertNull(find("native_ad_title"));
		assertEquals(Arrays.asList("NativeOnNativeAvailable 7 com.solsatra.adsmanager.AdMobNative",
				"NativeOnNativeOnScreen 7 garage native-unit", "NativeOnNativeClicked 7 garage native-unit",
				"NativeOnNativeClosed 7 garage native-unit"), told());

		// no_such_layout names no layout, so showing fails with code -1 and no OnScreen line is
		// sent.
		nativeAd.ShowInternal(new int[] { 0, 0, 300, 200, 300, 200 }, new String[] { "garage", "no_such_layout", "", "uuid-4" });
		idle();
		assertEquals(Arrays.asList("NativeOnNativeShowError 7 -1 garage native-unit"), told());
	}

	@Test
	public void aNativeAdWithNoViewToLoadInIsReportedFailed() {
		AdMob admob = configured();
		android.view.ViewGroup parent = AdsManager.parentViewGroup;
		// With no parent view the native ad has nowhere to load; finally restores the parent even
		// if the request throws, so later tests see a normal setup.
		AdsManager.parentViewGroup = null;
		try {
			admob.RequestNativeInternal();
		} finally {
			AdsManager.parentViewGroup = parent;
		}
		// No idle() is needed: the failure with code 8888 is reported during the request call
		// itself.
		assertEquals(Arrays.asList("NativeOnNativeLoadError 7 8888 native-unit"), told());
	}

	@Test
	public void spentBidDataIsDroppedWhenItsProgrammaticAdCloses() {
		AdMob admob = configured();
		// Bid data and its state are set directly, so the test needs no real bidder.
		admob.programmaticBannerData = admob.programmaticInterstitialData = admob.programmaticIncentivizedData = "signals";
		admob.bannerBidderDataState = admob.interstitialBidderDataState = admob.incentivizedBidderDataState = AdMob.BidderDataState.VALID;
		// Valid data comes back as JSON joining the signals, the configured banner bid id and the
		// app id.
		assertEquals("{\"signals\":\"signals\",\"ad_unit_id\":\"bid-banner\",\"application_id\" : \"admob-app\"}",
				admob.RequestBannerProgrammaticData());
		// new String makes ids equal in content but not the same object as the configured ones, so
		// the close must match ids by value.
		admob.OnBannerAdClosed(new String("bid-banner"));
		admob.OnInterstitialAdClosed(new String("bid-interstitial"));
		admob.OnIncentivizedAdClosed(new String("bid-reward"));
		// After each close its bid data is gone and the request returns an empty string.
		assertEquals(Arrays.asList("", "", ""), Arrays.asList(admob.RequestBannerProgrammaticData(),
				admob.RequestInterstitialProgrammaticData(), admob.RequestIncentivizedProgrammaticData()));
	}
}
