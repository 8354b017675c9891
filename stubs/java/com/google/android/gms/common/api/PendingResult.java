/*
 * Stand-in for Google Play services (the games API generation this project calls). Sign-in
 * always succeeds, with one stand-in player; achievements and scores the game sets are kept in
 * this process and loaded back; answers come on the main thread.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R extends Result> {
	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	public void setResultCallback(final ResultCallback<? super R> callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onResult(result);
			}
		});
	}
}
