/*
 * Stand-in for Google Play services (the games API generation this project calls). Sign-in
 * always succeeds, with one stand-in player; achievements and scores the game sets are kept in
 * this process and loaded back; answers come on the main thread.
 */
package com.google.android.gms.games;

public final class GamesStatusCodes {
	public static final int STATUS_OK = 0;
	public static final int STATUS_INTERNAL_ERROR = 1;
	public static final int STATUS_CLIENT_RECONNECT_REQUIRED = 2;
	public static final int STATUS_NETWORK_ERROR_STALE_DATA = 3;
	public static final int STATUS_NETWORK_ERROR_NO_DATA = 4;
	public static final int STATUS_NETWORK_ERROR_OPERATION_DEFERRED = 5;
	public static final int STATUS_NETWORK_ERROR_OPERATION_FAILED = 6;
	public static final int STATUS_LICENSE_CHECK_FAILED = 7;
	public static final int STATUS_ACHIEVEMENT_UNLOCK_FAILURE = 3000;
	public static final int STATUS_ACHIEVEMENT_UNKNOWN = 3001;
	public static final int STATUS_ACHIEVEMENT_NOT_INCREMENTAL = 3002;
	public static final int STATUS_ACHIEVEMENT_UNLOCKED = 3003;
}
