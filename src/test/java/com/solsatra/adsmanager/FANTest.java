/*
 * Runs the Facebook Audience Network provider under Robolectric through its banner, interstitial,
 * incentivized, programmatic and native flows. configured(banner) builds provider 9 with a
 * subclass that records every offered ad, including programmatic ones, in ads, and takes the
 * banner placement as a parameter so one test can use a placement that fails to load. Each test
 * requests, shows, clicks and closes an ad, then compares the ordered callback lines from told().
 */
package com.solsatra.adsmanager;

import static com.solsatra.adsmanager.AdsSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.facebook.ads.AdView;
import com.solsatra.adsmanager.Banner.BaseBannerObject;
import com.solsatra.adsmanager.Incentivized.BaseIncentivizedObject;
import com.solsatra.adsmanager.Interstitial.BaseInterstitialObject;
import com.solsatra.adsmanager.Native.BaseNativeObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FANTest {
	private final List<Object> ads = new ArrayList<Object>();

	/**
	 * Only the banner placement varies; the other ids are fixed below.
	 */
	private FAN configured(String banner) {
		startGame();
		FAN fan = new FAN(9) {
			@Override public void OnBannerAvailable(BaseBannerObject ad) { ads.add(ad); super.OnBannerAvailable(ad); }
			@Override public void OnNativeAvailable(BaseNativeObject ad) { ads.add(ad); super.OnNativeAvailable(ad); }
			@Override public void OnInterstitialAvailable(BaseInterstitialObject ad) { ads.add(ad); super.OnInterstitialAvailable(ad); }
			@Override public void OnIncentivizedAvailable(BaseIncentivizedObject ad) { ads.add(ad); super.OnIncentivizedAvailable(ad); }
			@Override public void OnProgrammaticIncentivizedAvailable(long tag, BaseIncentivizedObject ad) { ads.add(ad); super.OnProgrammaticIncentivizedAvailable(tag, ad); }
		};
		// Placements as the callbacks show them: native 10_2, incentivized 10_3, interstitial
		// 10_4, with 10_5 and 10 used in the programmatic bid data. There is no idle() before the
		// check, so success is reported during Configure itself.
		fan.Configure(new String[] { banner }, new String[] { "10_2" }, new String[] { "10_3" }, new String[] { "10_4" }, "10_5", "10", false, false);
		assertEquals(Arrays.asList("NativeOnConfigurationSucceeded 9"), told());
		return fan;
	}

	@Test
	public void bannerLoadsShowsMovesIsClickedAndCloses() {
		FAN fan = configured("10_1");
		fan.RequestBannerInternal();
		idle();
		BaseBannerObject banner = (BaseBannerObject) ads.get(0);
		banner.ShowInternal(0, 0, JavaUtils.Constants.Anchor.AD_TOP_CENTER, "menu", "uuid-1");
		idle();
		// The shown banner is the last child added to the shared layout.
		AdView view = (AdView) AdsManager.relativeLayout.getChildAt(AdsManager.relativeLayout.getChildCount() - 1);
		banner.MoveInternal(0, 30, JavaUtils.Constants.Anchor.AD_BOTTOM_LEFT);
		idle();
		view.performClick();
		banner.CloseInternal();
		idle();
		// Closing detaches the view from its parent.
		assertEquals(null, view.getParent());
		assertEquals(Arrays.asList("NativeOnBannerAvailable 9 com.solsatra.adsmanager.FANBanner", "NativeOnBannerOnScreen 9 menu 10_1",
				"NativeOnBannerClicked 9 menu 10_1", "NativeOnBannerClosed 9 menu 10_1"), told());
	}

	@Test
	public void aLoadErrorGivesThePlacementBackForTheNextRequest() {
		// no-such-placement makes every banner load fail with code 1001.
		FAN fan = configured("no-such-placement");
		fan.RequestBannerInternal();
		idle();
		fan.RequestBannerInternal();
		idle();
		// Two error lines prove the second request was tried rather than refused, so the failed
		// placement became free again.
		assertEquals(Arrays.asList("NativeOnBannerLoadError 9 1001 no-such-placement", "NativeOnBannerLoadError 9 1001 no-such-placement"), told());
	}

	@Test
	public void interstitialShowsPausingGameAudioAndIsClickedAndClosed() {
		FAN fan = configured("10_1");
		fan.RequestInterstitialInternal();
		idle();
		((BaseInterstitialObject) ads.get(0)).ShowInternal("pit-stop", "uuid-2");
		idle();
		tapFullScreenAd();
		closeFullScreenAd();
		assertEquals(Arrays.asList("NativeOnInterstitialAvailable 9 com.solsatra.adsmanager.FANInterstitial", "NativeOnPauseGameAudio 9",
				"NativeOnInterstitialOnScreen 9 pit-stop 10_4", "NativeOnInterstitialClicked 9 pit-stop 10_4",
				"NativeOnInterstitialClosed 9 pit-stop 10_4", "NativeOnResumeGameAudio 9"), told());
	}

	@Test
	public void incentivizedAdRewardsTheViewerWhenWatched() {
		FAN fan = configured("10_1");
		fan.RequestIncentivizedInternal();
		idle();
		BaseIncentivizedObject ad = (BaseIncentivizedObject) ads.get(0);
		assertTrue(ad.IsValidInternal());
		// No tap here, so no Clicked line; the reward still comes before Closed.
		ad.ShowInternal("daily-bonus", "player-7", "uuid-3", "");
		idle();
		closeFullScreenAd();
		assertEquals(Arrays.asList("NativeOnIncentivizedAvailable 9 com.solsatra.adsmanager.FANIncentivized", "NativeOnPauseGameAudio 9",
				"NativeOnIncentivizedOnScreen 9 daily-bonus 10_3", "NativeOnIncentivizedReward 9 uuid-3 true daily-bonus 10_3",
				"NativeOnIncentivizedClosed 9 daily-bonus 10_3", "NativeOnResumeGameAudio 9"), told());
	}

	@Test
	public void programmaticIncentivizedAdLoadsFromTheBidderData() throws Exception {
		FAN fan = configured("10_1");
		// The bidder data is JSON with the programmatic placement 10_5, the app id 10 and a
		// non-empty bidder token.
		JSONObject bid = new JSONObject(fan.RequestIncentivizedProgrammaticDataInternal());
		assertEquals("10_5", bid.getString("placement_id"));
		assertEquals("10", bid.getString("application_id"));
		assertTrue(bid.getString("bidder_token").length() > 0);
		// A non-empty bid payload loads an ad, offered with tag 1 as the second field of the line.
		fan.ShowProgrammaticIncentivizedAdInternal("{\"bid\":\"won\"}", "shop");
		idle();
		assertEquals(Arrays.asList("NativeOnProgrammaticIncentivizedAvailable 9 1 com.solsatra.adsmanager.FANIncentivized"), told());
		// An empty payload gives a load error then a show error, both code 1001; the show-error
		// line has an empty field between 1001 and 10_5.
		fan.ShowProgrammaticIncentivizedAdInternal("", "shop");
		idle();
		assertEquals(Arrays.asList("NativeOnIncentivizedLoadError 9 1001 10_5", "NativeOnIncentivizedShowError 9 1001  10_5"), told());
	}

	@Test
	public void nativeAdShowsInItsLayoutMovesIsClickedAndClosesOffTheLayout() {
		FAN fan = configured("10_1");
		fan.RequestNativeInternal();
		idle();
		BaseNativeObject nativeAd = (BaseNativeObject) ads.get(0);
		// Counting before and after proves exactly one view is added by the show and removed by
		// the close.
		int before = AdsManager.relativeLayout.getChildCount();
		nativeAd.ShowInternal(new int[] { 0, 0, 300, 200, 300, 200 }, new String[] { "garage", "native_ad", "", "uuid-4" });
		idle();
		assertEquals(before + 1, AdsManager.relativeLayout.getChildCount());
		assertEquals("10_2", ((TextView) find("native_ad_title")).getText().toString());
		nativeAd.ChangeBoundsInternal(60, 70, 300, 200, 300, 200);
		idle();
		// The click goes to the view held in JavaUtils.nativeAdView.
		JavaUtils.nativeAdView.performClick();
		find("close_button").performClick();
		idle();
		assertEquals(before, AdsManager.relativeLayout.getChildCount());
		assertEquals(Arrays.asList("NativeOnNativeAvailable 9 com.solsatra.adsmanager.FANNative", "NativeOnNativeOnScreen 9 garage 10_2",
				"NativeOnNativeClicked 9 garage 10_2", "NativeOnNativeClosed 9 garage 10_2"), told());
	}
}
