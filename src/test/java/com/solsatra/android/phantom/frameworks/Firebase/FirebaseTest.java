/*
 * Robolectric tests for the game's Firebase wrappers: analytics events and instance ids,
 * FirebaseApp creation, incoming and built dynamic links, URL opening, Crashlytics keys, logs and
 * custom exceptions, Answers events, and the library's own event tracking. Results are read from
 * engine log lines, mostly by tag through EngineLog.lines. startGame resets the Fabric and
 * FirebaseAnalytics singletons and the FirebaseApp registry, starts FirebaseInitProvider, then
 * builds MainActivity with an optional launch intent and drains the main looper.
 */
package com.solsatra.android.phantom.frameworks.Firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.provider.FirebaseInitProvider;
import com.solsatra.android.GLUtils.CrashlyticsUtils;
import com.solsatra.android.library.GoogleFirebase.GoogleFirebase;
import com.solsatra.android.phantom.frameworks.Firebase.Analytics.AnalyticsUtils;
import com.solsatra.android.phantom.frameworks.Firebase.App.AppUtils;
import com.solsatra.android.phantom.frameworks.Firebase.Crashlytics.CrashlyticsPlugin;
import com.solsatra.android.phantom.frameworks.Firebase.DynamicLinks.DynamicLinksUtils;
import com.solsatra.car.tycoon.game.EngineLog;
import com.solsatra.car.tycoon.game.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirebaseTest {
	private MainActivity startGame(Intent intent) {
		// These are static singletons, cleared so each test initialises them anew instead of
		// reusing a previous test's state.
		ReflectionHelpers.setStaticField(io.fabric.sdk.android.Fabric.class, "singleton", null);
		ReflectionHelpers.setStaticField(com.google.firebase.analytics.FirebaseAnalytics.class, "instance", null);
		ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FirebaseApp.class, "apps").clear();
		// Android starts the manifest's providers with the application; Robolectric leaves that to the test.
		Robolectric.setupContentProvider(FirebaseInitProvider.class);
		// A null intent gives a plain launch; a VIEW intent lets a test open the game from a link.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> analytics() {
		return EngineLog.lines("FirebaseAnalytics");
	}

	@Test
	public void analyticsLogsTypedEventsWithTheUserAndScreenAndAnswersTheInstanceId() {
		startGame(null);
		AnalyticsUtils.setUserId("driver-9");
		AnalyticsUtils.setUserProperty("team", "red");
		AnalyticsUtils.setCurrentScreenName("garage", "GarageScreen");
		AnalyticsUtils.setSessionTimeoutDuration(60000);
		// Names alternate with values, and each value starts with a type letter: "SMonza" is
		// logged as Monza, "L12" as 12 and "D83.5" as 83.5.
		AnalyticsUtils.logEvent("race_won", new String[] { "track", "SMonza", "laps", "L12", "time", "D83.5" });
		// The session timeout line comes first; the event line lists its parameters sorted by
		// name, followed by the user, screen and user properties set earlier.
		assertEquals(Arrays.asList("session timeout 60000",
				"event race_won laps=12 time=83.5 track=Monza user=driver-9 screen=garage/GarageScreen properties={team=red}"), analytics());

		// Once collection is off, a logged event adds no line.
		AnalyticsUtils.setAnalyticsCollectionEnabled(false);
		AnalyticsUtils.logEvent("ignored", null);
		assertEquals(2, analytics().size());

		ShadowLog.clear();
		// Each answer comes back through the main looper with the caller's tag and a 32-digit hex
		// id, and resetting the analytics data yields a different id for the second call.
		AnalyticsUtils.getAppInstanceId("first");
		idle();
		AnalyticsUtils.resetAnalyticsData();
		AnalyticsUtils.getAppInstanceId("second");
		idle();
		List<String> answers = EngineLog.lines();
		assertTrue(answers.get(0), answers.get(0).matches("OnGetAppInstanceIDCompleted first [0-9a-f]{32}"));
		assertTrue(answers.get(1).startsWith("OnGetAppInstanceIDCompleted second "));
		assertNotEquals(answers.get(0).split(" ")[2], answers.get(1).split(" ")[2]);
	}

	@Test
	public void firebaseAppsAreMadeFromTheResourcesAndByName() {
		startGame(null);
		FirebaseApp app = AppUtils.getInstance();
		// The default app is named "[DEFAULT]", and its project and sender ids come from the app's
		// resources.
		assertEquals("[DEFAULT]", AppUtils.getName(app));
		FirebaseOptions options = AppUtils.fromResource();
		assertEquals("car-tycoon", AppUtils.getProjectId(options));
		assertEquals("000000000000", AppUtils.getGcmSenderId(AppUtils.getOptions(app)));
		// A named app can be fetched back by its name, giving two apps in all.
		FirebaseApp second = AppUtils.initializeApp(options, "leaderboards");
		assertEquals(second, AppUtils.getInstance("leaderboards"));
		assertEquals(2, AppUtils.getApps().length);
	}

	@Test
	public void theLinkTheGameWasOpenedWithReachesTheEngine() {
		// The link parameter is URL-decoded before it reaches the engine, and amv arrives as the
		// minimum version 12.
		startGame(new Intent(Intent.ACTION_VIEW, Uri.parse("https://cars.page.link/?link=https%3A%2F%2Fgame.test%2Fgarage%3Fcar%3D7&amv=12")));
		idle();
		// The line must hold the decoded link, a number, the minimum version 12 and a null last
		// field.
		String line = EngineLog.lines().stream().filter(l -> l.startsWith("handleDynamicLink")).findFirst().get();
		assertTrue(line, line.matches("handleDynamicLink https://game.test/garage\\?car=7 \\d+ 12 null"));
	}

	@Test
	public void longLinksAreBuiltFromTheirParametersAndShortLinksFailWithoutTheService() {
		startGame(null);
		DynamicLink.Builder builder = DynamicLinksUtils.createDynamicLink();
		DynamicLinksUtils.setDynamicLinkDomain(builder, "cars.page.link");
		DynamicLinksUtils.setLink(builder, "https://game.test/invite?from=9");
		DynamicLink.AndroidParameters.Builder android = DynamicLinksUtils.createAndroidBuilder();
		DynamicLinksUtils.setMinimumVersion(android, 12);
		DynamicLinksUtils.setAndroidParameters(builder, android);
		DynamicLink.GoogleAnalyticsParameters.Builder campaign = DynamicLinksUtils.createGoogleAnalyticsBuilder();
		DynamicLinksUtils.setSource(campaign, "invite");
		DynamicLinksUtils.setGoogleAnalyticsParameters(builder, campaign);
		DynamicLink.SocialMetaTagParameters.Builder social = DynamicLinksUtils.createSocialMetaTagBuilder();
		DynamicLinksUtils.setTitle(social, "Race me");
		DynamicLinksUtils.setSocialMetaTagParameters(builder, social);
		// apn is filled in with the app's package even though the test never sets it, and the
		// parameters appear in this order.
		assertEquals("https://cars.page.link/?link=https%3A%2F%2Fgame.test%2Finvite%3Ffrom%3D9&apn=com.solsatra.car.tycoon.game&amv=12"
				+ "&utm_source=invite&st=Race%20me", DynamicLinksUtils.getUri(DynamicLinksUtils.buildDynamicLink(builder)));

		ShadowLog.clear();
		// Without the short link service the build fails, and the engine gets its completion line
		// with the tag and a null result.
		DynamicLinksUtils.buildShortDynamicLink(builder, "invite-1");
		idle();
		assertEquals(Arrays.asList("buildShortDynamicLinkCompleted invite-1 null"), EngineLog.lines());
	}

	@Test
	public void openUrlStartsTheBrowser() {
		MainActivity activity = startGame(null);
		// openURL returns true and starts a VIEW activity carrying the URL as its data.
		assertTrue(DynamicLinksUtils.openURL("https://game.test/news"));
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://game.test/news", view.getDataString());
	}

	@Test
	public void crashlyticsStartsAndReportsKeysLogUserAndCustomExceptions() {
		startGame(null);
		CrashlyticsPlugin.CrashlyticStart();
		assertTrue(io.fabric.sdk.android.Fabric.isInitialized());
		CrashlyticsPlugin.CrashlyticSetIntValue(3, "lap");
		CrashlyticsPlugin.CrashlyticSetFloatValue(1.5f, "fuel");
		CrashlyticsPlugin.CrashlyticSetBoolValue(true, "boost");
		CrashlyticsPlugin.CrashlyticSetStringValue("monza", "track");
		CrashlyticsPlugin.CrashlyticSetUserId("driver-9");
		CrashlyticsPlugin.CrashlyticLog("pit stop");
		// The string is split on "////" into groups of four, class, method, file and line, each
		// group becoming one frame such as Race.start(Race.cpp:42).
		CrashlyticsPlugin.CrashlyticRecordCustomException("Race////start////Race.cpp////42////Car////drive////Car.cpp////7");
		List<String> lines = EngineLog.lines("Crashlytics");
		// The log call is reported first; the non-fatal line then carries the frames, the user,
		// the keys sorted by name and the log.
		assertEquals("log pit stop", lines.get(0));
		assertEquals("non-fatal com.solsatra.android.phantom.frameworks.Firebase.Crashlytics.CrashlyticsUtils$CrashlyticsThrowable"
				+ " at Race.start(Race.cpp:42) at Car.drive(Car.cpp:7) user=driver-9 keys={boost=true, fuel=1.5, lap=3, track=monza} log=[pit stop]",
				lines.get(1));
	}

	@Test
	public void answersLogsCustomAndLevelEvents() {
		startGame(null);
		CrashlyticsPlugin.CrashlyticStart();
		// The first object of the JSON array becomes the event's attributes, a null array gives an
		// empty map, and the level end score is logged as a float.
		CrashlyticsPlugin.AnswerLogCustomEventWithName("shop_open", "[{\"tab\":\"tyres\"}]");
		CrashlyticsPlugin.AnswerLogLevelStart("monza", null);
		CrashlyticsPlugin.AnswerLogLevelEnd("monza", 1200f, true, "[{\"pos\":1}]");
		assertEquals(Arrays.asList("custom shop_open {tab=tyres}", "levelStart monza {}", "levelEnd monza success=true score=1200.0 {pos=1}"),
				EngineLog.lines("Answers"));
	}

	@Test
	public void theOtherCrashlyticsStartsOnlyWhenItsPreferenceAllows() {
		MainActivity activity = startGame(null);
		// Without the CrashlyticsEnabled preference, Init leaves Fabric uninitialised; committing
		// true lets the second Init start it.
		CrashlyticsUtils.Init(activity);
		assertFalse(io.fabric.sdk.android.Fabric.isInitialized());
		activity.getSharedPreferences("CrashlyticsPrefs", Context.MODE_PRIVATE).edit().putBoolean("CrashlyticsEnabled", true).commit();
		CrashlyticsUtils.Init(activity);
		assertTrue(io.fabric.sdk.android.Fabric.isInitialized());
	}

	@Test
	public void theLibraryTracksItsEventsInAnalytics() {
		MainActivity activity = startGame(null);
		GoogleFirebase.Init(activity);
		// The category becomes the event name, with Action, Label and Value as parameters; the
		// dummy event uses DUMMY_EVENT_TRACK with NONE and 0, and user and screen are null because
		// this test sets neither.
		GoogleFirebase.trackEventFirebase("shop", "buy", "tyres", 30L);
		GoogleFirebase.sendDummyEventFirebase();
		assertEquals(Arrays.asList("event shop Action=buy Label=tyres Value=30 user=null screen=null properties={}",
				"event DUMMY_EVENT_TRACK Action=NONE Label=NONE Value=0 user=null screen=null properties={}"), analytics());
	}
}
