/*
 * Stand-in for Google Play services (the games API generation this project calls). Sign-in
 * always succeeds, with one stand-in player; achievements and scores the game sets are kept in
 * this process and loaded back; answers come on the main thread.
 */
package com.google.android.gms.games;

public final class PlayerLevelInfo {
	private final long currentXpTotal;
	private final PlayerLevel currentLevel;

	PlayerLevelInfo(long currentXpTotal, PlayerLevel currentLevel) {
		this.currentXpTotal = currentXpTotal;
		this.currentLevel = currentLevel;
	}

	public long getCurrentXpTotal() {
		return currentXpTotal;
	}

	public PlayerLevel getCurrentLevel() {
		return currentLevel;
	}
}
