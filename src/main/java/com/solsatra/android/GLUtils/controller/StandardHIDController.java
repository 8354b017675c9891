package com.solsatra.android.GLUtils.controller;

import android.content.Context;
import android.hardware.input.InputManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.solsatra.android.GLUtils.SUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Tells the engine about game controllers while it listens: which connect and disconnect, and
 * their keys and sticks. Each input goes to the engine under a code, its place in the tables
 * below (the axes first, then the keys); the engine asks for the first nKeys codes. The left
 * stick's 3 and 4 and button A's 14 are the codes that NativeBridgeControllerPointer takes back.
 */
public class StandardHIDController {
	private static final int[] AXES = { MotionEvent.AXIS_HAT_X, MotionEvent.AXIS_HAT_Y, MotionEvent.AXIS_LTRIGGER,
			MotionEvent.AXIS_X, MotionEvent.AXIS_Y, MotionEvent.AXIS_Z, MotionEvent.AXIS_RZ, MotionEvent.AXIS_RTRIGGER };
	private static final int[] KEYS = { KeyEvent.KEYCODE_BUTTON_L1, KeyEvent.KEYCODE_BUTTON_R1, KeyEvent.KEYCODE_BUTTON_THUMBL,
			KeyEvent.KEYCODE_BUTTON_THUMBR, KeyEvent.KEYCODE_BUTTON_SELECT, KeyEvent.KEYCODE_BUTTON_START,
			KeyEvent.KEYCODE_BUTTON_A, KeyEvent.KEYCODE_BUTTON_B, KeyEvent.KEYCODE_BUTTON_X, KeyEvent.KEYCODE_BUTTON_Y };

	private static int keyCount = 0;
	private static boolean started = false;
	private static boolean paused = false;
	private static final float[] axisValues = new float[AXES.length];
	private static final Set<Integer> controllers = new HashSet<Integer>();
	private static InputManager inputManager = null;

	private static final InputManager.InputDeviceListener deviceListener = new InputManager.InputDeviceListener() {
		@Override
		public void onInputDeviceAdded(int deviceId) {
			InputDevice device = InputDevice.getDevice(deviceId);
			if (started && !paused && isController(device.getSources()) && controllers.add(deviceId))
				NativeBridgeHIDControllers.NativeControllerConnected(device.getName());
		}

		@Override
		public void onInputDeviceRemoved(int deviceId) {
			if (started && !paused && controllers.remove(deviceId))
				NativeBridgeHIDControllers.NativeControllerDisconnected();
		}

		@Override
		public void onInputDeviceChanged(int deviceId) {
		}
	};

	private static boolean isController(int sources) {
		return (sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
				|| (sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK;
	}

	/**
	 * Starts listening and reports the controllers that are already connected.
	 */
	public static void StartControllerListener(int nKeys) {
		keyCount = nKeys;
		started = true;
		inputManager = (InputManager) SUtils.getActivity().getSystemService(Context.INPUT_SERVICE);
		inputManager.registerInputDeviceListener(deviceListener, null);
		for (int deviceId : InputDevice.getDeviceIds())
			deviceListener.onInputDeviceAdded(deviceId);
	}

	public static void StopControllerListener() {
		if (!started)
			return;
		started = false;
		controllers.clear();
		inputManager.unregisterInputDeviceListener(deviceListener);
	}

	public static void PauseControllerListener() {
		paused = true;
	}

	public static void ResumeControllerListener() {
		paused = false;
	}

	/**
	 * Hands a controller key to the engine: 1 when pressed, 0 when released. Returns false for a
	 * key that is not the engine's to have.
	 */
	public static boolean onKeyEvent(KeyEvent event) {
		int key = 0;
		while (key < KEYS.length && KEYS[key] != event.getKeyCode())
			key++;
		int code = AXES.length + key;
		if (!started || paused || key == KEYS.length || code >= keyCount || !isController(event.getSource()))
			return false;
		NativeBridgeHIDControllers.NativeHandleInputEvents(code, event.getAction() == KeyEvent.ACTION_DOWN ? 1.0 : 0.0);
		return true;
	}

	/**
	 * Hands the controller's axes that changed to the engine.
	 */
	public static boolean onMotionEvent(MotionEvent event) {
		if (!started || paused || !isController(event.getSource()))
			return false;
		for (int code = 0; code < AXES.length && code < keyCount; code++) {
			float value = event.getAxisValue(AXES[code]);
			if (value != axisValues[code]) {
				axisValues[code] = value;
				NativeBridgeHIDControllers.NativeHandleInputEvents(code, value);
			}
		}
		return true;
	}
}
