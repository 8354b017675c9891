/*
 * Stand-in for Google Play services tasks: a task completes once, with a result or an exception,
 * and its listeners hear of it on the main thread.
 */
package com.google.android.gms.tasks;

public interface OnFailureListener {
	void onFailure(Exception e);
}
