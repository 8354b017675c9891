/*
 * Stand-in for the Facebook SDK (the API this project calls). Login and dialogs run through
 * activity results as with the SDK: an accepted login gives a token made from the request, a
 * dialog accepted completes and a cancelled one cancels. Graph requests need the Graph API, which
 * cannot be reached here, so each answers the error the SDK gives then.
 */
package com.facebook;

import java.util.Set;

public final class AccessToken {
	private static AccessToken current = null;

	private final String token;
	private final String applicationId;
	private final String userId;
	private final Set<String> permissions;
	private final Set<String> declinedPermissions;

	public AccessToken(String token, String applicationId, String userId, Set<String> permissions, Set<String> declinedPermissions) {
		this.token = token;
		this.applicationId = applicationId;
		this.userId = userId;
		this.permissions = permissions;
		this.declinedPermissions = declinedPermissions;
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	public static void setCurrentAccessToken(AccessToken token) {
		current = token;
	}

	public String getToken() {
		return token;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public String getUserId() {
		return userId;
	}

	public Set<String> getPermissions() {
		return permissions;
	}

	public Set<String> getDeclinedPermissions() {
		return declinedPermissions;
	}

	public boolean isDataAccessExpired() {
		return false;
	}
}
