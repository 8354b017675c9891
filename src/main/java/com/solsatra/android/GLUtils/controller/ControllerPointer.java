/*
 * Keeps one game-controller cursor in static state that native code drives. initCursor adds an
 * ImageViewPointer inside a full-size FrameLayout to the given view group. Stick values then set
 * its direction and whether it moves, and the A button sends a simulated touch down or up at the
 * cursor center through JNIBridge. Visibility changes are posted with SUtils.runOnUiThread, and a
 * pause hides a visible cursor and flags it to be shown again on resume. initCursor must run
 * before the other methods, because pointer stays null until then.
 */
package com.solsatra.android.GLUtils.controller;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solsatra.android.GLUtils.SUtils;
import com.solsatra.android.PackageUtils.JNIBridge;
import com.solsatra.car.tycoon.game.R;

public class ControllerPointer {
	public static ImageViewPointer pointer;
	public static FrameLayout pointerContainer;

	static boolean stickActive = false;
	static boolean stickValid = false;

	/**
	 * Set by pointerOnPause only when the cursor was visible, and cleared by pointerOnResume when
	 * it shows the cursor again.
	 */
	public static boolean resumeShowPending = false;
	public static boolean pointerVisible = false;

	private static double lastStickX = 0.0;
	private static double lastStickY = 0.0;

	public static boolean initialized = false;

	public static float cursorX = -1000.0f;
	public static float cursorY = -1000.0f;

	private static boolean pointerEnabled = true;

	private static ViewGroup parentGroup = null;

	/**
	 * True between a simulated touch down and its touch up. While it is true the debounce check is
	 * skipped, so the release is always delivered.
	 */
	public static boolean clickHeld = false;

	public static int clickDebounceMs = 500;
	/**
	 * A value of 0 means no click has been accepted yet, so the first click is never debounced.
	 */
	public static long lastClickTime = 0;

	public static void initCursor(Activity activity, ViewGroup viewGroup) {
		parentGroup = viewGroup;
		// parentGroup has to be stored before createPointerImage, which adds the container to it.
		initialized = true;
		createPointerImage();
		hidePointer();
	}

	public static void pointerOnPause() {
		if (pointerVisible) {
			resumeShowPending = true;
			hidePointer();
		}

	}

	public static void pointerOnResume() {
		if (resumeShowPending) {
			resumeShowPending = false;
			showPointer();
		}
	}

	public static void showPointer() {
		// pointerVisible changes only when the posted runnable runs on the UI thread.
		SUtils.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// ImageViewPointer.setVisibility also recenters the cursor, so each show or hide
				// moves it back to the middle.
				pointer.setVisibility(View.VISIBLE);
				refreshCursorImage();
				startClickAnimation();
				pointerVisible = true;
			}
		});
	}

	public static void showPointer(int width, int height) {
		// The screen size is stored before showing so that centering and clamping use it; it also
		// sets the move speed to width / 100.
		ImageViewPointer.setScreenSize(width, height);
		showPointer();
	}

	public static void hidePointer() {
		SUtils.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				pointer.setVisibility(View.GONE);
				refreshCursorImage();
				stopClickAnimation();
				pointerVisible = false;
			}

		});
	}

	/*
	 * Debounce the key events used for simulating touch events.
	 */
	public static boolean isClickKeyReady() {
		long clickTime = System.currentTimeMillis();

		// For example, with the last click at 1000 ms, a press at 1300 ms is rejected without
		// updating lastClickTime, and a press at 1600 ms is accepted.
		if ((lastClickTime != 0) && ((clickTime - lastClickTime) < clickDebounceMs))
			return false;
		lastClickTime = clickTime;

		return true;
	}

	public static boolean updateKeyState(int key, boolean keyDown) {
		if (key == KeyEvent.KEYCODE_BUTTON_A && pointerVisible
				&& (clickHeld || isClickKeyReady())) {
			// Example: x = 100 with a cursor width of 64 gives a click at x = 132.
			int centerClickX = (int) (pointer.getX() + pointer.getCursorWidth() / 2);
			int centerClickY = (int) (pointer.getY() + pointer.getCursorHeight() / 2);
			/*
			 * Simulate a touch down (0) or touch up (2) at the cursor center.
			 */
			if (keyDown && !clickHeld) {
				JNIBridge.NativeOnTouch(0, centerClickX, centerClickY, 0);
				clickHeld = true;
				return true;
			} else if (!keyDown) {
				JNIBridge.NativeOnTouch(2, centerClickX, centerClickY, 0);
				startClickAnimation();

				clickHeld = false;
				return true;
			} else
				return false;
		}

		// Other keys, or any key while the cursor is hidden, are left unconsumed.
		return false;
	}

	public static void resetCursorPosition() {
		pointer.centerOnScreen();
	}

	public static void setCursorPosition(float x, float y) {
		pointer.setX(x);
		pointer.setY(y);
		refreshCursorImage();
	}

	private static void startClickAnimation() {
	}

	private static void stopClickAnimation() {
	}

	public static boolean isOnClickAnimation() {
		return false;
	}

	private static void createPointerImage() {

		// Because the container fills the parent, the cursor's x and y are relative to the parent
		// group.
		pointerContainer = new FrameLayout(SUtils.getActivity());
		pointer = new ImageViewPointer(SUtils.getActivity(), R.drawable.cursor);
		pointer.setBackgroundResource(R.drawable.cursor);
		pointerContainer.addView(pointer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		ImageView mg = new ImageView(SUtils.getActivity());
		pointerContainer.addView(mg);
		mg.setX(0);
		mg.setY(0);
		parentGroup.addView(pointerContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		resetCursorPosition();

		refreshCursorImage();
	}

	public static void setCursorPosition(double leftStickH, double leftStickV) {
		stickValid = false;

		// For example, (0.02, 0.01) stops the cursor and (0.5, 0) moves it, while any axis beyond
		// magnitude 1 also stops it.
		final float DEAD_ZONE = 0.03f;

		if ((Math.abs(leftStickH) > DEAD_ZONE || Math.abs(leftStickV) > DEAD_ZONE)
				&& (Math.abs(leftStickH) <= 1 && Math.abs(leftStickV) <= 1)) {
			stickValid = true;
			stickActive = true;
			// Only non-zero axes replace the stored values. Native code sends one axis per call
			// with the other at 0.0, so an H of 0.5 followed by a V of 0.3 moves the cursor along
			// (0.5, 0.3).
			if (leftStickH != 0.0)
				lastStickX = leftStickH;
			if (leftStickV != 0.0)
				lastStickY = leftStickV;
			pointer.setDirection((float) lastStickX, (float) lastStickY);
			pointer.setMoving(true);
		} else {
			stickValid = false;
			stickActive = false;
			pointer.setDirection(0.0f, 0.0f);
			pointer.setMoving(false);
		}

		refreshCursorImage();
	}

	/**
	 * Reports 0 whenever the cursor is hidden, whatever edge it last touched.
	 */
	public static int inScreenEdge() {
		if (pointerVisible)
			return ImageViewPointer.screenEdge;
		else
			return 0;
	}

	private static void refreshCursorImage() {
		// Clamping runs on the calling thread, and only the redraw is posted to the UI thread.
		pointer.clampToScreen();
		SUtils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				pointer.invalidate();
			}
		});

	}
}
