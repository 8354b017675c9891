/*
 * Ties audio focus to the activity lifecycle. attach must run first, because it fetches the
 * AudioManager and creates the focus listener. onStop requests music-stream focus unless other
 * music is already active, and passes that choice to JNIBridge. onPause gives the focus back only
 * if the flag shows it was taken.
 */
package com.solsatra.android.PackageUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.ViewGroup;

import com.solsatra.android.FrameworkApplication;
import com.solsatra.android.PackageUtils.PluginSystem.Plugin;

public class AudioListenerPlugin implements Plugin
{
	private Activity activity      = null;
	private AudioManager audioManager  = null;
	private AudioFocusListener focusListener = null;

	// Set while this plugin holds the audio focus
	private boolean focusHeld = false;

	public void onResume()
	{

	}

	public void onPause()
	{
		// The flag keeps a pause with no earlier onStop request from abandoning focus.
		if (focusHeld) {
			focusHeld = false;
			audioManager.abandonAudioFocus(focusListener);
		}
	}

	public void onStop()
	{
		// Only take the audio focus when the user is not already playing music
		if(audioManager.isMusicActive())
		{
			JNIBridge.NativeUserMusicIsPlaying(true);
		}
		else
		{
			// Set before the request, so it stays true even when focus is not granted.
			focusHeld = true;
			JNIBridge.NativeUserMusicIsPlaying(false);
			audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		}
	}

	public void onDestroy()
	{

	}

	public void attach(Activity activity, ViewGroup contentViewGroup)
	{
		this.activity      = activity;
		audioManager       = (AudioManager)FrameworkApplication.getContext().getSystemService(Context.AUDIO_SERVICE);

		focusListener       = new AudioFocusListener();
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		return false;
	}

}
