/*
 * Stand-in for Google Play services (the games API generation this project calls). Sign-in
 * always succeeds, with one stand-in player; achievements and scores the game sets are kept in
 * this process and loaded back; answers come on the main thread.
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Player;

import java.util.HashMap;
import java.util.Map;

/** The signed-in player's best score of each leaderboard, kept in this process. */
public class Leaderboards {
	public interface SubmitScoreResult extends Result {
		ScoreSubmissionData getScoreData();
	}

	public interface LoadPlayerScoreResult extends Result {
		LeaderboardScore getScore();
	}

	public interface LoadScoresResult extends Result {
		LeaderboardScoreBuffer getScores();

		Leaderboard getLeaderboard();
	}

	private final Map<String, LeaderboardScore> best = new HashMap<String, LeaderboardScore>();
	private final Player player;

	public Leaderboards(Player player) {
		this.player = player;
	}

	public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES").putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
	}

	public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId, int timeSpan, int collection) {
		return getLeaderboardIntent(client, leaderboardId).putExtra("com.google.android.gms.games.LEADERBOARD_TIME_SPAN", timeSpan)
				.putExtra("com.google.android.gms.games.LEADERBOARD_COLLECTION", collection);
	}

	public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
	}

	public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
		LeaderboardScore current = best.get(leaderboardId);
		// A new score replaces the stored one only if it is larger, matching getScoreOrder, which
		// always reports larger as better here.
		if (current == null || score > current.getRawScore())
			best.put(leaderboardId, new LeaderboardScore(score, System.currentTimeMillis(), player.getDisplayName(),
					player.getIconImageUri(), player.getHiResImageUri()));
	}

	public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, final String leaderboardId, long score) {
		submitScore(client, leaderboardId, score);
		return new PendingResult<SubmitScoreResult>(new SubmitScoreResult() {
			public Status getStatus() {
				return new Status(0);
			}

			// The submission data carries only the leaderboard id here, with none of the
			// per-time-span results the service returns.
			public ScoreSubmissionData getScoreData() {
				return new ScoreSubmissionData(leaderboardId);
			}
		});
	}

	public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client, String leaderboardId, int timeSpan, int collection) {
		final LeaderboardScore score = best.get(leaderboardId);
		return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult() {
			public Status getStatus() {
				return new Status(0);
			}

			public LeaderboardScore getScore() {
				return score;
			}
		});
	}

	/**
	 * Time span, collection and page size are ignored, so a page holds at most the one best score,
	 * unlike the service, which returns up to maxResults scores of many players.
	 */
	private PendingResult<LoadScoresResult> scores(final String leaderboardId, boolean withBest) {
		final LeaderboardScoreBuffer buffer = new LeaderboardScoreBuffer(leaderboardId);
		if (withBest && best.containsKey(leaderboardId))
			buffer.add(best.get(leaderboardId));
		return new PendingResult<LoadScoresResult>(new LoadScoresResult() {
			public Status getStatus() {
				return new Status(0);
			}

			public LeaderboardScoreBuffer getScores() {
				return buffer;
			}

			public Leaderboard getLeaderboard() {
				return new Leaderboard(leaderboardId);
			}
		});
	}

	public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client, String leaderboardId, int timeSpan, int collection, int maxResults, boolean forceReload) {
		return scores(leaderboardId, maxResults > 0);
	}

	public PendingResult<LoadScoresResult> loadPlayerCenteredScores(GoogleApiClient client, String leaderboardId, int timeSpan, int collection, int maxResults, boolean forceReload) {
		return scores(leaderboardId, maxResults > 0);
	}

	/** The page after a loaded one: every score was on the first page here. */
	public PendingResult<LoadScoresResult> loadMoreScores(GoogleApiClient client, LeaderboardScoreBuffer buffer, int maxResults, int pageDirection) {
		return scores(buffer.leaderboardId, false);
	}
}
