/*
 * Stand-in for Google Play services (the games API generation this project calls). Sign-in
 * always succeeds, with one stand-in player; achievements and scores the game sets are kept in
 * this process and loaded back; answers come on the main thread.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

public final class Games {
	public static final Api<GamesOptions> API = new Api<GamesOptions>("Games.API");
	public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
	public static final Achievements Achievements = new Achievements();
	public static final Leaderboards Leaderboards = new Leaderboards(Player.CURRENT);
	public static final Players Players = new Players();

	public static final class GamesOptions {
		final boolean showConnectingPopup;

		private GamesOptions(boolean showConnectingPopup) {
			this.showConnectingPopup = showConnectingPopup;
		}

		public static Builder builder() {
			return new Builder();
		}

		public static final class Builder {
			private boolean showConnectingPopup = true;

			public Builder setShowConnectingPopup(boolean show) {
				showConnectingPopup = show;
				return this;
			}

			public GamesOptions build() {
				return new GamesOptions(showConnectingPopup);
			}
		}
	}

	public interface GetServerAuthCodeResult extends Result {
		String getCode();
	}

	/** The account the stand-in player signed in with. */
	public static String getCurrentAccountName(GoogleApiClient client) {
		com.google.android.gms.games.Players.requireConnected(client);
		return Player.CURRENT.getPlayerId() + "@players.local";
	}

	public static PendingResult<Status> signOut(GoogleApiClient client) {
		return new PendingResult<Status>(new Status(0));
	}

	/** A one-time code for the game's server, made for that server's client id. */
	public static PendingResult<GetServerAuthCodeResult> getGamesServerAuthCode(GoogleApiClient client, final String serverClientId) {
		com.google.android.gms.games.Players.requireConnected(client);
		final String code = "4/" + Integer.toHexString((serverClientId + Player.CURRENT.getPlayerId()).hashCode());
		return new PendingResult<GetServerAuthCodeResult>(new GetServerAuthCodeResult() {
			public Status getStatus() {
				return new Status(0);
			}

			public String getCode() {
				return code;
			}
		});
	}
}
