/*
 * Drives MainActivity under Robolectric and checks how touches and lifecycle calls reach the
 * engine and the plugins, by reading the lines written under the "engine" log tag. The touch test
 * builds MotionEvents by hand and compares the exact NativeOnTouch lines. The lifecycle test first
 * checks the start-up lines. It then puts a recording plugin into the activity's own dispatcher
 * and compares how plugin hooks and engine calls interleave across a pause and a resume.
 */
package com.solsatra.car.tycoon.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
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

/**
 * The Robolectric runner supplies the Android framework classes, so the activity's real lifecycle
 * runs inside the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Writes each hook it gets into the engine's log, so the order against the engine shows. */
	public static class RecordingPlugin implements Plugin {
		public void attach(Activity activity, ViewGroup view) { Log.i("engine", "plugin attach"); }
		public void onResume() { Log.i("engine", "plugin onResume"); }
		/**
		 * Logs nothing and returns false, so activity results stay out of the compared lines.
		 */
		public boolean handleActivityResult(int i, int j, Intent intent) { return false; }
		public void onPause() { Log.i("engine", "plugin onPause"); }
		public void onStop() { Log.i("engine", "plugin onStop"); }
		public void onDestroy() { Log.i("engine", "plugin onDestroy"); }
	}

	/** A touch event as Android builds it: each finger is {pointer id, x, y}. */
	private static MotionEvent touch(int action, float[]... fingers) {
		// Each pointer id is cast from the finger's first entry, and the pointer count is the
		// number of fingers. For ACTION_POINTER_* actions, the caller must encode the pointer
		// index into the action.
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers.length];
		for (int i = 0; i < fingers.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = (int) fingers[i][0];
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = fingers[i][1];
			coords[i].y = fingers[i][2];
		}
		// After the coords come meta state, button state, x and y precision of 1, device id, edge
		// flags, source and flags, all zero here.
		return MotionEvent.obtain(0, 0, action, fingers.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void touchesReachTheEngineInItsCodesWithEveryFingersMoves() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Clears the start-up lines so that only these touches are compared.
		ShadowLog.clear();
		float[] first = {0, 10, 20}, moved = {0, 15, 25}, held = {0, 30, 40}, second = {1, 50, 60};
		activity.onTouchEvent(touch(MotionEvent.ACTION_DOWN, first));
		activity.onTouchEvent(touch(MotionEvent.ACTION_MOVE, moved));
		activity.onTouchEvent(touch(MotionEvent.ACTION_UP, moved));
		activity.onTouchEvent(touch(MotionEvent.ACTION_DOWN, held));
		// Index 1 in the action's pointer-index bits marks the second finger going down while the
		// first is held.
		activity.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), held, second));
		activity.onTouchEvent(touch(MotionEvent.ACTION_MOVE, new float[] {0, 31, 41}, new float[] {1, 51, 61}));
		activity.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), held, second));
		// Each expected line is a code, x, y and pointer id: down gives 0, move 1, up 2. The
		// second finger's pointer-down appears as code 0 with id 1, the two-finger move gives one
		// line per finger, and the pointer-up gives code 2 with that finger's position and id.
		assertEquals(Arrays.asList("NativeOnTouch 0 10 20 0", "NativeOnTouch 1 15 25 0", "NativeOnTouch 2 15 25 0",
				"NativeOnTouch 0 30 40 0", "NativeOnTouch 0 50 60 1", "NativeOnTouch 1 31 41 0",
				"NativeOnTouch 1 51 61 1", "NativeOnTouch 2 50 60 1"), EngineLog.startingWith("NativeOnTouch"));
	}

	@Test
	public void gameStartsWithEngineAndPluginsAndWrapsPauseAndResumeInHooks() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		List<String> started = EngineLog.lines();
		// The first engine line must be NativeInit, so initialisation comes before every other
		// engine call at start-up.
		assertEquals("NativeInit", started.get(0));
		assertTrue(started.contains("NativeOnResume"));
		assertTrue(started.stream().anyMatch(line -> line.startsWith("NativeSetDisplayInfo")));
		ClipboardPlugin.CopyToClipboard("from the internal list");
		assertEquals("from the internal list", ClipboardPlugin.PasteFromClipboard());

		// The dispatcher is a private field, read by reflection, so the recording plugin joins the
		// plugins the activity already holds.
		PluginDispatcher dispatcher = ReflectionHelpers.getField(controller.get(), "dispatcher");
		dispatcher.registerPlugin(new RecordingPlugin());
		// Cleared after registering so only lines from the pause and resume below are compared.
		ShadowLog.clear();
		controller.pause().resume();
		// Plugin hooks and engine calls share one tag, so this single list shows their
		// interleaving. The prefix filter drops every other engine line.
		assertEquals(Arrays.asList("plugin onResume", "NativeOnPause", "plugin onPause",
				"plugin onStop", "NativeOnResume", "plugin onDestroy"), EngineLog.startingWith("plugin", "NativeOn"));
	}
}
