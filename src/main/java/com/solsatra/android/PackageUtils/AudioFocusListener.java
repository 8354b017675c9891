package com.solsatra.android.PackageUtils;

import android.media.AudioManager;

/**
 * In order to implement the audio focus event changed.
 * Performs the notification to C++ side that the device audio focus could change due to various reasons.
 */
class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener
{
  /**
   * Both kinds of focus loss send false, and only a full gain sends true. Other changes, such as
   * loss with ducking, are not passed on to native.
   */
  public void onAudioFocusChange(int focusChange) 
  {
    switch ( focusChange )
    {
      // Pause acting like the device could have hear an incoming call, notification or alarm.
      case AudioManager.AUDIOFOCUS_LOSS:           // pause music
        
        JNIBridge.NativeAudioFocusChanged(false);
        break;
        
      // Pause acting like there is a higher priority audio playing.
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: // pause
        JNIBridge.NativeAudioFocusChanged(false);
        break;
        
      // Resume because the other notice that audio ended or if the player is paused the priority is back for this application, so audio pause/play must pe restored
      case AudioManager.AUDIOFOCUS_GAIN:           // resume
        JNIBridge.NativeAudioFocusChanged(true);
        break;
        
      default:
        break;
    }
  }
}
