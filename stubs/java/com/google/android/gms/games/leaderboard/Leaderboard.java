/*
 * Stand-in for Google Play services (the games API generation this project calls). Sign-in
 * always succeeds, with one stand-in player; achievements and scores the game sets are kept in
 * this process and loaded back; answers come on the main thread.
 */
package com.google.android.gms.games.leaderboard;

import android.net.Uri;

public class Leaderboard {
	public static final int SCORE_ORDER_SMALLER_IS_BETTER = 0;
	public static final int SCORE_ORDER_LARGER_IS_BETTER = 1;

	private final String id;

	Leaderboard(String id) {
		this.id = id;
	}

	public String getLeaderboardId() {
		return id;
	}

	public String getDisplayName() {
		return id;
	}

	public int getScoreOrder() {
		return SCORE_ORDER_LARGER_IS_BETTER;
	}

	public Uri getIconImageUri() {
		return Uri.parse("content://com.google.android.gms.games/leaderboards/" + id + "/icon");
	}
}
