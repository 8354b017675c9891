/*
 * Stand-in for the Facebook SDK (the API this project calls). Login and dialogs run through
 * activity results as with the SDK: an accepted login gives a token made from the request, a
 * dialog accepted completes and a cancelled one cancels. Graph requests need the Graph API, which
 * cannot be reached here, so each answers the error the SDK gives then.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.List;

/** The game request dialog, answered by its activity result (request code 64210). */
public class GameRequestDialog {
	public static final int REQUEST_REQUEST_CODE = 64210;

	public static final class Result {
		private final String requestId;
		private final List<String> requestRecipients;

		Result(String requestId, List<String> requestRecipients) {
			this.requestId = requestId;
			this.requestRecipients = requestRecipients;
		}

		public String getRequestId() {
			return requestId;
		}

		public List<String> getRequestRecipients() {
			return requestRecipients;
		}
	}

	private final Activity activity;
	private GameRequestContent content;

	public GameRequestDialog(Activity activity) {
		this.activity = activity;
	}

	public void show(GameRequestContent content) {
		this.content = content;
		activity.startActivityForResult(new Intent("com.facebook.GAME_REQUEST").putExtra("message", content.getMessage()), REQUEST_REQUEST_CODE);
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
		callbackManager.registerCallback(REQUEST_REQUEST_CODE, new CallbackManager.ResultHandler() {
			public void onActivityResult(int resultCode, Intent data) {
				if (resultCode == Activity.RESULT_OK)
					callback.onSuccess(new Result(data == null ? null : data.getStringExtra("request"), content.getRecipients()));
				else
					callback.onCancel();
			}
		});
	}
}
