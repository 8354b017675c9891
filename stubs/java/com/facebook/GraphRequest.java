/*
 * Stand-in for the Facebook SDK (the API this project calls). Login and dialogs run through
 * activity results as with the SDK: an accepted login gives a token made from the request, a
 * dialog accepted completes and a cancelled one cancels. Graph requests need the Graph API, which
 * cannot be reached here, so each answers the error the SDK gives then.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class GraphRequest {
	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	private final AccessToken accessToken;
	private final String graphPath;
	private final HttpMethod method;
	private final Callback callback;
	private Bundle parameters;

	public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
		this.accessToken = accessToken;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.method = method == null ? HttpMethod.GET : method;
		this.callback = callback;
	}

	public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
		return new GraphRequest(accessToken, graphPath, null, HttpMethod.GET, callback);
	}

	public static GraphRequest newDeleteObjectRequest(AccessToken accessToken, String id, Callback callback) {
		return new GraphRequest(accessToken, id, null, HttpMethod.DELETE, callback);
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	/** Answers on the main thread with the error of a Graph API that cannot be reached. */
	public void executeAsync() {
		final FacebookRequestError error = accessToken == null
				? new FacebookRequestError(-1, "An active access token must be used to query " + graphPath)
				: new FacebookRequestError(-1, "Could not reach the Graph API for " + method + " " + graphPath);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (callback != null)
					callback.onCompleted(new GraphResponse(null, error));
			}
		});
	}
}
