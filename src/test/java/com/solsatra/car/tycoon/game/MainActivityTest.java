package com.solsatra.car.tycoon.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;

import com.solsatra.android.PackageUtils.ClipboardPlugin;
import com.solsatra.android.PackageUtils.PluginSystem.Plugin;
import com.solsatra.android.PackageUtils.PluginSystem.PluginDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Writes each hook it gets into the engine's log, so the order against the engine shows. */
	public static class RecordingPlugin implements Plugin {
		public void attach(Activity activity, ViewGroup view) { Log.i("engine", "plugin attach"); }
		public void onResume() { Log.i("engine", "plugin onResume"); }
		public boolean handleActivityResult(int i, int j, Intent intent) { return false; }
		public void onPause() { Log.i("engine", "plugin onPause"); }
		public void onStop() { Log.i("engine", "plugin onStop"); }
		public void onDestroy() { Log.i("engine", "plugin onDestroy"); }
	}

	@Test
	public void gameStartsWithEngineAndPluginsAndWrapsPauseAndResumeInHooks() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		List<String> started = EngineLog.lines();
		assertEquals("NativeInit", started.get(0));
		assertTrue(started.contains("NativeOnResume"));
		assertTrue(started.stream().anyMatch(line -> line.startsWith("NativeSetDisplayInfo")));
		ClipboardPlugin.CopyToClipboard("from the internal list");
		assertEquals("from the internal list", ClipboardPlugin.PasteFromClipboard());

		PluginDispatcher dispatcher = ReflectionHelpers.getField(controller.get(), "dispatcher");
		dispatcher.registerPlugin(new RecordingPlugin());
		ShadowLog.clear();
		controller.pause().resume();
		assertEquals(Arrays.asList("plugin onResume", "NativeOnPause", "plugin onPause",
				"plugin onStop", "NativeOnResume", "plugin onDestroy"), EngineLog.startingWith("plugin", "NativeOn"));
	}
}
