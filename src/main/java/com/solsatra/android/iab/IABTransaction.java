package com.solsatra.android.iab;

import android.content.Intent;

/**
 * The billing transaction in hand, told of the game's activity results, pauses and resumes.
 */
public interface IABTransaction {
	boolean notifyActivityResult(int requestCode, int resultCode, Intent data);

	void notifyPreNativePause();

	void notifyPostNativePause();

	void notifyPreNativeResume();

	void notifyPostNativeResume();
}
