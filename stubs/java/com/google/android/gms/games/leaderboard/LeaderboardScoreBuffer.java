/*
 * Stand-in for Google Play services (the games API generation this project calls). Sign-in
 * always succeeds, with one stand-in player; achievements and scores the game sets are kept in
 * this process and loaded back; answers come on the main thread.
 */
package com.google.android.gms.games.leaderboard;

import java.util.ArrayList;

public final class LeaderboardScoreBuffer extends ArrayList<LeaderboardScore> {
	final String leaderboardId;

	LeaderboardScoreBuffer(String leaderboardId) {
		this.leaderboardId = leaderboardId;
	}

	public void release() {
		clear();
	}
}
