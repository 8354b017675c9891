/*
 * Watches system settings and calls the parent's OnVolumeChanged only when the music-stream volume
 * differs from the last value seen. The constructor registers the observer at once, with callbacks
 * on the main looper and the context from Utils, so Utils.SetParentView must have run first;
 * Release unregisters it.
 */
package com.solsatra.glads;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

/**
 *  No native methods
 * */
public class VolumeObserver extends ContentObserver
{
    /**
     * -1 is never a real stream volume, so the first settings change after registration always
     * reports.
     */
    int previousVolume = -1;
    AndroidAds parent;

    public VolumeObserver(AndroidAds parent)
    {
        super(new Handler(Utils.GetContext().getMainLooper()));
        this.parent = parent;
        Utils.GetContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this);
    }

    int GetSoundVolume() {
        AudioManager audio = (AudioManager) Utils.GetContext().getSystemService(Context.AUDIO_SERVICE);
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange)
    {
        super.onChange(selfChange);
        int currentVolume = GetSoundVolume();
        // Settings changes unrelated to volume also trigger onChange, and this comparison filters
        // them out.
        if(currentVolume != previousVolume)
        {
            parent.OnVolumeChanged();
            previousVolume = currentVolume;
        }
    }

    public void Release()
    {
        Utils.GetContext().getContentResolver().unregisterContentObserver(this);
    }
}
