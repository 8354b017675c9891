/*
 * Robolectric tests that drive the popup web view through the static bridge calls the engine uses,
 * on a freshly built MainActivity, and check both the WebView and the engine callbacks that
 * EngineLog.lines() reports. Robolectric's WebView loads nothing, so the tests play the page
 * lifecycle by calling the view's WebViewClient themselves. They then idle the main looper to run
 * the UI work the manager posts there. InitPopUps has to come before the other bridge calls;
 * showing without it only reports an error.
 */
package com.solsatra.popupslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solsatra.car.tycoon.game.EngineLog;
import com.solsatra.car.tycoon.game.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PopupsTest {
	private MainActivity activity;

	@Before
	public void startGameWithNoPopupYet() {
		// The singleton is cleared before the activity is built, so each test gets a new manager
		// instead of one left over from an earlier test.
		ReflectionHelpers.setStaticField(PopUpsManager.class, "singletonInstance", null);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		// Drops log output from activity startup, so the callback lists asserted later hold only
		// what the test itself causes.
		ShadowLog.clear();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static WebView popupWebView() {
		return ReflectionHelpers.getField(PopUpsManager.GetInstance().getPopUpsView(), "webView");
	}

	private static WebViewClient client() {
		return shadowOf(popupWebView()).getWebViewClient();
	}

	/**
	 * Order matters: init, then position and size (x 10, y 20, width 400, height 300), then show,
	 * which answers 0. Page start and finish are then faked and the looper idled so the view
	 * becomes visible.
	 */
	private static void showLoaded(String url) {
		PopUpsBridgeClass.InitPopUps();
		PopUpsBridgeClass.SetPopUpsViewSize(10, 20, 400, 300);
		assertEquals(0, PopUpsBridgeClass.ShowPopUpsView(url));
		client().onPageStarted(popupWebView(), url, null);
		client().onPageFinished(popupWebView(), url);
		idle();
	}

	@Test
	public void showingBeforeInitAnswersThatThereIsNoView() {
		assertEquals(6, PopUpsBridgeClass.ShowPopUpsView("https://popups.test/offer"));
		assertEquals(-1, PopUpsBridgeClass.PopUpsViewState());
		assertEquals(Arrays.asList("nativeOnErrorMessage 6"), EngineLog.lines());
	}

	@Test
	public void popupShowsItsPageOverTheGameAndHides() {
		showLoaded("https://popups.test/offer");
		WebView webView = popupWebView();
		assertEquals("https://popups.test/offer", shadowOf(webView).getLastLoadedUrl());
		assertEquals(View.VISIBLE, webView.getVisibility());
		assertEquals(400, webView.getLayoutParams().width);
		// The x offset of 10 appears as the start padding of the layout holding the WebView, while
		// the width 400 becomes the WebView's layout width.
		assertEquals(10, ((View) webView.getParent()).getPaddingStart());
		assertEquals(2, PopUpsBridgeClass.PopUpsViewState());
		assertTrue(PopUpsManager.IsPopupShow());

		PopUpsBridgeClass.HidePopUpsView();
		idle();
		assertEquals(View.GONE, popupWebView().getVisibility());
		assertFalse(PopUpsManager.IsPopupShow());
		assertEquals(Arrays.asList("nativeOnViewState 2", "nativeOnViewState 1"), EngineLog.lines());
	}

	@Test
	public void aPageThatFailsToLoadStaysHidden() {
		PopUpsBridgeClass.InitPopUps();
		PopUpsBridgeClass.SetPopUpsViewSize(0, 0, 400, 300);
		PopUpsBridgeClass.ShowPopUpsView("https://popups.test/missing");
		WebView webView = popupWebView();
		client().onPageStarted(webView, "https://popups.test/missing", null);
		// An error between page start and finish keeps the view hidden, and the engine hears -1
		// rather than the WebView's own code -2.
		client().onReceivedError(webView, -2, "host lookup failed", "https://popups.test/missing");
		client().onPageFinished(webView, "https://popups.test/missing");
		idle();
		assertEquals(View.GONE, webView.getVisibility());
		assertEquals(Arrays.asList("nativeOnErrorMessage -1"), EngineLog.lines());
	}

	@Test
	public void javaScriptControllerEventsAndLinksReachThePageAndTheEngine() {
		showLoaded("https://popups.test/offer");
		ShadowLog.clear();
		PopUpsBridgeClass.CallJavascript("refresh()");
		assertEquals("javascript:refresh()", shadowOf(popupWebView()).getLastLoadedUrl());
		// German formats 0.5 with %f as 0,500000, so switching the default locale shows the
		// argument is still written with a dot. The finally block restores the locale so later
		// tests are unaffected.
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			PopUpsBridgeClass.OnControllerEvent(3, 0.5);
		} finally {
			Locale.setDefault(locale);
		}
		assertEquals("javascript:onControllerEvent(3, 0.500000)", shadowOf(popupWebView()).getLastLoadedUrl());
		// The id 42 is chosen by the caller and comes back with the page's result in
		// nativeOnJavaScriptEvaluation.
		PopUpsBridgeClass.EvaluateJavascript("score()", 42L);
		idle();
		assertEquals("javascript:score()", shadowOf(popupWebView()).getLastEvaluatedJavascript());
		shadowOf(popupWebView()).getLastEvaluatedJavascriptCallback().onReceiveValue("\"1200\"");
		// An exit: link is taken over rather than loaded; it closes the popup (state 1) and is
		// reported to the engine.
		assertTrue(client().shouldOverrideUrlLoading(popupWebView(), "exit:done"));
		idle();
		assertEquals(Arrays.asList("nativeOnJavaScriptEvaluation \"1200\" 42", "nativeOnViewState 1", "nativeOnAssetTracking exit:done"),
				EngineLog.lines());
	}

	@Test
	public void backKeyAsksThePageToExitAndBackgroundColourIsSet() {
		PopUpsBridgeClass.InitPopUps();
		PopUpsBridgeClass.SetBackgroundColor(255, 0, 0, 0);
		showLoaded("https://popups.test/offer");
		assertFalse(PopUpsManager.handleBackKey());
		idle();
		assertEquals("javascript:redir('exit:');", shadowOf(popupWebView()).getLastLoadedUrl());
		PopUpsBridgeClass.SetBackgroundColor(255, 10, 20, 30);
		// Arguments are alpha, red, green, blue: 255, 10, 20, 30 become 0xFF0A141E.
		assertEquals(0xFF0A141E, shadowOf(popupWebView()).getBackgroundColor());
	}

	@Test
	public void progressDialogueShowsAndHides() {
		PopUpsBridgeClass.InitPopUps();
		PopUpsManager.GetInstance().ShowProgressDialogue("Loading offers", true);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(dialog).isCancelable());
		PopUpsManager.GetInstance().ShowProgressDialogue("", false);
		assertFalse(dialog.isShowing());
		assertTrue(shadowOf(dialog).hasBeenDismissed());
	}

	@Test
	public void destroyTakesThePopupOffTheGame() {
		showLoaded("https://popups.test/offer");
		ViewGroup layout = (ViewGroup) popupWebView().getParent();
		// This evaluation's result never arrives before destroy. Destroy detaches the popup layout
		// from its parent, and the state reads -1, as it did before InitPopUps.
		PopUpsBridgeClass.EvaluateJavascript("score()", 43L);
		PopUpsBridgeClass.DestroyPopUps();
		idle();
		assertEquals(null, layout.getParent());
		assertEquals(-1, PopUpsBridgeClass.PopUpsViewState());
	}
}
