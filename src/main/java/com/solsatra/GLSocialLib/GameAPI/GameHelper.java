/*
 * Wraps a GoogleApiClient for Play Games sign-in and passes the outcomes to one listener. setup
 * must run first: it stores the listener and the client flags, and adds the Games API only when
 * the games flag is set; getApiClient throws until then. connect clears the last error and cancel
 * state before connecting. The client's callbacks, or the sign-in screen's result passed to
 * onActivityResult, then set that state and call onSignInSucceeded or onSignInFailed.
 */
package com.solsatra.GLSocialLib.GameAPI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Signs the player in to Play Games for the Game API and tells its listener how it went. The
 * clients it asks for are flags, CLIENT_GAMES among them.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	/** Why a sign-in failed: the Play services error and the activity result it came with. */
	public static class SignInFailureReason {
		private final int serviceErrorCode;
		private final int activityResultCode;

		SignInFailureReason(int serviceErrorCode, int activityResultCode) {
			this.serviceErrorCode = serviceErrorCode;
			this.activityResultCode = activityResultCode;
		}

		@Override
		public String toString() {
			return "SignInFailureReason(serviceErrorCode:" + serviceErrorCode + ",activityResultCode:" + activityResultCode + ")";
		}
	}

	/** Set while the player is away installing Play services. */
	public boolean mInstalling = false;

	private final Activity activity;
	private GameHelperListener listener = null;
	/**
	 * setup reads these options when it builds the client, so setGamesApiOptions takes effect only
	 * if called before setup.
	 */
	private Games.GamesOptions gamesOptions = Games.GamesOptions.builder().build();
	private GoogleApiClient apiClient = null;
	/**
	 * A bit set of client flags; changing it after setup does not change the client that was
	 * already built.
	 */
	private int clients = 0;
	private SignInFailureReason signInError = null;
	private boolean signInCancelled = false;

	public GameHelper(Activity activity) {
		this.activity = activity;
	}

	public void addClient(int client) {
		clients |= client;
	}

	public void removeClient(int client) {
		clients &= ~client;
	}

	public boolean HasClient(int client) {
		return (clients & client) != 0;
	}

	public int isGooglePlayServicesAvailable() {
		return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
	}

	public void setGamesApiOptions(Games.GamesOptions options) {
		gamesOptions = options;
	}

	public void setup(GameHelperListener listener, int clients) {
		this.listener = listener;
		// Replaces, rather than merges with, any flags added earlier with addClient.
		this.clients = clients;
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity, this, this);
		if (HasClient(GameAPIAndroidGLSocialLib.CLIENT_GAMES))
			builder.addApi(Games.API, gamesOptions).addScope(Games.SCOPE_GAMES);
		apiClient = builder.build();
	}

	public GoogleApiClient getApiClient() {
		if (apiClient == null)
			throw new IllegalStateException("No GoogleApiClient. Did you call setup()?");
		return apiClient;
	}

	/** Signs in at once, unless the first sign-in waits for the player to ask. */
	public void onStart(Activity activity, boolean deferAutoLogIn) {
		if (!deferAutoLogIn)
			connect();
	}

	public boolean isSignedIn() {
		return apiClient != null && apiClient.isConnected();
	}

	public void connect() {
		signInError = null;
		signInCancelled = false;
		// The result arrives later in onConnected or onConnectionFailed, not on return.
		getApiClient().connect();
	}

	public void beginUserInitiatedSignIn() {
		// A client that is already connected reports success straight away instead of connecting
		// again.
		if (isSignedIn())
			listener.onSignInSucceeded();
		else
			connect();
	}

	public void signOut() {
		if (isSignedIn()) {
			Games.signOut(apiClient);
			apiClient.disconnect();
		}
	}

	public boolean hasSignInError() {
		return signInError != null;
	}

	public SignInFailureReason getSignInError() {
		return signInError;
	}

	public boolean IsSignInCancelled() {
		return signInCancelled;
	}

	/** The result of the sign-in screen: retried when accepted, a failure otherwise. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != GameAPIAndroidGLSocialLib.FAILED_SIGN_IN)
			return;
		if (resultCode == Activity.RESULT_OK) {
			connect();
			return;
		}
		// A cancel leaves signInError null, so hasSignInError stays false; any other non-OK code
		// is stored with SIGN_IN_REQUIRED as the service error.
		signInCancelled = resultCode == Activity.RESULT_CANCELED;
		if (!signInCancelled)
			signInError = new SignInFailureReason(ConnectionResult.SIGN_IN_REQUIRED, resultCode);
		listener.onSignInFailed();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		listener.onSignInSucceeded();
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// A suspended connection counts as a failed sign-in but sets no signInError.
		listener.onSignInFailed();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// The activity result is 0 here because the failure came from the client, not from a
		// screen.
		signInError = new SignInFailureReason(result.getErrorCode(), 0);
		listener.onSignInFailed();
	}
}
