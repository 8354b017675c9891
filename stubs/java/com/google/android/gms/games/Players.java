/*
 * Stand-in for Google Play services (the games API generation this project calls). Sign-in
 * always succeeds, with one stand-in player; achievements and scores the game sets are kept in
 * this process and loaded back; answers come on the main thread.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class Players {
	public interface LoadPlayersResult extends Result {
		PlayerBuffer getPlayers();
	}

	static void requireConnected(GoogleApiClient client) {
		if (!client.isConnected())
			throw new IllegalStateException("GoogleApiClient must be connected.");
	}

	public Player getCurrentPlayer(GoogleApiClient client) {
		requireConnected(client);
		return Player.CURRENT;
	}

	public String getCurrentPlayerId(GoogleApiClient client) {
		return getCurrentPlayer(client).getPlayerId();
	}

	private static PendingResult<LoadPlayersResult> result(final PlayerBuffer players) {
		return new PendingResult<LoadPlayersResult>(new LoadPlayersResult() {
			public Status getStatus() {
				return new Status(GamesStatusCodes.STATUS_OK);
			}

			public PlayerBuffer getPlayers() {
				return players;
			}
		});
	}

	/** The player of that id: only the signed-in player is known here. */
	public PendingResult<LoadPlayersResult> loadPlayer(GoogleApiClient client, String playerId, boolean forceReload) {
		requireConnected(client);
		PlayerBuffer players = new PlayerBuffer();
		if (Player.CURRENT.getPlayerId().equals(playerId))
			players.add(Player.CURRENT);
		return result(players);
	}

	/** The players the signed-in player played with: none here. */
	public PendingResult<LoadPlayersResult> loadConnectedPlayers(GoogleApiClient client, boolean forceReload) {
		requireConnected(client);
		return result(new PlayerBuffer());
	}
}
