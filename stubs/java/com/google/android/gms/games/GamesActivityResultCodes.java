/*
 * Stand-in for Google Play services (the games API generation this project calls). Sign-in
 * always succeeds, with one stand-in player; achievements and scores the game sets are kept in
 * this process and loaded back; answers come on the main thread.
 */
package com.google.android.gms.games;

public final class GamesActivityResultCodes {
	public static final int RESULT_RECONNECT_REQUIRED = 10001;
	public static final int RESULT_SIGN_IN_FAILED = 10002;
	public static final int RESULT_LICENSE_FAILED = 10003;
	public static final int RESULT_APP_MISCONFIGURED = 10004;
	public static final int RESULT_LEFT_ROOM = 10005;
	public static final int RESULT_NETWORK_FAILURE = 10006;
	public static final int RESULT_SEND_REQUEST_FAILED = 10007;
}
