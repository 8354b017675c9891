/*
 * Tests the on-screen controller pointer and the gamepad bridge against a MainActivity built by
 * Robolectric, reading what reached the engine through EngineLog. The pointer tests call the
 * static NativeBridgeControllerPointer methods. They draw frames onto an off-screen canvas so the
 * pointer moves, and they check its visibility across pause and resume. The HID test reaches the
 * framework's registered input-device listener by reflection, so it can announce a pad being added
 * and removed the way the system would. It then checks which key and stick events are forwarded
 * while listening, while paused, and after unregistering.
 */
package com.solsatra.android.GLUtils.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.input.InputManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.solsatra.car.tycoon.game.EngineLog;
import com.solsatra.car.tycoon.game.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ControllersTest {

	/**
	 * Runs the tasks queued on the main looper, so work the bridge posts to the UI thread is done
	 * before the next assertion.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pointerShowsMovesToTheEdgeClicksAndHides() {
		Robolectric.buildActivity(MainActivity.class).setup();
		// Shows the pointer for an 800 by 600 screen. It starts away from every edge, so
		// NativeInScreenEdge answers 0.
		NativeBridgeControllerPointer.NativeShowControllerPointer(800, 600);
		idle();
		assertEquals(View.VISIBLE, ControllerPointer.pointer.getVisibility());
		assertEquals(0, NativeBridgeControllerPointer.NativeInScreenEdge());

		// Input 3 is held at 1.0 while frames are drawn, which pushes the pointer until
		// NativeInScreenEdge reports 2. The input is then put back to 0.0 before the click.
		NativeBridgeControllerPointer.NativeUpdateControllerPointerPosition(3, 1.0);
		Canvas canvas = new Canvas(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888));
		// The pointer moves as it is drawn, so this loop plays the part of 100 rendered frames.
		for (int frame = 0; frame < 100; frame++)
			ControllerPointer.pointer.draw(canvas);
		assertEquals(2, NativeBridgeControllerPointer.NativeInScreenEdge());
		NativeBridgeControllerPointer.NativeUpdateControllerPointerPosition(3, 0.0);

		// Clearing the log leaves EngineLog.lines() holding only the touch lines from the press
		// and release below.
		ShadowLog.clear();
		// Input 14 going to 1.0 and back to 0.0 becomes a touch down (0) and a touch up (2) at the
		// pointer's centre.
		NativeBridgeControllerPointer.NativeUpdateControllerPointerPosition(14, 1.0);
		NativeBridgeControllerPointer.NativeUpdateControllerPointerPosition(14, 0.0);
		// The pointer stops 22 pixels short of the right edge; a touch lands at its centre.
		int x = 800 - 16 - 22 + 16;
		int y = 300 - 16 + 16;
		assertEquals(Arrays.asList("NativeOnTouch 0 " + x + " " + y + " 0", "NativeOnTouch 2 " + x + " " + y + " 0"), EngineLog.lines());

		NativeBridgeControllerPointer.NativeResetControllerPointerPosition();
		// Reset puts the pointer back at the horizontal centre, so its left edge is 400 - 16 =
		// 384.
		assertEquals(400 - 16, ControllerPointer.pointer.getX(), 0.01);
		NativeBridgeControllerPointer.NativeHideControllerPointer();
		idle();
		assertEquals(View.GONE, ControllerPointer.pointer.getVisibility());
		// Once hidden, the pointer again reports no edge.
		assertEquals(0, NativeBridgeControllerPointer.NativeInScreenEdge());
	}

	@Test
	public void pointerHiddenOnPauseShowsAgainOnResume() {
		ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
		NativeBridgeControllerPointer.NativeShowControllerPointer(800, 600);
		idle();
		// Pausing hides a shown pointer and resuming shows it again. The idle() after each step
		// lets the posted visibility change run.
		game.pause();
		idle();
		assertEquals(View.GONE, ControllerPointer.pointer.getVisibility());
		game.resume();
		idle();
		assertEquals(View.VISIBLE, ControllerPointer.pointer.getVisibility());
	}

	/**
	 * Builds a one-pointer joystick ACTION_MOVE event whose only set axis is AXIS_X, with the
	 * value x.
	 */
	private static MotionEvent stick(float x) {
		MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
		properties.toolType = MotionEvent.TOOL_TYPE_UNKNOWN;
		MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
		coords.setAxisValue(MotionEvent.AXIS_X, x);
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[] { properties },
				new MotionEvent.PointerCoords[] { coords }, 0, 0, 1f, 1f, 5, 0, InputDevice.SOURCE_JOYSTICK, 0);
	}

	/**
	 * A key event tagged with SOURCE_GAMEPAD, the way a pad's button press arrives.
	 */
	private static KeyEvent button(int action, int keyCode) {
		KeyEvent event = new KeyEvent(action, keyCode);
		event.setSource(InputDevice.SOURCE_GAMEPAD);
		return event;
	}

	/** The input-device listeners registered with the framework, as the system would call them. */
	private static java.util.List<?> registeredListeners() throws Exception {
		// InputManagerGlobal is loaded by name and its private listener list is read by
		// reflection, so the test sees exactly what registration left there.
		Object global = ReflectionHelpers.callStaticMethod(Class.forName("android.hardware.input.InputManagerGlobal"), "getInstance");
		return ReflectionHelpers.getField(global, "mInputDeviceListeners");
	}

	private static InputManager.InputDeviceListener registeredListener() throws Exception {
		// Each list entry holds the listener that was registered in its mListener field. The first
		// entry is taken as the bridge's.
		return ReflectionHelpers.getField(registeredListeners().get(0), "mListener");
	}

	@Test
	public void hidControllersAreReportedWhileListeningAndNotPaused() throws Exception {
		ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = game.get();
		InputManager input = (InputManager) activity.getSystemService(Context.INPUT_SERVICE);
		// Registering with 15 starts the listening. The log is cleared afterwards so only the
		// events from this point on are compared.
		NativeBridgeHIDControllers.NativeListenerRegistered(15);
		ShadowLog.clear();

		// The device goes into the shadow first, so a lookup of id 5 from the listener finds a pad
		// named "Pad" with gamepad and joystick sources.
		shadowOf(input).addInputDevice(InputDeviceBuilder.newBuilder().setId(5).setName("Pad")
				.setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK).build());
		registeredListener().onInputDeviceAdded(5);
		// While listening, button A down and up arrive as input 14 with the values 1 and 0. Button
		// B goes out as a key action with code 97 instead.
		activity.onKeyDown(KeyEvent.KEYCODE_BUTTON_A, button(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
		activity.onKeyUp(KeyEvent.KEYCODE_BUTTON_A, button(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A));
		activity.onKeyDown(KeyEvent.KEYCODE_BUTTON_B, button(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_B));
		// Two identical stick moves give a single "NativeHandleInputEvents 3 0.5" line, so an
		// unchanged axis value is not sent twice.
		activity.onGenericMotionEvent(stick(0.5f));
		activity.onGenericMotionEvent(stick(0.5f));
		shadowOf(input).removeInputDevice(5);
		registeredListener().onInputDeviceRemoved(5);
		assertEquals(Arrays.asList("NativeControllerConnected Pad", "NativeHandleInputEvents 14 1", "NativeHandleInputEvents 14 0",
				"NativeKeyAction 97 true", "NativeHandleInputEvents 3 0.5", "NativeControllerDisconnected"), EngineLog.lines());

		// While paused, button A is no longer turned into input 14. It goes out as key action 96.
		game.pause();
		ShadowLog.clear();
		activity.onKeyDown(KeyEvent.KEYCODE_BUTTON_A, button(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
		assertEquals(Arrays.asList("NativeKeyAction 96 true"), EngineLog.lines());

		game.resume();
		// After unregistering, the framework's listener list is empty. Button A is again reported
		// as a key action, even after resuming.
		NativeBridgeHIDControllers.NativeListenerUnRegistered();
		assertTrue(registeredListeners().isEmpty());
		ShadowLog.clear();
		activity.onKeyDown(KeyEvent.KEYCODE_BUTTON_A, button(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
		assertTrue(EngineLog.lines().contains("NativeKeyAction 96 true"));
	}
}
