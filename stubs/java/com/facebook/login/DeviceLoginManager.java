/*
 * Stand-in for the Facebook SDK (the API this project calls). Login and dialogs run through
 * activity results as with the SDK: an accepted login gives a token made from the request, a
 * dialog accepted completes and a cancelled one cancels. Graph requests need the Graph API, which
 * cannot be reached here, so each answers the error the SDK gives then.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Logs the player in through the login screen's activity result (request code 64206): accepted,
 * the player has a token for the permissions asked for.
 */
public class DeviceLoginManager {
	public static final int LOGIN_REQUEST_CODE = 64206;
	private static final DeviceLoginManager instance = new DeviceLoginManager();

	private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;
	private Set<String> requested = new HashSet<String>();
	private String applicationId = null;

	public static DeviceLoginManager getInstance() {
		return instance;
	}

	public void setLoginBehavior(LoginBehavior behavior) {
		loginBehavior = behavior;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
		callbackManager.registerCallback(LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
			public void onActivityResult(int resultCode, Intent data) {
				if (resultCode != Activity.RESULT_OK) {
					callback.onCancel();
					return;
				}
				String token = "EAA" + Integer.toHexString((applicationId + requested).hashCode()) + Long.toHexString(System.currentTimeMillis());
				AccessToken accessToken = new AccessToken(token, applicationId, "100000000000001", requested, new HashSet<String>());
				AccessToken.setCurrentAccessToken(accessToken);
				callback.onSuccess(new LoginResult(accessToken, requested, new HashSet<String>()));
			}
		});
	}

	private void startLogin(Activity activity, Set<String> permissions) {
		requested = permissions;
		int id = activity.getResources().getIdentifier("facebook_app_id", "string", activity.getPackageName());
		applicationId = id == 0 ? null : activity.getString(id);
		activity.startActivityForResult(new Intent("com.facebook.LOGIN").putExtra("permissions", permissions.toString())
				.putExtra("behavior", loginBehavior.name()), LOGIN_REQUEST_CODE);
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		Set<String> all = new HashSet<String>(permissions);
		if (AccessToken.getCurrentAccessToken() != null)
			all.addAll(AccessToken.getCurrentAccessToken().getPermissions());
		startLogin(activity, all);
	}

	/** Asks again for the permissions the current token holds. */
	public void reauthorizeDataAccess(Activity activity) {
		AccessToken current = AccessToken.getCurrentAccessToken();
		startLogin(activity, current == null ? new HashSet<String>() : new HashSet<String>(current.getPermissions()));
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}
}
