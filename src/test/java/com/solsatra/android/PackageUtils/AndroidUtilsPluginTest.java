/*
 * Checks the native loading overlay and the device region that AndroidUtilsPlugin reports on a
 * Robolectric MainActivity. Show and hide are measured by counting the children of the content
 * view. The calls are made both from the test thread and from a separate thread, where they queue
 * up before the main looper runs them.
 */
package com.solsatra.android.PackageUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solsatra.car.tycoon.game.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilsPluginTest {

	@Test
	public void loadingOverlayShowsOverTheContentAndHides() throws InterruptedException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		int before = content.getChildCount();

		// Two shows in a row add only one overlay, a LinearLayout appended after the existing
		// children.
		AndroidUtilsPlugin.showNativeLoading();
		AndroidUtilsPlugin.showNativeLoading();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before + 1, content.getChildCount());
		assertTrue(content.getChildAt(before) instanceof LinearLayout);

		AndroidUtilsPlugin.hideNativeLoading();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before, content.getChildCount());

		// A hide with no overlay showing leaves the content unchanged.
		AndroidUtilsPlugin.hideNativeLoading();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before, content.getChildCount());

		// From the engine's thread, before the UI thread runs them: a show and two hides.
		Thread engine = new Thread(() -> {
			AndroidUtilsPlugin.showNativeLoading();
			AndroidUtilsPlugin.hideNativeLoading();
			AndroidUtilsPlugin.hideNativeLoading();
		});
		engine.start();
		// join() makes sure all three calls are made before idle() runs their work. Show, hide,
		// hide ends with no overlay.
		engine.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before, content.getChildCount());
	}

	@Test
	@Config(qualifiers = "fr-rCA")
	public void deviceRegionIsTheConfiguredLocale() {
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("fr-CA", AndroidUtilsPlugin.GetDeviceRegion());
	}
}
