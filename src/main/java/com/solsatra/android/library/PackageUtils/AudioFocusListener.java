/*
 * Forwards audio focus changes to native code: a gain sends true, a full or transient loss sends
 * false, and any other change, such as a can-duck loss, sends nothing.
 */
package com.solsatra.android.library.PackageUtils;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener
{
	public void onAudioFocusChange(int focus)
	{
		switch(focus)
		{
		case AudioManager.AUDIOFOCUS_GAIN:
			JNIBridge.NativeAudioFocusChanged(true); // Re-gained focus
			break;
		case AudioManager.AUDIOFOCUS_LOSS:
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			JNIBridge.NativeAudioFocusChanged(false); // Lost focus
			break;
		}
	}
}
