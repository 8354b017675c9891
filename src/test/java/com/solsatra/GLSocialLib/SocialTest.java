/*
 * Robolectric tests of the game's social layer, driven through the game's MainActivity. Each test
 * calls the Facebook or Game API wrapper and plays the player's answer to any screen it opens back
 * into the activity. It then checks the exact callback lines logged for the engine. The helpers
 * run the main looper's pending work before reading the log and then clear it. Two tests point the
 * REST and URL loaders at a LocalServer.
 */
package com.solsatra.GLSocialLib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.AccessToken;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.solsatra.GLSocialLib.GameAPI.GameAPIAndroidGLSocialLib;
import com.solsatra.GLSocialLib.GameAPI.LeadearboardManager;
import com.solsatra.GLSocialLib.GameAPI.RestManager;
import com.solsatra.GLSocialLib.facebook.FacebookAndroidGLSocialLib;
import com.solsatra.car.tycoon.game.EngineLog;
import com.solsatra.car.tycoon.game.LocalServer;
import com.solsatra.car.tycoon.game.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {
	private MainActivity activity;

	/** Each test starts as a new process would: nobody logged in, no Game API helper. */
	@Before
	public void startGame() {
		AccessToken.setCurrentAccessToken(null);
		// The static helper is reset by reflection so that a Game API connection made in an
		// earlier test can't reach this one.
		ReflectionHelpers.setStaticField(GameAPIAndroidGLSocialLib.class, "mHelper", null);
		// setup() takes the activity through create, start and resume, so the engine is
		// initialised and the plugins are attached before any test runs.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		// Drops the startup lines, so the first told() of a test returns only lines from the
		// test's own calls.
		ShadowLog.clear();
	}

	private static void idle() {
		// Runs the tasks posted to the main looper, where the library's UI-thread work and its
		// callbacks wait.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the social library told the engine since the last call. */
	private static List<String> told() {
		idle();
		// Lines are picked by the two callback prefixes, and clearing the log afterwards limits
		// the next call to lines logged since this one.
		List<String> lines = EngineLog.startingWith("nativeOnFB", "nativeGameAPI");
		ShadowLog.clear();
		return lines;
	}

	/** The screen the library opened answers as the player chose, back through the game's activity. */
	private void answer(int resultCode, Intent data) {
		// Each answer() consumes the next screen started for a result, in start order. With no
		// screen pending, screen is null and the call throws.
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(screen.intent, resultCode, data);
	}

	private void loggedIn() {
		FacebookAndroidGLSocialLib.Init();
		FacebookAndroidGLSocialLib.Login("public_profile,user_friends");
		idle();
		answer(Activity.RESULT_OK, null);
		// Discards the login's lines, so callers of loggedIn() start with an empty log.
		told();
	}

	@Test
	public void facebookInitLoginAndLogout() {
		FacebookAndroidGLSocialLib.Init();
		// With no stored token, Init reports that it cannot log in silently.
		assertEquals(Arrays.asList("nativeOnFBDataLoad Init Finished - Can't do silent login"), told());
		FacebookAndroidGLSocialLib.Login("public_profile");
		idle();
		// A cancelled login leaves the player logged out; the retry below is approved.
		answer(Activity.RESULT_CANCELED, null);
		assertFalse(FacebookAndroidGLSocialLib.IsLoggedIn());
		FacebookAndroidGLSocialLib.Login("public_profile");
		idle();
		answer(Activity.RESULT_OK, null);
		assertTrue(FacebookAndroidGLSocialLib.IsLoggedIn());
		assertEquals("100000000000001", FacebookAndroidGLSocialLib.GetUid());
		assertTrue(FacebookAndroidGLSocialLib.GetAccessToken().startsWith("EAA"));
		FacebookAndroidGLSocialLib.RequestAppId();
		FacebookAndroidGLSocialLib.Logout();
		// The cancel and the approval each reported a dialog result, then RequestAppId and Logout
		// each reported a data load, and after logout GetUid is empty.
		assertEquals(Arrays.asList("nativeOnFBDialogDidNotComplete", "nativeOnFBDialogDidComplete", "nativeOnFBDataLoad 000000000000000",
				"nativeOnFBDataLoad Logged out successfully"), told());
		assertEquals("", FacebookAndroidGLSocialLib.GetUid());
	}

	@Test
	public void permissionsAreCheckedAndReauthorized() {
		FacebookAndroidGLSocialLib.Init();
		FacebookAndroidGLSocialLib.HasPermission("user_friends");
		// HasPermissionInternal gives -1 before login. Once logged in it gives 1 for a granted
		// permission and 2 for one never asked, matching the logged "approved" and "not asked".
		assertEquals(-1, FacebookAndroidGLSocialLib.HasPermissionInternal("user_friends"));
		loggedIn();
		FacebookAndroidGLSocialLib.HasPermission("user_friends");
		FacebookAndroidGLSocialLib.HasPermission("email");
		assertEquals(1, FacebookAndroidGLSocialLib.HasPermissionInternal("user_friends"));
		assertEquals(2, FacebookAndroidGLSocialLib.HasPermissionInternal("email"));
		FacebookAndroidGLSocialLib.ReauthorizePermissions();
		idle();
		// Reauthorizing asks again for the permissions already granted; the replace makes the
		// check independent of their order in the extra.
		assertEquals("[public_profile, user_friends]", shadowOf(activity).peekNextStartedActivityForResult().intent.getStringExtra("permissions")
				.replace("[user_friends, public_profile]", "[public_profile, user_friends]"));
		answer(Activity.RESULT_OK, null);
		FacebookAndroidGLSocialLib.RequestPermissions("email");
		idle();
		answer(Activity.RESULT_OK, null);
		assertEquals(1, FacebookAndroidGLSocialLib.HasPermissionInternal("email"));
		assertEquals(Arrays.asList("nativeOnFBDataLoad approved", "nativeOnFBDataLoad not asked", "nativeOnFBDialogDidComplete",
				"nativeOnFBDialogDidComplete"), told());
	}

	@Test
	public void graphRequestsAnswerTheErrorOfAnUnreachableGraphApi() throws Exception {
		FacebookAndroidGLSocialLib.Init();
		FacebookAndroidGLSocialLib.RequestName();
		// Before login a Graph request fails at once for lack of an access token.
		assertTrue(told().contains("nativeOnFBFailWithError FacebookAndroidGLSocialLib: An active access token must be used to query me"));
		loggedIn();
		FacebookAndroidGLSocialLib.RequestFriendsData(0, 10, 50);
		FacebookAndroidGLSocialLib.PostPhotoToWallWithoutDialog(new byte[] { 1, 2, 3 }, "New car");
		FacebookAndroidGLSocialLib.PostOpenGraphAction("cartycoon", "win", "race-1", "race");
		File video = new File(activity.getCacheDir(), "lap.mp4");
		try (FileOutputStream out = new FileOutputStream(video)) {
			out.write(new byte[] { 0, 0, 0, 24 });
		}
		FacebookAndroidGLSocialLib.UploadVideo(video.getPath(), "Best lap", "Monza", "video/mp4", "");
		// The missing file is reported first although it is the last call, ahead of the errors of
		// the four Graph requests made before it.
		FacebookAndroidGLSocialLib.UploadVideo(video.getPath() + ".missing", "Best lap", "", "", "");
		assertEquals(Arrays.asList("nativeOnFBFailWithError File does not exist!",
				"nativeOnFBFailWithError FacebookAndroidGLSocialLib: Could not reach the Graph API for GET me/friends",
				"nativeOnFBFailWithError FacebookAndroidGLSocialLib: Could not reach the Graph API for POST me/photos",
				"nativeOnFBFailWithError FacebookAndroidGLSocialLib: Could not reach the Graph API for POST me/cartycoon:win",
				"nativeOnFBFailWithError FacebookAndroidGLSocialLib: Could not reach the Graph API for POST me/videos"), told());
	}

	@Test
	public void shareDialogAndGameRequestComplete() {
		loggedIn();
		assertFalse(FacebookAndroidGLSocialLib.CanPresentShareDialog());
		FacebookAndroidGLSocialLib.PostToWall("https://game.test/race/7", false);
		idle();
		answer(Activity.RESULT_OK, null);
		FacebookAndroidGLSocialLib.SendGameRequest("200,201", "Race me", "Challenge");
		idle();
		answer(Activity.RESULT_OK, null);
		FacebookAndroidGLSocialLib.SendGameRequest("", "Join", "Invite");
		idle();
		answer(Activity.RESULT_CANCELED, null);
		// The approved wall post reports a completed dialog, and the approved request reports its
		// recipients split from "200,201" into a JSON list. The cancelled request with no
		// recipients reports a dialog that did not complete.
		assertEquals(Arrays.asList("nativeOnFBDialogDidComplete", "nativeOnFBDataLoad {\"to\":[\"200\",\"201\"]}", "nativeOnFBDialogDidNotComplete"), told());
	}

	private static void gameApiSignedIn() {
		GameAPIAndroidGLSocialLib.InitGameAPI(false, false);
		// Running the looper lets the sign-in finish, after which IsLoggedIn is true.
		idle();
	}

	@Test
	public void gameApiInitsConnectsAndDisconnects() {
		gameApiSignedIn();
		assertTrue(GameAPIAndroidGLSocialLib.IsLoggedIn());
		assertEquals(Arrays.asList("nativeGameAPINotifyAuthChanges true ", "nativeGameAPIComplete"), told());
		GameAPIAndroidGLSocialLib.DisconnectFromService();
		assertFalse(GameAPIAndroidGLSocialLib.IsLoggedIn());
		GameAPIAndroidGLSocialLib.ConnectToService();
		// The disconnect and the connect each report one completion.
		assertEquals(Arrays.asList("nativeGameAPIComplete", "nativeGameAPIComplete"), told());
		assertTrue(GameAPIAndroidGLSocialLib.IsLoggedIn());
		GameAPIAndroidGLSocialLib.DisconnectFromService();
		// A disconnect followed by an auto-connect ends signed in; the lines of that step are not
		// checked.
		GameAPIAndroidGLSocialLib.TryAutoConnectToService();
		told();
		assertTrue(GameAPIAndroidGLSocialLib.IsLoggedIn());
	}

	@Test
	public void gameApiAnswersThePlayerAndTheirTokens() {
		// Called before sign-in. The told() after sign-in discards its lines, so the assert below
		// covers only the four calls made signed in.
		GameAPIAndroidGLSocialLib.GetPlayerName();
		gameApiSignedIn();
		told();
		GameAPIAndroidGLSocialLib.GetPlayerName();
		GameAPIAndroidGLSocialLib.GetPlayerAvatar();
		GameAPIAndroidGLSocialLib.GetGamerId();
		GameAPIAndroidGLSocialLib.GetAuthorizationToken();
		assertEquals("g1000000001", GameAPIAndroidGLSocialLib.GetUid());
		List<String> lines = told();
		assertEquals(Arrays.asList("nativeGameAPICompleteWithData Player One false null",
				"nativeGameAPICompleteWithData content://com.google.android.gms.games/images/g1000000001/icon false null",
				"nativeGameAPICompleteWithData g1000000001 false null"), lines.subList(0, 3));
		// The authorization token differs between runs, so only its form is checked: a "4/" prefix
		// followed by lowercase hex.
		assertTrue(lines.get(3), lines.get(3).matches("nativeGameAPICompleteWithData 4/[0-9a-f]+ false null"));
	}

	@Test
	public void gameApiAchievementsAndLeaderboards() {
		// Called before sign-in, like GetPlayerName above; only the three signed-in calls are
		// checked.
		GameAPIAndroidGLSocialLib.UnlockAchievement("first_win");
		gameApiSignedIn();
		told();
		GameAPIAndroidGLSocialLib.UnlockAchievement("first_win");
		GameAPIAndroidGLSocialLib.IncrementAchievement("laps", 3);
		GameAPIAndroidGLSocialLib.SubmitScore("monza", 1500);
		assertEquals(Arrays.asList("nativeGameAPIComplete", "nativeGameAPIComplete", "nativeGameAPIComplete"), told());
		GameAPIAndroidGLSocialLib.ShowAchievements();
		answer(Activity.RESULT_OK, null);
		GameAPIAndroidGLSocialLib.ShowLeadearboardWithId("monza");
		// This screen is taken here without an answer, so it adds no line; the two completions
		// below come from the achievements and all-leaderboards screens.
		assertEquals("monza", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
		GameAPIAndroidGLSocialLib.ShowAllLeadearboards();
		answer(Activity.RESULT_OK, null);
		assertEquals(Arrays.asList("nativeGameAPIComplete", "nativeGameAPIComplete"), told());
		GameAPIAndroidGLSocialLib.ShowAchievements();
		// A reconnect-required result signs the player out. The library reports completion, then
		// an auth change to false.
		answer(GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED, null);
		assertEquals(Arrays.asList("nativeGameAPIComplete", "nativeGameAPINotifyAuthChanges false "), told());
		assertFalse(GameAPIAndroidGLSocialLib.IsLoggedIn());

		// After signing in again, the leaderboard manager is one shared instance, and a score
		// submit completes with no line starting with DidNotComplete.
		GameAPIAndroidGLSocialLib.InitGameAPI(false, false);
		idle();
		assertSame(LeadearboardManager.getInstance(), LeadearboardManager.getInstance());
		GameAPIAndroidGLSocialLib.SubmitScore("monza", 1600);
		List<String> again = told();
		assertTrue(again.contains("nativeGameAPIComplete"));
		assertFalse(again.toString(), again.stream().anyMatch(line -> line.startsWith("nativeGameAPIDidNotComplete")));
	}

	@Test
	public void restPostsWithItsTokenAndAnUnauthorisedOneIsOnlyAnError() throws Exception {
		gameApiSignedIn();
		try (LocalServer games = new LocalServer(false)) {
			// The server answers by path and records each request it gets, which the asserts below
			// read.
			games.answer("/reset", 200, "{\"kind\":\"reset\"}").answer("/denied", 401, "{\"error\":\"denied\"}");
			RestManager rest = new RestManager(activity);
			// Clears the sign-in lines so the two REST results are the only lines told.
			ShadowLog.clear();
			rest.getRest(games.url() + "/reset", "tok");
			rest.getRest(games.url() + "/denied", "tok");
			assertEquals("POST", games.requests.get(0).method);
			// getRest sends a POST carrying the token in an Authorization header with the OAuth
			// scheme.
			assertEquals("OAuth tok", games.requests.get(0).headers.get("Authorization").get(0));
			List<String> lines = told();
			assertEquals("nativeGameAPICompleteWithData {\"kind\":\"reset\"} false null", lines.get(0));
			assertEquals(2, lines.size());
			// A 401 yields one DidNotComplete line that carries the status; the size check shows
			// nothing else is logged.
			assertTrue(lines.get(1), lines.get(1).startsWith("nativeGameAPIDidNotComplete Rest Error:Error HTTP/1.1 401"));
		}
	}

	@Test
	public void dataComesFromAUrlAndAFailingUrlGivesNull() throws Exception {
		try (LocalServer files = new LocalServer(false)) {
			files.answer("/car.json", 200, "{\"car\":7}");
			new PlatformAndroid(activity);
			assertArrayEquals("{\"car\":7}".getBytes(StandardCharsets.UTF_8), PlatformAndroid.GetDataFromURL(files.url() + "/car.json"));
			// A path the server has no answer for gives null from GetDataFromURL rather than an
			// exception.
			assertNull(PlatformAndroid.GetDataFromURL(files.url() + "/missing.json"));
		}
	}
}
