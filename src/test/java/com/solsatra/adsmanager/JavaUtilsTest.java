/*
 * Checks that each JavaUtils log level reaches the engine as its own native call with the tag,
 * function and message joined by spaces, and that a logged exception goes out at error level with
 * its message and stack trace.
 */
package com.solsatra.adsmanager;

import static com.solsatra.adsmanager.AdsSupport.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solsatra.car.tycoon.game.EngineLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JavaUtilsTest {
	@Test
	public void logLinesAndExceptionsReachTheEngineAtTheirLevel() {
		startGame();
		JavaUtils.AdsManagerLog("A.java[1]", "f", "p");
		JavaUtils.AdsManagerLogInfo("A.java[2]", "f", "p");
		JavaUtils.AdsManagerLogWarning("A.java[3]", "f", "p");
		JavaUtils.AdsManagerLogError("A.java[4]", "f", "p");
		// The exception's message goes into the line as message=(...), followed by its stack
		// trace.
		JavaUtils.LogException("A.java[5]", "f", new IllegalStateException("no banner"));
		List<String> lines = EngineLog.lines();
		assertEquals(Arrays.asList("AdsManagerLogNative A.java[1] f p", "AdsManagerLogInfoNative A.java[2] f p",
				"AdsManagerLogWarningNative A.java[3] f p", "AdsManagerLogErrorNative A.java[4] f p"), lines.subList(0, 4));
		// startsWith is used because the stack trace that ends the line varies.
		assertTrue(lines.get(4).startsWith("AdsManagerLogErrorNative A.java[5] f Exception message=(no banner) stackTrace = (java.lang.IllegalStateException"));
	}
}
