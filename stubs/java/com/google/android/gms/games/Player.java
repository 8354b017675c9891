/*
 * Stand-in for Google Play services (the games API generation this project calls). Sign-in
 * always succeeds, with one stand-in player; achievements and scores the game sets are kept in
 * this process and loaded back; answers come on the main thread.
 */
package com.google.android.gms.games;

import android.net.Uri;

/** The stand-in's one player. */
public class Player {
	static final Player CURRENT = new Player("g1000000001", "Player One");

	private final String playerId;
	private final String displayName;

	Player(String playerId, String displayName) {
		this.playerId = playerId;
		this.displayName = displayName;
	}

	public String getPlayerId() {
		return playerId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public boolean hasIconImage() {
		return true;
	}

	public Uri getIconImageUri() {
		return Uri.parse("content://com.google.android.gms.games/images/" + playerId + "/icon");
	}

	public String getIconImageUrl() {
		return getIconImageUri().toString();
	}

	public boolean hasHiResImage() {
		return true;
	}

	public Uri getHiResImageUri() {
		return Uri.parse("content://com.google.android.gms.games/images/" + playerId + "/hires");
	}

	public long getLastPlayedWithTimestamp() {
		return -1;
	}

	public PlayerLevelInfo getLevelInfo() {
		return new PlayerLevelInfo(0, new PlayerLevel(1));
	}
}
