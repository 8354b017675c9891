/*
 * Exercises the Android side of the ad layer (web ads, device queries, volume reports and
 * viewability trackers) inside a started MainActivity under Robolectric. Each test starts with
 * webAd, which builds the game, makes a web ad under handle 1 and clears the log. The test then
 * calls ad or device methods as the engine would. It checks the Android state left behind (views,
 * layout params, loaded URLs, dialogs, started intents, broadcasts) and the callbacks to the
 * engine, which appear as log lines read through EngineLog. Callbacks the framework would normally
 * make are called directly on the clients taken from the shadow web view. The main looper is idled
 * wherever the code posts work to it.
 */
package com.solsatra.glads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.CalendarContract;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;

import com.solsatra.car.tycoon.game.EngineLog;
import com.solsatra.car.tycoon.game.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GLAdsTest {
	/**
	 * Set only by webAd, so any test that needs the activity must call webAd first.
	 */
	private MainActivity activity;

	/**
	 * Runs the work due now on the main looper, which lets tests see the effects of code that
	 * posts to it.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A web ad made by the engine under handle 1, over the started game. */
	private AndroidWebView webAd() {
		// Setup takes the activity through create, start and resume. Idling runs what those steps
		// posted before the ad is made.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		AndroidWebView ad = new AndroidWebView(1);
		// Cleared after the ad exists, so each test sees only the lines its own calls produce.
		ShadowLog.clear();
		return ad;
	}

	private static ShadowWebView shadow(AndroidWebView ad) {
		return shadowOf(ad.GetWebView());
	}

	@Test
	public void webAdIsPlacedOverTheGameShownBroughtToFrontAndPresentedFullScreen() {
		AndroidWebView ad = webAd();
		WebView webView = ad.GetWebView();
		ViewGroup parent = (ViewGroup) webView.getParent();
		assertTrue(parent instanceof RelativeLayout);
		// A new web ad starts hidden.
		assertEquals(View.GONE, webView.getVisibility());
		ad.SetBounds(10, 20, 300, 250);
		RelativeLayout.LayoutParams bounds = (RelativeLayout.LayoutParams) webView.getLayoutParams();
		// SetBounds maps its four values to left margin, top margin, width and height: here x 10,
		// y 20, and 300 by 250.
		assertEquals(Arrays.asList(10, 20, 300, 250), Arrays.asList(bounds.leftMargin, bounds.topMargin, bounds.width, bounds.height));
		ad.SetVisible(true);
		assertEquals(View.VISIBLE, webView.getVisibility());
		// The new sibling sits above the ad, so the next check shows that BringToFront moved the
		// ad to the last, topmost child.
		parent.addView(new View(activity));
		ad.BringToFront();
		assertEquals(webView, parent.getChildAt(parent.getChildCount() - 1));

		int before = activity.getRequestedOrientation();
		// With 2, the activity requests sensor landscape and the view's width fills its parent.
		// DismissFullScreen then restores the orientation saved before.
		ad.PresentFullScreen(2);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, webView.getLayoutParams().width);
		ad.DismissFullScreen();
		assertEquals(before, activity.getRequestedOrientation());

		// A touch on the ad's view reaches the engine with the ad's handle, 1.
		webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertTrue(EngineLog.lines().contains("NativeOnTouch 1"));
	}

	@Test
	public void contentLoadsAndTheLoadIsReported() {
		AndroidWebView ad = webAd();
		// A base URL goes along with the HTML, but only the data is compared.
		ad.LoadHTMLString("<p>Grand prix</p>", "https://ads.test/");
		assertEquals("<p>Grand prix</p>", shadow(ad).getLastLoadDataWithBaseURL().data);
		// A plain path is turned into a file: URL before loading.
		ad.LoadHTMLFile("/data/ads/banner.html");
		assertEquals("file:///data/ads/banner.html", shadow(ad).getLastLoadedUrl());
		ad.LoadURL("https://ads.test/offer");
		assertEquals("https://ads.test/offer", shadow(ad).getLastLoadedUrl());
		WebSettings settings = ad.GetWebView().getSettings();
		assertEquals("no plain HTTP scripts in a secure ad", WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, settings.getMixedContentMode());
		assertFalse("a local ad's scripts read no other file", settings.getAllowUniversalAccessFromFileURLs() || settings.getAllowFileAccessFromFileURLs());

		WebView webView = ad.GetWebView();
		// These client callbacks are called directly, as a page would trigger them. Each one
		// reports with handle 1: the error passes its description, and shouldOverrideUrlLoading
		// logs the URL for the engine and returns true.
		shadow(ad).getWebViewClient().onPageFinished(webView, "https://ads.test/offer");
		shadow(ad).getWebViewClient().onReceivedError(webView, -2, "host lookup failed", "https://ads.test/gone");
		assertTrue(shadow(ad).getWebViewClient().shouldOverrideUrlLoading(webView, "https://ads.test/next"));
		assertEquals(Arrays.asList("NativeOnFinishLoad 1", "NativeOnFailedLoad 1 host lookup failed",
				"NativeShouldOpenURL 1 https://ads.test/next"), EngineLog.lines());

		ShadowLog.clear();
		// A render process crash is passed null details. It detaches the view from its parent and
		// reports the crash with the ad's handle.
		shadow(ad).getWebViewClient().onRenderProcessGone(webView, null);
		assertNull(webView.getParent());
		assertEquals(Arrays.asList("NativeOnWebViewCrashed 1"), EngineLog.lines());
	}

	@Test
	public void javaScriptRunsAndItsEvaluationComesBackWithItsId() {
		AndroidWebView ad = webAd();
		ad.RunJavaScript("start()");
		assertEquals("javascript:start()", shadow(ad).getLastLoadedUrl());
		// The expression is wrapped in eval inside a call to the page's GLAdsV2 bridge, together
		// with the id. The result returns through OnJavaScriptEvaluated: for "1+1" and id 5, the
		// bridge's call with "2" logs handle 1, result 2 and id 5.
		ad.EvaluateJavaScript("1+1", 5);
		assertEquals("javascript:GLAdsV2.OnJavaScriptEvaluated(eval(\"1+1\"), 5);", shadow(ad).getLastLoadedUrl());
		((WebViewJavaScriptInterface) shadow(ad).getJavascriptInterface("GLAdsV2")).OnJavaScriptEvaluated("2", 5);
		assertEquals(Arrays.asList("NativeOnJavaScriptEvaluated 1 2 5"), EngineLog.lines());
	}

	@Test
	public void overlayButtonsAreAddedMovedClickedAndRemoved() {
		AndroidWebView ad = webAd();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An 8 by 8 PNG gives AddButton real image bytes to decode.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// The last argument, 77, becomes the button view's id, which findViewById then finds
		// inside the web view.
		ad.AddButton(png.toByteArray(), 5, 6, 40, 40, 77);
		View button = ad.GetWebView().findViewById(77);
		ad.SetButtonBounds(77, 100, 120, 50, 60);
		AbsoluteLayout.LayoutParams bounds = (AbsoluteLayout.LayoutParams) button.getLayoutParams();
		assertEquals(Arrays.asList(100, 120, 50, 60), Arrays.asList(bounds.x, bounds.y, bounds.width, bounds.height));
		// A click reports the ad's handle and the button id.
		button.performClick();
		assertEquals(Arrays.asList("NativeButtonClicked 1 77"), EngineLog.lines());
		ad.RemoveButton(77);
		assertNull(ad.GetWebView().findViewById(77));
	}

	/**
	 * Builds the message a chrome client gets in onCreateWindow. Its obj is a transport that the
	 * code under test fills with the new web view. Sending the message runs handleMessage on the
	 * main looper, which copies that view into opened[0], so callers must idle before reading it.
	 */
	private Message windowRequest(final WebView[] opened) {
		Message message = Message.obtain(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				opened[0] = ((WebView.WebViewTransport) msg.obj).getWebView();
			}
		});
		// WebViewTransport is an inner class, so it needs an enclosing WebView instance.
		message.obj = new WebView(activity).new WebViewTransport();
		return message;
	}

	@Test
	public void aWindowThePageOpensIsReportedWithItsUrl() {
		AndroidWebView ad = webAd();
		WebView[] opened = new WebView[1];
		// Not a dialog, opened by a user gesture; returning true accepts the new window.
		assertTrue(shadow(ad).getWebChromeClient().onCreateWindow(ad.GetWebView(), false, true, windowRequest(opened)));
		idle();
		shadowOf(opened[0]).getWebViewClient().onPageStarted(opened[0], "https://ads.test/store", null);
		// The engine is asked for the time first. The new window is then reported with handle 1
		// and the URL its first page starts on.
		assertEquals(Arrays.asList("NativeGetTime", "NativeOnCreateWindow 1 0 https://ads.test/store"), EngineLog.lines());
	}

	@Test
	public void aWindowOpensInTheModalBrowserWhoseCloseAnswersTheEngine() {
		AndroidWebView ad = webAd();
		// With the modal browser on, the new window opens in a dialog and the engine is told
		// "ignored" instead of a URL. When the dialog is dismissed, the URL last finished in it
		// goes back to the engine.
		ad.EnableModalWebView();
		WebView[] opened = new WebView[1];
		shadow(ad).getWebChromeClient().onCreateWindow(ad.GetWebView(), false, true, windowRequest(opened));
		idle();
		Dialog browser = ShadowDialog.getLatestDialog();
		assertTrue(browser.isShowing());
		assertEquals(opened[0], ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0));
		shadowOf(opened[0]).getWebViewClient().onPageFinished(opened[0], "https://ads.test/thanks");
		browser.dismiss();
		idle();
		assertEquals(Arrays.asList("NativeGetTime", "NativeOnCreateWindow 1 0 ignored", "nativeModalWebViewResponse https://ads.test/thanks "),
				EngineLog.lines());
	}

	@Test
	public void theEngineOpensTheModalBrowserFromItsOwnThreadAndItsCloseAnswersIt() throws InterruptedException {
		webAd();
		// Calls LaunchModalWebView off the main thread, as the engine would. The dialog appears
		// only after join and once the main looper runs.
		Thread engine = new Thread(() -> AndroidDevice.LaunchModalWebView("{\"url\":\"https://ads.test/offer\"}"));
		engine.start();
		engine.join();
		idle();
		Dialog browser = ShadowDialog.getLatestDialog();
		assertTrue(browser.isShowing());
		WebView page = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
		// The page loads the JSON's url field.
		assertEquals("https://ads.test/offer", shadowOf(page).getLastLoadedUrl());
		shadowOf(page).getWebViewClient().onPageFinished(page, "https://ads.test/offer");
		browser.dismiss();
		idle();
		// Only the close response is logged; the trailing space belongs to the line.
		assertEquals(Arrays.asList("nativeModalWebViewResponse https://ads.test/offer "), EngineLog.lines());
	}

	@Test
	public void fileChooserOffersPicturesAndAnswersThePageWithTheChosenOne() {
		AndroidWebView ad = webAd();
		// One-slot arrays let anonymous callbacks store answers the test reads afterwards.
		final Uri[][] answer = { null };
		ValueCallback<Uri[]> callback = new ValueCallback<Uri[]>() {
			public void onReceiveValue(Uri[] value) {
				answer[0] = value;
			}
		};
		assertTrue(shadow(ad).getWebChromeClient().onShowFileChooser(ad.GetWebView(), callback, null));
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// Choosing item 1 starts a chooser for a result. Feeding back an OK result with a
		// picture's URI hands that URI to the page's callback.
		assertEquals("Choose from Library", shadowOf(menu).getItems()[1]);
		shadowOf(menu).clickOnItem(1);
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Uri picture = Uri.parse("content://media/external/images/media/12");
		shadowOf(activity).receiveResult(chooser, android.app.Activity.RESULT_OK, new Intent().setData(picture));
		idle();
		assertEquals(picture, answer[0][0]);

		// Asking again and picking item 0 answers the callback with null under Robolectric.
		shadow(ad).getWebChromeClient().onShowFileChooser(ad.GetWebView(), callback, null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertNull("no camera here, so the page gets no picture", answer[0]);
	}

	/** A page's request for the given media, recording the answer. */
	private static PermissionRequest mediaRequest(final String[] answer) {
		// Asks for video capture from a fixed origin. Grant records the first granted resource,
		// and deny records "denied".
		return new PermissionRequest() {
			public Uri getOrigin() { return Uri.parse("https://ads.test/"); }
			public String[] getResources() { return new String[] { RESOURCE_VIDEO_CAPTURE }; }
			public void grant(String[] resources) { answer[0] = "granted " + resources[0]; }
			public void deny() { answer[0] = "denied"; }
		};
	}

	@Test
	public void aPagesCameraRequestIsGrantedOnlyWhenTheUserAllowsIt() {
		AndroidWebView ad = webAd();
		String[] answer = new String[1];
		shadow(ad).getWebChromeClient().onPermissionRequest(mediaRequest(answer));
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		// The question starts with the requesting origin, and nothing is answered until a button
		// is clicked.
		assertTrue(shadowOf(question).getMessage().toString().startsWith("https://ads.test/"));
		assertNull(answer[0]);
		question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("granted " + PermissionRequest.RESOURCE_VIDEO_CAPTURE, answer[0]);

		shadow(ad).getWebChromeClient().onPermissionRequest(mediaRequest(answer));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("denied", answer[0]);
	}

	@Test
	public void releaseTakesTheWebAdOffTheGame() {
		AndroidWebView ad = webAd();
		WebView webView = ad.GetWebView();
		// Release detaches the view and clears the ad's reference at once. The blank load and
		// destroy come later, and advancing the looper clock three seconds runs them.
		ad.Release();
		assertNull(webView.getParent());
		assertNull(ad.GetWebView());
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
		assertTrue(shadowOf(webView).wasDestroyCalled());
	}

	@Test
	public void deviceAnswersItsScreenOrientationAndVolume() {
		webAd();
		// These values come from display metrics. The scale factor is 160 over densityDpi, and the
		// logical density is xdpi over 160: a densityDpi of 320 gives 0.5, and an xdpi of 320
		// gives 2.
		assertEquals(activity.getResources().getDisplayMetrics().xdpi, AndroidDevice.GetScreenXDPI(), 0.01);
		assertEquals(activity.getResources().getDisplayMetrics().ydpi, AndroidDevice.GetScreenYDPI(), 0.01);
		assertEquals(160f / activity.getResources().getDisplayMetrics().densityDpi, AndroidDevice.GetDIPScaleFactor(), 0.001);
		assertEquals(activity.getResources().getDisplayMetrics().xdpi / 160f, AndroidDevice.GetLogicalDensity(), 0.001);
		assertEquals(1, AndroidDevice.GetOrientation());
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Half of the music stream's maximum reads back as about 50, within 5, so the volume comes
		// back on a scale of 0 to 100.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
		assertEquals(50, AndroidDevice.GetSoundVolume(), 5);
	}

	@Test
	public void deviceLaunchesTheBrowserPausesMusicAndSavesAScreenshot() {
		webAd();
		// The browser is started from the application context, with the URL as the intent data.
		AndroidDevice.LaunchBrowser("https://game.test/news");
		assertEquals(Uri.parse("https://game.test/news"), shadowOf(activity.getApplication()).getNextStartedActivity().getData());
		// Pausing music is the first broadcast, carrying a pause command. The screenshot's media
		// scan is the second.
		AndroidDevice.PauseUserMusic();
		Intent pause = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		assertEquals("pause", pause.getStringExtra("command"));

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// The screenshot arrives base64 encoded. The saved file's path is read from the scan
		// broadcast's data.
		AndroidDevice.SaveScreenshot(Base64.encodeToString(png.toByteArray(), Base64.DEFAULT));
		Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(1);
		File saved = new File(scan.getData().getPath());
		assertTrue(saved.getName(), saved.getName().startsWith("GLCode_") && saved.length() > 0);
	}

	@Test
	public void calendarEventIsAddedAndAMalformedOneRefused() {
		webAd();
		// A complete event starts an ACTION_INSERT activity carrying the title. A begin time that
		// does not parse makes AddCalendarEvent return false.
		assertTrue(AndroidDevice.AddCalendarEvent("{\"begintime\":\"2027-03-01-18:00\",\"endtime\":\"2027-03-01-19:30\","
				+ "\"title\":\"Cup final\",\"location\":\"Monza\",\"description\":\"Race day\"}"));
		Intent insert = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals("Cup final", insert.getStringExtra(CalendarContract.Events.TITLE));
		assertFalse(AndroidDevice.AddCalendarEvent("{\"begintime\":\"next week\"}"));
	}

	@Test
	public void volumeChangesAndViewabilityTrackingAreReported() {
		webAd();
		// The ad object with handle 2 reacts to a change notification on the system settings URI:
		// once the looper runs, it reports a volume change with its handle.
		AndroidAds ads = new AndroidAds(2);
		ShadowLog.clear();
		activity.getContentResolver().notifyChange(android.provider.Settings.System.CONTENT_URI, null);
		idle();
		assertEquals(Arrays.asList("NativeOnVolumeChanged 2"), EngineLog.lines());
		ads.Release();

		// Both trackers write under their own log tags, read through EngineLog.lines(tag). They
		// start and stop on a web ad with handle 3, and the second tracker's session is expected
		// to log its start, one impression and its finish.
		AndroidWebView ad = new AndroidWebView(3);
		MoatSDK moat = new MoatSDK(3);
		moat.OnStartTracking(ad);
		moat.StopTracking();
		assertTrue(EngineLog.lines("Moat").get(0).startsWith("tracking started: web view"));
		assertTrue(EngineLog.lines("Moat").get(1).startsWith("tracking stopped: web view"));
		OmSDK om = new OmSDK(3);
		om.Init(false);
		om.OnCreateWebView(ad);
		om.OnStartTracking(ad);
		om.StopTracking();
		assertEquals(Arrays.asList("session started for Solsatra null, impressions owned by NATIVE, ad view WebView", "impression",
				"session finished"), EngineLog.lines("OMID"));
	}
}
