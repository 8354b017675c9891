/*
 * Stand-in for Google Play services (the games API generation this project calls). Sign-in
 * always succeeds, with one stand-in player; achievements and scores the game sets are kept in
 * this process and loaded back; answers come on the main thread.
 */
package com.google.android.gms.games.achievement;

import android.net.Uri;

/** An achievement as the game has set it: its id, state and steps. */
public class Achievement {
	public static final int TYPE_STANDARD = 0;
	public static final int TYPE_INCREMENTAL = 1;
	public static final int STATE_UNLOCKED = 0;
	public static final int STATE_REVEALED = 1;
	public static final int STATE_HIDDEN = 2;

	final String id;
	int type = TYPE_STANDARD;
	int state = STATE_HIDDEN;
	int currentSteps = 0;

	Achievement(String id) {
		this.id = id;
	}

	public String getAchievementId() {
		return id;
	}

	public String getName() {
		return id;
	}

	public String getDescription() {
		return "";
	}

	public int getType() {
		return type;
	}

	public int getState() {
		return state;
	}

	public int getCurrentSteps() {
		return currentSteps;
	}

	public int getTotalSteps() {
		return 0;
	}

	public long getXpValue() {
		return 0;
	}

	public Uri getUnlockedImageUri() {
		return Uri.parse("content://com.google.android.gms.games/achievements/" + id + "/unlocked");
	}

	public Uri getRevealedImageUri() {
		return Uri.parse("content://com.google.android.gms.games/achievements/" + id + "/revealed");
	}
}
