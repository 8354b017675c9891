/*
 * Stand-in for the auth part of Google Play services: it hands out OAuth tokens for the signed-in
 * account, one per account and scope for the life of the process.
 */
package com.google.android.gms.auth;

public class UserRecoverableAuthException extends GoogleAuthException {
	public UserRecoverableAuthException(String message) {
		super(message);
	}
}
