/*
 * Stand-in for Google Play services (the games API generation this project calls). Sign-in
 * always succeeds, with one stand-in player; achievements and scores the game sets are kept in
 * this process and loaded back; answers come on the main thread.
 */
package com.google.android.gms.games;

import java.util.ArrayList;

public final class PlayerBuffer extends ArrayList<Player> {
	public int getCount() {
		return size();
	}

	public void release() {
		clear();
	}
}
