/*
 * Stand-in for Google Play services (the games API generation this project calls). Sign-in
 * always succeeds, with one stand-in player; achievements and scores the game sets are kept in
 * this process and loaded back; answers come on the main thread.
 */
package com.google.android.gms.games.leaderboard;

import android.net.Uri;

/** A score of the signed-in player, who holds every score here. */
public class LeaderboardScore {
	private final long rawScore;
	private final long timestamp;
	private final String holderName;
	private final Uri holderIcon;
	private final Uri holderHiResIcon;

	LeaderboardScore(long rawScore, long timestamp, String holderName, Uri holderIcon, Uri holderHiResIcon) {
		this.rawScore = rawScore;
		this.timestamp = timestamp;
		this.holderName = holderName;
		this.holderIcon = holderIcon;
		this.holderHiResIcon = holderHiResIcon;
	}

	public long getRank() {
		return 1;
	}

	public String getDisplayRank() {
		return "1";
	}

	public long getRawScore() {
		return rawScore;
	}

	public String getDisplayScore() {
		return String.valueOf(rawScore);
	}

	public long getTimestampMillis() {
		return timestamp;
	}

	public String getScoreHolderDisplayName() {
		return holderName;
	}

	public Uri getScoreHolderIconImageUri() {
		return holderIcon;
	}

	public Uri getScoreHolderHiResImageUri() {
		return holderHiResIcon;
	}
}
