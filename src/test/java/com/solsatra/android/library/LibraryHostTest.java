/*
 * Robolectric tests that start the game's MainActivity and check, through the lines the engine log
 * receives, how the Android library layer hooks into it. Plugin classes named in
 * PluginListInternal are started inside the game's layout and then follow its pause, resume and
 * activity results. Clipboard, audio focus, ad id, installed apps, Wi-Fi scanning, connectivity,
 * emulator detection, device id, GPU info, random codes, the top layer, the async task and the
 * permission activity each get a test of their own. Most tests build the activity with startGame
 * and then read EngineLog, clearing ShadowLog first when only later lines should count.
 */
package com.solsatra.android.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.solsatra.android.PackageUtils.PluginSystem.PluginDispatcher;
import com.solsatra.android.library.GLUtils.GPUInfo;
import com.solsatra.android.library.GLUtils.RandomCodeV2;
import com.solsatra.android.library.GLUtils.TopLayer;
import com.solsatra.android.library.PackageUtils.ClipboardPlugin;
import com.solsatra.android.library.PackageUtils.EmulatorDetector;
import com.solsatra.android.library.PackageUtils.PermissionActivity;
import com.solsatra.android.library.PackageUtils.PluginSystem.IPluginEventReceiver;
import com.solsatra.android.library.PackageUtils.PluginSystem.PluginListInternal;
import com.solsatra.android.library.PackageUtils.WifiInfoPlugin;
import com.solsatra.android.library.PushNotification.AsyncTask;
import com.solsatra.car.tycoon.game.EngineLog;
import com.solsatra.car.tycoon.game.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class LibraryHostTest {

	/** A library plugin that writes each hook it gets into the engine's log. */
	public static class RecordingReceiver implements IPluginEventReceiver {
		/**
		 * The line names the surface's class and the id of its parent view, so the test can check
		 * that the plugin got a RelativeLayout placed directly in the content view.
		 */
		public void onPluginStart(Activity activity, ViewGroup surface) {
			Log.i("engine", "receiver start " + surface.getClass().getSimpleName() + " in " + ((View) surface.getParent()).getId());
		}
		/**
		 * Each pause and resume hook writes one fixed line, so the test can read back the order
		 * the dispatcher calls them in relative to the native pause and resume calls.
		 */
		public void onPreNativePause() { Log.i("engine", "receiver prePause"); }
		public void onPostNativePause() { Log.i("engine", "receiver postPause"); }
		public void onPreNativeResume() { Log.i("engine", "receiver preResume"); }
		public void onPostNativeResume() { Log.i("engine", "receiver postResume"); }
		/**
		 * Returns true for every request code after logging it; the test sends request code 42 and
		 * expects that single line and nothing else.
		 */
		public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
			Log.i("engine", "receiver result " + requestCode);
			return true;
		}
	}

	/**
	 * setup() drives the activity through create, start and resume, so the game and its plugins
	 * have started by the time this returns.
	 */
	private static ActivityController<MainActivity> startGame() {
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/**
	 * Runs every task queued on the main looper, which broadcast receivers and posted callbacks
	 * need before their effects can be asserted.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void libraryStartsInsideTheGameAndFollowsItsPauseResumeAndResults() {
		String[] list = PluginListInternal.list;
		// The plugin list is a static array, so a copy one slot longer is made with the recording
		// receiver's class name in the new last slot, and the finally block puts the original
		// array back for the other tests.
		PluginListInternal.list = Arrays.copyOf(list, list.length + 1);
		PluginListInternal.list[list.length] = RecordingReceiver.class.getName();
		try {
			ActivityController<MainActivity> game = startGame();
			List<String> started = EngineLog.lines();
			int display = started.indexOf("NativeSetDisplayInfo 320 470 160 160");
			// indexOf must be above zero, so the display info line has to be present and cannot be
			// the very first log line.
			assertTrue(started.toString(), display > 0);
			int receiver = started.indexOf("receiver start RelativeLayout in " + android.R.id.content);
			// The plugin must start after the display info is sent and before the last NativeInit
			// line.
			assertTrue(display < receiver && receiver < started.lastIndexOf("NativeInit"));
			// The game is expected to leave its window in sticky immersive mode after starting.
			assertTrue((game.get().getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);

			// Clearing here makes the next assertion see only the lines written by this pause and
			// resume.
			ShadowLog.clear();
			game.pause().resume();
			// Both pause hooks must run before NativeOnPause, and both resume hooks after
			// NativeOnResume; startingWith keeps only lines with those prefixes, in log order.
			assertEquals(Arrays.asList("receiver prePause", "receiver postPause", "NativeOnPause",
					"NativeOnResume", "receiver preResume", "receiver postResume"), EngineLog.startingWith("receiver", "NativeOn"));

			ShadowLog.clear();
			// onActivityResult is protected on Activity, so it is called through reflection, here
			// with request code 42, RESULT_OK and a null data Intent.
			ReflectionHelpers.callInstanceMethod(game.get(), "onActivityResult", ClassParameter.from(int.class, 42),
					ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, null));
			assertEquals(Arrays.asList("receiver result 42"), EngineLog.lines());
		} finally {
			PluginListInternal.list = list;
		}
	}

	@Test
	public void libraryClipboardCopiesAndPastes() {
		Activity activity = startGame().get();
		((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).clearPrimaryClip();
		assertEquals("", ClipboardPlugin.PasteFromClipboard());
		ClipboardPlugin.CopyToClipboard("AB12");
		// Lets any work the copy queued on the main looper finish before the paste reads the
		// clipboard.
		idle();
		assertEquals("AB12", ClipboardPlugin.PasteFromClipboard());
	}

	@Test
	public void libraryAudioTakesFocusOnResumeAndGivesItBackOnPause() {
		ActivityController<MainActivity> game = startGame();
		AudioManager audio = (AudioManager) game.get().getSystemService(Context.AUDIO_SERVICE);
		// The listener the game registered when it requested audio focus is taken from the shadow
		// and identified by its class name.
		AudioManager.OnAudioFocusChangeListener listener = shadowOf(audio).getLastAudioFocusRequest().listener;
		assertEquals("com.solsatra.android.library.PackageUtils.AudioFocusListener", listener.getClass().getName());
		ShadowLog.clear();
		// A focus loss reaches the engine as one line with a false flag.
		listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		assertEquals(Arrays.asList("NativeAudioFocusChanged false"), EngineLog.lines());
		// dispatcher is a private field of the activity, read by reflection so the plugin
		// dispatcher can be driven without the activity.
		PluginDispatcher dispatcher = ReflectionHelpers.getField(game.get(), "dispatcher");
		dispatcher.onResume();
		// After the dispatcher's resume, the shadow's last abandoned listener must be the same one
		// that was registered.
		assertEquals(listener, shadowOf(audio).getLastAbandonedAudioFocusListener());
		dispatcher.onPause();
		// With music reported as playing, a full resume of the game is expected to log the music
		// line exactly twice.
		shadowOf(audio).setIsMusicActive(true);
		ShadowLog.clear();
		game.resume();
		assertEquals(2, EngineLog.lines().stream().filter(line -> line.equals("NativeUserMusicIsPlaying true")).count());
	}

	@Test
	public void libraryRefreshesTheAdIdBeforeResume() throws Exception {
		startGame();
		// The ad id is refreshed off the test thread, so the loop waits up to about five seconds
		// (500 tries of 10 ms) for two Device lines; the test then requires both lines to be
		// equal.
		for (int i = 0; i < 500 && EngineLog.lines("Device").size() < 2; i++)
			Thread.sleep(10);
		assertEquals(2, EngineLog.lines("Device").size());
		assertEquals(EngineLog.lines("Device").get(0), EngineLog.lines("Device").get(1));
	}

	@Test
	public void appDetectionListsTheLaunchableApps() throws Exception {
		// A launcher activity for a made-up package is registered so the app scan has one known
		// result to report.
		ResolveInfo maps = new ResolveInfo();
		maps.activityInfo = new ActivityInfo();
		maps.activityInfo.packageName = "com.example.maps";
		maps.activityInfo.name = "com.example.maps.Main";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), maps);
		startGame();
		// await returns the AppDetection line that starts with "Installed apps:"; the package name
		// must appear in it after a space.
		assertTrue(EngineLog.await("AppDetection", "Installed apps:").contains(" com.example.maps"));
	}

	@Test
	public void libraryWifiScannerSendsScanResults() throws Exception {
		Activity activity = startGame().get();
		// Location permission is granted and the scan results are set before enabling, so the
		// scanner finds a result once it runs.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		ScanResult cafe = new ScanResult();
		cafe.SSID = "Cafe";
		cafe.BSSID = "66:77:88:99:aa:bb";
		cafe.venueName = "";
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(cafe));
		WifiInfoPlugin.EnableWifiScanner();
		// Enabling may finish on another thread, so the status is polled until it reports enabled
		// before the results broadcast is sent.
		for (int i = 0; i < 500 && WifiInfoPlugin.GetWifiScannerStatus() != WifiInfoPlugin.WIFI_SCANNER_ENABLED; i++)
			Thread.sleep(10);
		activity.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		idle();
		// The result line starts with "SetWifiScannerResult 0 " and must contain a JSON object
		// holding exactly the SSID and BSSID keys, in that order.
		String line = EngineLog.await("engine", "SetWifiScannerResult 0 ");
		assertTrue(line, line.contains("{\"SSID\":\"Cafe\",\"BSSID\":\"66:77:88:99:aa:bb\"}"));
		WifiInfoPlugin.DisableWifiScanner();
	}

	@Test
	public void connectivityChangesReachTheEngineOnceTheLibraryRuns() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected mobile network is made active before the game starts.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 13, true, NetworkInfo.State.CONNECTED));
		startGame();
		ShadowLog.clear();
		// The broadcast is sent after startGame so the game's receiver is already registered, and
		// idle lets that receiver run.
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertEquals(Arrays.asList("setConnectionType 8"), EngineLog.lines());
		// With no active network the second broadcast appends its own line; lines() still holds
		// the first one because the log is not cleared between the two broadcasts.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertEquals(Arrays.asList("setConnectionType 8", "setConnectionType 0"), EngineLog.lines());
	}

	@Test
	public void emulatorCheckPassesThisDeviceAndCatchesAGenericBuild() {
		startGame();
		// Robolectric's default build passes the check; setting the model to the emulator's model
		// string turns it to true, and MESSAGES must then hold some text.
		assertFalse(EmulatorDetector.IsGameRunOnEmulator());
		ShadowBuild.setModel("Android SDK built for x86");
		assertTrue(EmulatorDetector.IsGameRunOnEmulator());
		assertTrue(EmulatorDetector.MESSAGES, EmulatorDetector.MESSAGES.length() > 0);
	}

	@Test
	public void deviceIdComesFromTheEngineWhenTheModuleIsAbsent() {
		startGame();
		ShadowLog.clear();
		// Both getters return null, and each one logs a call to its engine counterpart, in the
		// order called.
		assertNull(HDIDFV.getHDIDFV());
		assertNull(HDIDFV.getHDIDFVVersion());
		assertEquals(Arrays.asList("getNHDIDFV", "getNHDIDFVVersion"), EngineLog.lines());
	}

	@Test
	public void gpuInfoSharesTheRendererItRead() {
		GPUInfo info = new GPUInfo(RuntimeEnvironment.getApplication());
		// The proxy implements GL10 by answering "Test GPU 5" when a call's first argument equals
		// GL_RENDERER and "x" otherwise, which is what glGetString needs.
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> ((Integer) args[0]) == GL10.GL_RENDERER ? "Test GPU 5" : "x");
		info.onSurfaceCreated(gl, null);
		assertEquals("Test GPU 5", info.getRender());
		// The no-space form turns each space into an underscore: "Test GPU 5" becomes
		// "Test_GPU_5".
		assertEquals("Test_GPU_5", info.getRenderNoSpace());
		// Reading the surface also publishes the renderer under "gpuRenderShared", and a GPUInfo
		// built with a null context reads back whatever is stored under that key.
		assertEquals("Test GPU 5", DataSharing.getSharedValue("gpuRenderShared"));
		DataSharing.setSharedValue("gpuRenderShared", "Shared GPU");
		assertEquals("Shared GPU", new GPUInfo(null).getRender());

		// A second getter waits again for a surface that comes late.
		GPUInfo late = new GPUInfo(RuntimeEnvironment.getApplication());
		// Before any surface has been created the no-space getter returns an empty string.
		assertEquals("", late.getRenderNoSpace());
		// The 100 ms delay lets the getter below start waiting before the surface arrives.
		new Thread(() -> {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			late.onSurfaceCreated(gl, null);
		}).start();
		assertEquals("Test_GPU_5", late.getRenderNoSpace());
	}

	@Test
	public void randomCodeMixesTokenAndCodeIntoFiveSymbols() {
		RandomCodeV2 random = new RandomCodeV2();
		String code = random.processRandomCodeNumberV2("K7Q2Z", "A9B1");
		// The code is five upper-case letters or digits, the same for the same inputs across
		// instances, and it changes when only the last character of the second input changes.
		assertTrue(code, code.matches("[A-Z0-9]{5}"));
		assertEquals(code, new RandomCodeV2().processRandomCodeNumberV2("K7Q2Z", "A9B1"));
		assertFalse(code.equals(random.processRandomCodeNumberV2("K7Q2Z", "A9B2")));
	}

	@Test
	public void topLayerKeepsPresentedViewsInFront() {
		Activity activity = startGame().get();
		FrameLayout container = new FrameLayout(activity);
		activity.addContentView(container, new ViewGroup.LayoutParams(100, 100));
		// The container must be registered before Present, which then keeps the popup above views
		// added to the container afterwards.
		TopLayer.SetContainer(container);
		View popup = new View(container.getContext());
		container.addView(popup);
		TopLayer.Present(popup);
		container.addView(new View(container.getContext()));
		idle();
		// After idle the popup is the last child, the one drawn on top, even though another view
		// was added after it.
		assertEquals(popup, container.getChildAt(container.getChildCount() - 1));
		// Once dismissed, the popup is no longer held in front, so a view added later stays last.
		TopLayer.Dismiss(popup);
		View later = new View(container.getContext());
		container.addView(later);
		idle();
		assertEquals(later, container.getChildAt(container.getChildCount() - 1));
	}

	@Test
	public void asyncTaskWorksInTheBackgroundAndAnswersOnTheUiThread() throws Exception {
		startGame();
		final List<String> seen = new ArrayList<String>();
		// Robolectric runs the test on the main looper's thread, so this reference identifies the
		// UI thread.
		final Thread ui = Thread.currentThread();
		AsyncTask task = new AsyncTask() {
			protected Integer doInBackground(Bundle params) {
				seen.add("background " + (Thread.currentThread() != ui));
				return params.getInt("n") * 2;
			}
			protected void onPostExecute(Integer result) {
				seen.add("result " + result + " " + (Thread.currentThread() == ui));
			}
		};
		Bundle params = new Bundle();
		params.putInt("n", 21);
		task.execute(params);
		// Each try sleeps and then drains the main looper, so the background step can finish and
		// the posted onPostExecute can run.
		for (int i = 0; i < 500 && seen.size() < 2; i++) {
			Thread.sleep(10);
			idle();
		}
		// doInBackground runs on another thread and returns 21 × 2 = 42, which onPostExecute then
		// receives on the UI thread.
		assertEquals(Arrays.asList("background true", "result 42 true"), seen);
	}

	@Test
	public void libraryPermissionActivityAnswersOneWhenGrantedAndTwoWhenInterrupted() {
		// permissionType names the permission the activity asks for.
		Intent intent = new Intent().putExtra("permissionType", Manifest.permission.CAMERA);
		PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
		// Request code 701 with the permission granted must finish the activity with result code
		// 1.
		activity.onRequestPermissionsResult(701, new String[] { Manifest.permission.CAMERA }, new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals(1, shadowOf(activity).getResultCode());

		PermissionActivity interrupted = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
		// Empty permission and result arrays, as when the request is interrupted, give result code
		// 2 and leave the activity finishing.
		interrupted.onRequestPermissionsResult(701, new String[0], new int[0]);
		assertEquals(2, shadowOf(interrupted).getResultCode());
		assertTrue(interrupted.isFinishing());
	}
}
