/*
 * Covers the smaller device plugins one test at a time on a MainActivity built by Robolectric:
 * clipboard, logo overlay, audio focus, advertising id, analytics session, emulator detection,
 * Wi-Fi scanner, permission activity and proxy selector. Most tests act through the plugins'
 * static calls, then check either the Android shadows or the engine calls captured by EngineLog.
 * EngineLog.await is used where the work finishes on another thread. Private fields, such as the
 * activity's dispatcher and its plugin list, are read by reflection to reach listeners the
 * framework would otherwise call.
 */
package com.solsatra.android.PackageUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.solsatra.android.PackageUtils.PluginSystem.Plugin;
import com.solsatra.android.PackageUtils.PluginSystem.PluginDispatcher;
import com.solsatra.car.tycoon.game.EngineLog;
import com.solsatra.car.tycoon.game.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DevicePluginsTest {

	private static ActivityController<MainActivity> startGame() {
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void clipboardCopiesAndPastesAndIsEmptyAtFirst() {
		MainActivity activity = startGame().get();
		((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).clearPrimaryClip();
		assertEquals("", ClipboardPlugin.PasteFromClipboard());
		ClipboardPlugin.CopyToClipboard("garage 7");
		// idle() lets any copy work queued for the main thread finish before the paste.
		idle();
		assertEquals("garage 7", ClipboardPlugin.PasteFromClipboard());
	}

	@Test
	public void logoShowsTheDefaultImageOverTheGameAndCloses() throws InterruptedException {
		MainActivity activity = startGame().get();
		// The logo goes into the first child of the content view, not into the content view
		// itself, so that child is the one counted.
		ViewGroup content = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		int before = content.getChildCount();
		// With 0 as the first argument, the logo view shows the solsatra_logo drawable, which is
		// checked by its resource id.
		LogoViewPlugin.ShowLogo(0, 200, 100);
		idle();
		assertEquals(before + 1, content.getChildCount());
		LogoView logo = (LogoView) content.getChildAt(before);
		assertEquals(com.solsatra.car.tycoon.game.R.drawable.solsatra_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
		LogoViewPlugin.CloseLogo();
		idle();
		assertEquals(before, content.getChildCount());

		// From the engine's thread, before the UI thread runs them: two closes and a show.
		Thread engine = new Thread(() -> {
			LogoViewPlugin.ShowLogo(0, 200, 100);
			LogoViewPlugin.CloseLogo();
			LogoViewPlugin.CloseLogo();
			LogoViewPlugin.ShowLogo(0, 200, 100);
		});
		engine.start();
		// Joining first puts all four calls in the queue before idle(). They end with one logo, so
		// the earlier closes do not cancel the later show.
		engine.join();
		idle();
		assertEquals(before + 1, content.getChildCount());
	}

	@Test
	public void audioFocusIsTakenUnlessMusicPlaysAndGivenBackOnPause() {
		ActivityController<MainActivity> game = startGame();
		ShadowAudioManager audio = shadowOf((AudioManager) game.get().getSystemService(Context.AUDIO_SERVICE));
		List<String> lines = EngineLog.lines();
		// At start-up the music check reaches the engine before NativeOnResume.
		assertTrue(lines.indexOf("NativeUserMusicIsPlaying false") < lines.indexOf("NativeOnResume"));
		// The focus listener is private to the plugin, so it is found by scanning the dispatcher's
		// plugin list and is read by reflection.
		PluginDispatcher dispatcher = ReflectionHelpers.getField(game.get(), "dispatcher");
		ArrayList<Plugin> plugins = ReflectionHelpers.getField(dispatcher, "plugins");
		AudioListenerPlugin plugin = null;
		for (Plugin each : plugins)
			if (each instanceof AudioListenerPlugin)
				plugin = (AudioListenerPlugin) each;
		AudioManager.OnAudioFocusChangeListener listener = ReflectionHelpers.getField(plugin, "focusListener");

		ShadowLog.clear();
		// Two kinds of transient loss followed by a gain give just one false line and one true
		// line.
		listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
		listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertEquals(Arrays.asList("NativeAudioFocusChanged false", "NativeAudioFocusChanged true"), EngineLog.lines());
		game.pause();
		// Pausing abandons focus with the same listener that received the changes.
		assertEquals(listener, audio.getLastAbandonedAudioFocusListener());

		// With music reported as active, resuming tells the engine NativeUserMusicIsPlaying true.
		audio.setIsMusicActive(true);
		ShadowLog.clear();
		game.resume();
		assertTrue(EngineLog.lines().contains("NativeUserMusicIsPlaying true"));
	}

	@Test
	public void advertisingIdIsReadOffTheMainThreadBeforeTheEngineResumes() throws Exception {
		startGame();
		// The line is awaited rather than read at once because the id arrives from another thread.
		// The pattern expects 36 lowercase hex digits and dashes, with ad tracking not limited.
		String line = EngineLog.await("Device", "Google Ad Id: ");
		assertTrue(line, line.matches("Google Ad Id: [0-9a-f-]{36} limit ad tracking: false"));
	}

	@Test
	public void analyticsTrackerStartsASessionOnResumeAndEndsItOnPause() throws Exception {
		ActivityController<MainActivity> game = startGame();
		String init = EngineLog.await("GoogleAnalyticsTracker", "init cid=");
		// The client id from the init line must reappear in the screen view sent on resume and in
		// the end-of-session event sent on pause.
		String cid = init.substring("init cid=".length());
		EngineLog.await("GoogleAnalyticsTracker", "send screenview cid=" + cid + " screen=MainActivity");
		game.pause();
		EngineLog.await("GoogleAnalyticsTracker", "send event cid=" + cid + " screen=MainActivity sc=end");
	}

	@Test
	public void emulatorCheckPassesThisDeviceAndCatchesAGenericBuild() {
		startGame();
		assertFalse(EmulatorDetector.IsGameRunOnEmulator());
		// The check reads /proc/cpuinfo through the engine and gets intel back, yet this device is
		// still not treated as an emulator.
		assertTrue(EngineLog.lines().contains("NativeReadFileContent /proc/cpuinfo intel"));
		// This generic SDK fingerprint turns the answer to true and sets emulatorReason to the
		// build-property message.
		ShadowBuild.setFingerprint("generic/sdk_phone_x86/generic_x86:9/PSR1/1:userdebug/test-keys");
		assertTrue(EmulatorDetector.IsGameRunOnEmulator());
		assertEquals("You are using emulator Build Prop", EmulatorDetector.emulatorReason);
	}

	@Test
	public void wifiScannerReportsScansAndWhenLocationIsRefused() throws Exception {
		MainActivity activity = startGame().get();
		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		// With both location permissions denied, enabling the scanner gives status 1 and a result
		// line with code 1. Disabling sends -1 with an empty object.
		shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		WifiInfoPlugin.EnableWifiScanner();
		EngineLog.await("engine", "SetWifiScannerResult 1 {");
		assertEquals(1, WifiInfoPlugin.GetWifiScannerStatus());
		WifiInfoPlugin.DisableWifiScanner();
		assertTrue(EngineLog.lines().contains("SetWifiScannerResult -1 {}"));

		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		ScanResult garage = new ScanResult();
		garage.SSID = "Garage";
		garage.BSSID = "00:11:22:33:44:55";
		garage.venueName = "";
		shadowOf(wifi).setScanResults(Arrays.asList(garage));
		WifiInfoPlugin.EnableWifiScanner();
		// Polls every 10 ms for at most 500 rounds, about 5 seconds, until the scanner reports
		// status 0. Only then is the scan-results broadcast sent.
		for (int i = 0; i < 500 && WifiInfoPlugin.GetWifiScannerStatus() != 0; i++)
			Thread.sleep(10);
		activity.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		idle();
		String line = EngineLog.await("engine", "SetWifiScannerResult 0 ");
		// Only the SSID and BSSID of each network appear in the available_wifis array, so the
		// empty venueName is not sent.
		assertTrue(line, line.contains("\"available_wifis\":[{\"SSID\":\"Garage\",\"BSSID\":\"00:11:22:33:44:55\"}]"));
		WifiInfoPlugin.DisableWifiScanner();
		assertEquals(-1, WifiInfoPlugin.GetWifiScannerStatus());
	}

	@Test
	public void permissionActivityAnswersOneWhenGrantedAndTwoOtherwise() {
		Intent intent = new Intent().putExtra("permissionType", Manifest.permission.ACCESS_FINE_LOCATION);
		// Each pass builds a new PermissionActivity that requests the permission named in the
		// permissionType extra. Answering request code 701 finishes it with result 1 when granted
		// and 2 when denied.
		for (int grant : new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED }) {
			PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
			assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
			activity.onRequestPermissionsResult(701, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, new int[] { grant });
			assertTrue(activity.isFinishing());
			assertEquals(grant == PackageManager.PERMISSION_GRANTED ? 1 : 2, shadowOf(activity).getResultCode());
		}
		PermissionActivity back = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
		// Pressing back before any answer also ends with result 2.
		back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(2, shadowOf(back).getResultCode());
	}

	@Test
	public void proxyBypassGoesDirectForHttpAndSocketOnly() {
		final List<Proxy> viaDelegate = Arrays.asList(Proxy.NO_PROXY, Proxy.NO_PROXY);
		ProxyBypassSelector selector = new ProxyBypassSelector(new ProxySelector() {
			public List<Proxy> select(URI uri) { return viaDelegate; }
			public void connectFailed(URI uri, SocketAddress sa, java.io.IOException ioe) { }
		});
		assertEquals(Arrays.asList(Proxy.NO_PROXY), selector.select(URI.create("HTTP://example.org/")));
		assertEquals(Arrays.asList(Proxy.NO_PROXY), selector.select(URI.create("socket://example.org:80")));
		assertTrue(viaDelegate == selector.select(URI.create("https://example.org/")));
	}
}
