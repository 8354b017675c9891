/*
 * Runs the native engine inside one activity. onCreate loads and initialises the engine, then
 * builds the view and starts the plugins on the layout. Later callbacks pass pause and resume,
 * surface changes, touches, controller input and keys to the engine, and plugins are offered
 * activity results first.
 */
package com.solsatra.car.tycoon.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solsatra.android.GLUtils.SUtils;
import com.solsatra.android.GLUtils.controller.StandardHIDController;
import com.solsatra.android.PackageUtils.JNIBridge;
import com.solsatra.android.PackageUtils.PluginSystem.PluginDispatcher;

/**
 * The game's activity: loads the engine, hosts its surface and the plugins, and hands the
 * engine the lifecycle, the surface, touches and keys.
 */
public class MainActivity extends Activity implements SurfaceHolder.Callback {
	private PluginDispatcher dispatcher = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the first native call on the next line, which would otherwise throw
		// UnsatisfiedLinkError.
		System.loadLibrary("engine");
		JNIBridge.NativeInit();

		RelativeLayout content = new RelativeLayout(this);
		SurfaceView surface = new SurfaceView(this);
		surface.getHolder().addCallback(this);
		content.addView(surface, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(content);

		// Plugins may reach the activity through SUtils while they attach.
		SUtils.setActivity(this);
		dispatcher = new PluginDispatcher();
		dispatcher.initPlugins(this, content);
	}

	// The plugins' hooks wrap the engine's pause and resume: onResume() runs before the engine
	// pauses and onPause() after it; onStop() runs before the engine resumes and onDestroy() after.
	@Override
	protected void onPause() {
		super.onPause();
		dispatcher.onResume();
		JNIBridge.NativeOnPause();
		dispatcher.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		dispatcher.onStop();
		JNIBridge.NativeOnResume();
		dispatcher.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When a plugin handles the result, the framework's default handling never sees it.
		if (!dispatcher.dispatchActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// A move event reports every pointer with type 1, since one move event can carry several
		// fingers.
		if (action == MotionEvent.ACTION_MOVE) {
			for (int i = 0; i < event.getPointerCount(); i++)
				JNIBridge.NativeOnTouch(1, event.getX(i), event.getY(i), event.getPointerId(i));
			return true;
		}
		// Other actions concern only the pointer at the action index. Down and pointer-down give
		// type 0, and anything else, up and cancel included, gives type 2. For example, a second
		// finger lifting sends type 2 for that finger alone.
		int index = event.getActionIndex();
		boolean down = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN;
		JNIBridge.NativeOnTouch(down ? 0 : 2, event.getX(index), event.getY(index), event.getPointerId(index));
		return true;
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		// The controller handler gets the first claim, and the framework sees the event only if
		// that handler declines it.
		return StandardHIDController.onMotionEvent(event) || super.onGenericMotionEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (StandardHIDController.onKeyEvent(event))
			return true;
		// Volume keys are told to the engine and still returned to default handling; every other
		// key is consumed.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			JNIBridge.NativeVolumeAction(keyCode == KeyEvent.KEYCODE_VOLUME_UP);
			return super.onKeyDown(keyCode, event);
		}
		JNIBridge.NativeKeyAction(keyCode, true);
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (StandardHIDController.onKeyEvent(event))
			return true;
		// Only volume presses reach the engine, never their releases.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
			return super.onKeyUp(keyCode, event);
		JNIBridge.NativeKeyAction(keyCode, false);
		return true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// surfaceCreated does nothing, so this is the only place the engine gets the Surface,
		// together with its size, on each change.
		JNIBridge.NativeSurfaceChanged(holder.getSurface(), width, height);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
