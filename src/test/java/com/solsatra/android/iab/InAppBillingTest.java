/*
 * Drives InAppBilling through getData with numeric command bundles on a MainActivity built by
 * Robolectric. It checks the store connection status, the last result, and the bundles the engine
 * receives. Each test first clears the singleton and the two static status fields, because they
 * outlive a test, then builds the activity and clears the log. Asynchronous work is waited for by
 * polling, and the engine's answers are matched by short payload fragments in the nativeSendData
 * lines.
 */
package com.solsatra.android.iab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.solsatra.android.iab.utils.SUtils;
import com.solsatra.car.tycoon.game.EngineLog;
import com.solsatra.car.tycoon.game.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The engine names each field of a billing request by a string it decodes itself; the engine
 * stand-in decodes nothing, so every field is named null and each command goes under that name.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppBillingTest {
	private MainActivity activity;

	@Before
	public void startGame() {
		// The status fields are set to -1 so that an await on 0 cannot pass on a value left over
		// from a previous test.
		ReflectionHelpers.setStaticField(InAppBilling.class, "instance", null);
		InAppBilling.connectStatus = -1;
		InAppBilling.lastResult = -1;
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLog.clear();
	}

	private static Bundle command(int command) {
		Bundle request = new Bundle();
		request.putInt(null, command);
		return request;
	}

	/**
	 * Polls every 10 ms for up to 500 rounds, about 5 seconds, and idles the main looper each time
	 * so posted callbacks run. If the condition still does not hold, the test fails.
	 */
	private static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	private static boolean told(String payload) {
		List<String> lines = EngineLog.lines();
		// True when any nativeSendData line logged so far starts a Bundle dump and contains the
		// fragment. The log is not cleared here, so earlier lines still count.
		return lines.stream().anyMatch(line -> line.startsWith("nativeSendData Bundle[{") && line.contains(payload));
	}

	@Test
	public void billingStartsWithTheGameAndConnectsToTheStore() throws Exception {
		assertSame(activity, InAppBillingPlugin.getActivityContext());
		assertSame(activity, SUtils.getContext());
		// Command 0 answers 0 at once, while the connection finishes later and is awaited.
		Bundle answer = InAppBilling.getData(command(0));
		assertEquals(0, answer.getInt(null));
		await(() -> InAppBilling.connectStatus == 0);
	}

	@Test
	public void aPurchaseEndsUnpaidWhereTheBillingsOwnChecksStopIt() throws Exception {
		InAppBilling.getData(command(0));
		await(() -> InAppBilling.connectStatus == 0);
		ShadowLog.clear();
		// After connecting, command 2 sends both O=1 and L=1 and leaves lastResult at 3.
		InAppBilling.getData(command(2));
		await(() -> told("O=1") && told("L=1"));
		assertEquals(3, InAppBilling.lastResult);
	}

	@Test
	public void restoringFindsNothingToRestoreAndAnUnownedItemIsNotConsumed() throws Exception {
		// Each command is awaited by its O= fragment before its other fragment is checked, since
		// the two come in the same answer.
		InAppBilling.getData(command(7));
		await(() -> told("O=3"));
		assertTrue(told("S=0"));
		InAppBilling.getData(command(3));
		await(() -> told("O=2"));
		assertTrue(told("L=8"));
		InAppBilling.getData(command(10));
		await(() -> told("O=4"));
		assertTrue(told("L=0"));
	}

	@Test
	public void commandsAnswerTheirDataInTheRequest() throws Exception {
		Bundle locale = InAppBilling.getData(command(9));
		// Command 9 answers the default locale followed by "@currency=" with nothing after it, as
		// UTF-8 bytes.
		assertEquals(java.util.Locale.getDefault() + "@currency=", new String(locale.getByteArray(null), StandardCharsets.UTF_8));
		InAppBilling.getData(command(7));
		// The helper is awaited first because the answers to commands 8, 13 and 12 are checked
		// against it.
		await(() -> InAppBilling.getInstance().getHelper() != null);
		assertEquals(0, InAppBilling.getData(command(8)).getByteArray(null).length);
		assertEquals(1, InAppBilling.getData(command(13)).getInt(null));
		InAppBilling.getData(command(12));
		assertSame(InAppBilling.getInstance().getHelper(), InAppBilling.getInstance().getIABTransaction());
	}

	@Test
	public void theLastItemIsSavedAndCleared() {
		InAppBilling.productId = "gold_pack";
		InAppBilling.saveLastItem(7);
		// The saved string joins the product id, "false" and the item number with no separator:
		// gold_pack + false + 7.
		assertEquals("gold_packfalse7", SUtils.getPreferenceString("", ""));
		InAppBilling.clear();
		// After clear, only "false" is left under the same preference key that was read above.
		assertEquals("false", activity.getSharedPreferences("", Context.MODE_PRIVATE).getString("", null));
	}

	@Test
	public void thePublicKeyIsTheBuiltInOneAsWritten() {
		String key = InAppBilling.gk();
		assertTrue(key, key.startsWith("Iq8LMOddxv+I8n7fLlvtXk1L4R7DvVsWv8Hy3vURkEM66ljd1t3G3bSOU37s"));
		// Both calls return the same String object, so the key is built once and kept.
		assertSame(key, InAppBilling.gk());
	}
}
