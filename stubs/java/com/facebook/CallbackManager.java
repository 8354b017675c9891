/*
 * Stand-in for the Facebook SDK (the API this project calls). Login and dialogs run through
 * activity results as with the SDK: an accepted login gives a token made from the request, a
 * dialog accepted completes and a cancelled one cancels. Graph requests need the Graph API, which
 * cannot be reached here, so each answers the error the SDK gives then.
 */
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/** Hands each activity result to what registered for its request code. */
public class CallbackManager {
	public interface ResultHandler {
		void onActivityResult(int resultCode, Intent data);
	}

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	private final Map<Integer, ResultHandler> handlers = new HashMap<Integer, ResultHandler>();

	public void registerCallback(int requestCode, ResultHandler handler) {
		handlers.put(requestCode, handler);
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		ResultHandler handler = handlers.get(requestCode);
		if (handler == null)
			return false;
		handler.onActivityResult(resultCode, data);
		return true;
	}
}
