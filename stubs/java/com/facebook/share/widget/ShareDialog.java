/*
 * Stand-in for the Facebook SDK (the API this project calls). Login and dialogs run through
 * activity results as with the SDK: an accepted login gives a token made from the request, a
 * dialog accepted completes and a cancelled one cancels. Graph requests need the Graph API, which
 * cannot be reached here, so each answers the error the SDK gives then.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

/** The share dialog, answered by its activity result (request code 64207). */
public class ShareDialog {
	public enum Mode { AUTOMATIC, NATIVE, WEB, FEED }

	public static final int SHARE_REQUEST_CODE = 64207;
	private final Activity activity;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	/** The native dialog needs the Facebook app; the others only a link. */
	public boolean canShow(ShareContent content, Mode mode) {
		if (mode == Mode.NATIVE) {
			try {
				activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}
		return content instanceof ShareLinkContent;
	}

	public void show(ShareContent content, Mode mode) {
		activity.startActivityForResult(new Intent("com.facebook.SHARE").putExtra("mode", mode.name()), SHARE_REQUEST_CODE);
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
		callbackManager.registerCallback(SHARE_REQUEST_CODE, new CallbackManager.ResultHandler() {
			public void onActivityResult(int resultCode, Intent data) {
				if (resultCode == Activity.RESULT_OK)
					callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra("post_id")));
				else
					callback.onCancel();
			}
		});
	}
}
