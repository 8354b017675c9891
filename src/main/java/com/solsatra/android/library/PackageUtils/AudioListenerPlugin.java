package com.solsatra.android.library.PackageUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.ViewGroup;

import com.solsatra.android.library.PackageUtils.PluginSystem.IPluginEventReceiver;

public class AudioListenerPlugin implements IPluginEventReceiver
{
  //---------------------------------------------
  // VARIABLES & PROPERTIES
  //---------------------------------------------
  
  private Activity m_MainActivityRef = null;

  private AudioManager audioManager	= null; //Handles all the music and sound in the device;
  private AudioFocusListener onAudioFocus = null; 
  private boolean isAudioFocusRequested = false;

  //---------------------------------------------
  // LIFECYCLE HOOKS (ACTIVITY)
  //---------------------------------------------

	public void onPluginStart(Activity mainActivity, ViewGroup surface) 
	{
		// Must run before onPreNativeResume, which reads this reference to fetch the audio
		// manager.
		m_MainActivityRef	= mainActivity;
		audioManager		= (AudioManager)(mainActivity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE)); // Get the Audio Manager 
		onAudioFocus = new AudioFocusListener();
	}
	
	public void onPreNativePause()
	{
	}
	
	public void onPostNativePause()
	{
		// Focus is abandoned only if the last resume requested it, so a pause after resume found
		// other music playing does nothing.
		if(isAudioFocusRequested)
		{
			isAudioFocusRequested = false;
			audioManager.abandonAudioFocus(onAudioFocus);
		}
	}

	public void onPreNativeResume()
	{
		audioManager  = (AudioManager)(m_MainActivityRef.getApplicationContext().getSystemService(Context.AUDIO_SERVICE)); // Get the Audio manager again

		// If other music is playing, tell the native side; otherwise request the audio focus
		 if (audioManager.isMusicActive())
		 { 
			 // Focus is not requested here, so the flag stays false and the next pause abandons
			 // nothing.
			 JNIBridge.NativeUserMusicIsPlaying(true);
		 }
		 else
		 {
			isAudioFocusRequested = true;
			JNIBridge.NativeUserMusicIsPlaying(false);
			// Asks for lasting focus on the music stream; later changes arrive through
			// AudioFocusListener.
			audioManager.requestAudioFocus(onAudioFocus, AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);
		 }
	}
	public void onPostNativeResume()
	{
	}

  //---------------------------------------------

  public boolean onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // do nothing, all information comes from other callbacks
    return false;
  }
}
