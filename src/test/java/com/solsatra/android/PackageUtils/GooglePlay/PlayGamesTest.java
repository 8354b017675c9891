/*
 * Drives the Google Play Games bridge (GooglePlayGames, GPAchievements, GPLeaderboards and
 * GPProfile) on a MainActivity built by Robolectric, and checks the NativePlayGames callbacks it
 * sends to the engine. A @Before step clears the static session, so each test begins signed out.
 * signedIn() builds the activity, initializes and starts the session, then drains the log so only
 * later callbacks are compared. told() is the shared drain: it runs the main looper, collects the
 * NativePlayGames lines and clears the log, so each assertion sees only what happened since the
 * previous call.
 */
package com.solsatra.android.PackageUtils.GooglePlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.solsatra.car.tycoon.game.EngineLog;
import com.solsatra.car.tycoon.game.LocalServer;
import com.solsatra.car.tycoon.game.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {
	/**
	 * Set by signedIn() or by the test itself, and used to inspect the activities started for a
	 * result.
	 */
	private MainActivity activity;

	/** The games keep their session for the life of the process; each test starts as a new one. */
	@org.junit.Before
	public void notInitializedYet() {
		org.robolectric.util.ReflectionHelpers.setStaticField(GooglePlayGames.class, "initialized", false);
		org.robolectric.util.ReflectionHelpers.setStaticField(GooglePlayGames.class, "helper", null);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the games told the engine since the last call. */
	private static List<String> told() {
		// Idles first so callbacks posted to the main thread are in the log, then clears
		// afterwards so they are not counted twice.
		idle();
		List<String> lines = EngineLog.startingWith("NativePlayGames");
		ShadowLog.clear();
		return lines;
	}

	private void signedIn() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		GooglePlayGames.Initialize(1);
		GooglePlayGames.Start();
		// Drains the sign-in callbacks so each test's own assertions start from an empty list.
		told();
		assertTrue(GooglePlayGames.IsLoggedIn());
	}

	@Test
	public void sessionStartsConnectsDisconnectsAndAnswersAnAccessToken() throws Exception {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Connect before Initialize fails: the player is not logged in and the connect result is
		// false.
		GooglePlayGames.Connect();
		assertFalse(GooglePlayGames.IsLoggedIn());
		assertEquals(Arrays.asList("NativePlayGamesOnConnectFinished false"), told());

		GooglePlayGames.Initialize(1);
		// Start after Initialize(1) signs in, and this is reported only by a sign-state change,
		// with no connect-finished line.
		GooglePlayGames.Start();
		assertEquals(Arrays.asList("NativePlayGamesOnSignStateChanged true"), told());
		GooglePlayGames.Disconnect();
		assertFalse(GooglePlayGames.IsLoggedIn());
		assertEquals(Arrays.asList("NativePlayGamesOnSignStateChanged false", "NativePlayGamesOnDisconnectFinished true"), told());
		GooglePlayGames.Connect();
		// Reconnecting sends the sign-state change before the connect result.
		assertEquals(Arrays.asList("NativePlayGamesOnSignStateChanged true", "NativePlayGamesOnConnectFinished true"), told());
		assertTrue(GooglePlayGames.IsLoggedIn());

		GooglePlayGames.GetAccessToken();
		// The token arrives from another thread, so its line is awaited. It must read ya29.
		// followed by 32 hex digits.
		String token = EngineLog.await("engine", "NativePlayGamesOnReceivedAccessToken ");
		assertTrue(token, token.matches("NativePlayGamesOnReceivedAccessToken true ya29\\.[0-9a-f]{32}"));
		GooglePlayGames.Stop();
		assertFalse(GooglePlayGames.IsLoggedIn());
	}

	@Test
	public void achievementsAreUnlockedIncrementedRevealedAndSetNowOrQueuedThenLoaded() {
		signedIn();
		GPAchievements.UnlockAchievement("first_win", true);
		GPAchievements.IncrementAchievement("laps_100", 5, false);
		GPAchievements.RevealAchievement("secret_car", true);
		GPAchievements.SetAchievementSteps("laps_100", 8, true);
		// The callbacks are not in call order: the increment, called with false, is answered
		// first. Each line ends with an action code: 1 for unlock, 4 for increment, 2 for reveal
		// and 3 for set steps.
		assertEquals(Arrays.asList("NativePlayGamesOnAchievementActionDone 0 laps_100 4", "NativePlayGamesOnAchievementActionDone 0 first_win 1",
				"NativePlayGamesOnAchievementActionDone 0 secret_car 2", "NativePlayGamesOnAchievementActionDone 0 laps_100 3"), told());

		GPAchievements.UnlockMultipleAchievements(new String[] { "podium", "pole" }, true);
		GPAchievements.IncrementMultipleAchievements(new String[] { "drift" }, new int[] { 3 }, false);
		// Calls on several achievements answer with one true line per call, not one per
		// achievement.
		assertEquals(Arrays.asList("NativePlayGamesOnAchievementMultipleActionsDone true", "NativePlayGamesOnAchievementMultipleActionsDone true"), told());

		GPAchievements.LoadAchievements();
		List<String> loaded = told();
		// laps_100 loads with 8 as its third number, the value last set by SetAchievementSteps,
		// not the 5 from the increment.
		assertTrue(loaded.toString(), loaded.contains("NativePlayGamesOnAchievementLoaded 1 2 8 0 0 laps_100 laps_100  "
				+ "content://com.google.android.gms.games/achievements/laps_100/unlocked content://com.google.android.gms.games/achievements/laps_100/revealed"));
		assertTrue(loaded.stream().anyMatch(line -> line.startsWith("NativePlayGamesOnAchievementLoaded 0 0 0 0 0 first_win ")));
		assertTrue(loaded.stream().anyMatch(line -> line.startsWith("NativePlayGamesOnAchievementLoaded 0 1 0 0 0 secret_car ")));
		// The list ends with the all-loaded callback, carrying status 0.
		assertEquals("NativePlayGamesOnAchievementsLoaded 0", loaded.get(loaded.size() - 1));
	}

	@Test
	public void achievementsAndLeaderboardsShowTheirScreens() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With the helper set to null, showing a board fails at once with a false display line.
		GPLeaderboards.SetHelper(null);
		GPLeaderboards.ShowLeaderboars("best_lap", 2, 0);
		assertEquals("no games client yet", Arrays.asList("NativePlayGamesOnLeaderboardsDisplayScreen false"), told());
		signedIn();
		GPAchievements.ShowAchievements();
		// Each screen is started for a result. The leaderboard intent carries its id in the
		// LEADERBOARD_ID extra.
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
		GPLeaderboards.ShowLeaderboars("best_lap", 2, 0);
		Intent board = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("best_lap", board.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
		// Even a cancelled result from the board screen reports the display as true.
		shadowOf(activity).receiveResult(board, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("NativePlayGamesOnLeaderboardsDisplayScreen true"), told());
	}

	@Test
	public void scoresAreSubmittedAndLoadedCurrentCentredTopAndMore() {
		signedIn();
		GPLeaderboards.LoadCurrentPlayerScore("monza", 2, 0);
		// Before any score is submitted, the current player's score loads as zeros and nulls.
		assertEquals(Arrays.asList("NativePlayGamesOnScoreLoaded 0 0 0 0 null null null null null"), told());
		// Each submission gets its own done line. The later, lower 900 does not replace 1200,
		// which is the score that loads next.
		GPLeaderboards.SubmitScore("monza", 1200, true);
		GPLeaderboards.SubmitScore("monza", 900, false);
		assertEquals(Arrays.asList("NativePlayGamesOnLeaderboardSubmitScoreDone 0 monza", "NativePlayGamesOnLeaderboardSubmitScoreDone 0 monza"), told());

		String icon = "content://com.google.android.gms.games/images/g1000000001/";
		GPLeaderboards.LoadCurrentPlayerScore("monza", 2, 0);
		List<String> current = told();
		assertTrue(current.get(0), current.get(0).matches("NativePlayGamesOnScoreLoaded 0 1 1200 \\d+ 1 1200 Player One " + icon + "icon " + icon + "hires"));
		GPLeaderboards.LoadTopScores("monza", 2, 0, 10, false);
		List<String> top = told();
		assertTrue(top.get(0), top.get(0).startsWith("NativePlayGamesOnLeaderboardRowLoaded 1 1200 "));
		assertEquals("NativePlayGamesOnLeaderboardLoaded 0 1 monza monza content://com.google.android.gms.games/leaderboards/monza/icon", top.get(1));
		GPLeaderboards.LoadPlayerCenteredScores("monza", 2, 0, 10, false);
		// Player-centred loading gives two lines, as the top-scores load did.
		assertEquals(2, told().size());
		// Loading more gives the board line with no further rows.
		GPLeaderboards.LoadMoreScores("monza", 0, 0, 10);
		assertEquals(Arrays.asList("NativePlayGamesOnLeaderboardLoaded 0 1 monza monza content://com.google.android.gms.games/leaderboards/monza/icon"), told());
	}

	@Test
	public void resetsPostToTheManagementServiceWithTheToken() throws Exception {
		signedIn();
		// Trusts LocalServer's test certificate ahead of the reset requests made to it.
		LocalServer.trustTestCertificate();
		try (LocalServer management = new LocalServer(true)) {
			management.answer("/achievements/first_win/reset", 200, "{}").answer("/leaderboards/monza/reset", 200, "{}");
			// Pointing management_url in this preferences file at the local server is what sends
			// the resets there.
			activity.getSharedPreferences("GOOGLE_CLIENT_HELPER_SHARED_PREFS", 0).edit().putString("management_url", management.url()).commit();
			GPAchievements.ResetAchievement("first_win", "tok en");
			GPLeaderboards.ResetLeaderboardScore("monza", "tok en");
			// no_such has no answer registered on the server, so its reset comes back false.
			GPAchievements.ResetAchievement("no_such", "tok en");
			assertEquals(Arrays.asList("NativePlayGamesOnAchievementReset first_win true", "NativePlayGamesOnLeaderboardScoreReset monza true",
					"NativePlayGamesOnAchievementReset no_such false"), told());
			// The Authorization header is "OAuth" followed by the token in form-encoded style, so
			// the space in "tok en" becomes +.
			assertEquals("OAuth tok+en", management.requests.get(0).headers.get("Authorization").get(0));
		}
	}

	@Test
	public void profilesOfThePlayerAnotherPlayerAndFriends() {
		signedIn();
		String icon = "content://com.google.android.gms.games/images/g1000000001/";
		String player = "g1000000001 " + icon + "icon true " + icon + "hires true Player One -1 0 1";
		GPProfile.RetrieveCurrentGamesProfile();
		GPProfile.RetrieveGamesProfile("g1000000001");
		GPProfile.RetrieveGamesFriends(false);
		List<String> lines = told();
		// The profile by id comes with its action code (2) where the current profile has its status.
		assertEquals(Arrays.asList("NativePlayGamesOnPlayerLoaded 0 " + player, "NativePlayGamesOnProfileActionDone 0 0 null",
				"NativePlayGamesOnPlayerLoaded 2 " + player), lines.subList(0, 3));
		// Only two player lines appear in all, so loading friends adds no player line.
		assertEquals(2, lines.stream().filter(line -> line.startsWith("NativePlayGamesOnPlayerLoaded")).count());
	}
}
