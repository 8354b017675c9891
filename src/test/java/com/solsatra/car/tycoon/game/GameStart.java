package com.solsatra.car.tycoon.game;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The README's start: runs the game's activity under Robolectric, which hosts it here, gives it
 * a touch, a key, a pause and a resume, and prints every line the engine was told.
 * Run it with: mvn -q test -Dtest=GameStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test
	public void start() {
		// Android starts the manifest's providers with the application; Robolectric leaves that to us.
		Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		long now = SystemClock.uptimeMillis();
		activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 120f, 80f, 0));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		controller.pause().resume();
		for (String line : EngineLog.lines())
			System.out.println("engine: " + line);
	}
}
