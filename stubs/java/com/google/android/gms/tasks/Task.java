/*
 * Stand-in for Google Play services tasks: a task completes once, with a result or an exception,
 * and its listeners hear of it on the main thread.
 */
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
	private final TResult result;
	private final Exception exception;

	Task(TResult result, Exception exception) {
		this.result = result;
		this.exception = exception;
	}

	public boolean isSuccessful() {
		return exception == null;
	}

	public TResult getResult() {
		if (exception != null)
			throw new RuntimeException(exception);
		return result;
	}

	public Exception getException() {
		return exception;
	}

	private void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/**
	 * The listener is posted at once, since tasks here are complete when made; the activity is
	 * ignored, unlike the SDK, which removes the listener when that activity stops.
	 */
	public Task<TResult> addOnCompleteListener(Activity activity, final OnCompleteListener<TResult> listener) {
		post(new Runnable() {
			public void run() {
				listener.onComplete(Task.this);
			}
		});
		return this;
	}

	public Task<TResult> addOnSuccessListener(Activity activity, final OnSuccessListener<? super TResult> listener) {
		if (isSuccessful())
			post(new Runnable() {
				public void run() {
					listener.onSuccess(result);
				}
			});
		return this;
	}

	public Task<TResult> addOnFailureListener(Activity activity, final OnFailureListener listener) {
		if (!isSuccessful())
			post(new Runnable() {
				public void run() {
					listener.onFailure(exception);
				}
			});
		return this;
	}
}
