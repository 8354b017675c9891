/*
 * Static device helpers for a native caller: display metrics, screen orientation, music volume,
 * and launching a browser, calendar entry, saved screenshot or modal web view. Every helper reads
 * its Context from Utils.GetContext. The modal web view sends its result back to native code
 * through nativeModalWebViewResponse. The launch and save helpers swallow every exception, so a
 * failure is silent; only AddCalendarEvent reports one, by returning false.
 */
package com.solsatra.glads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.solsatra.ingamebrowser.InGameBrowser;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class AndroidDevice
{
    public static void LaunchBrowser(String url)
    {
        // Any failure, such as a malformed url or no activity able to handle ACTION_VIEW, is
        // swallowed and the caller gets no signal.
        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            Utils.GetContext().startActivity(intent);
        }
        catch(Exception e){}
    }

    public static float GetScreenXDPI()
    {
        DisplayMetrics dm = GetDisplayMetrics();
        return dm.xdpi;
    }

    public static float GetScreenYDPI()
    {
        DisplayMetrics dm = GetDisplayMetrics();
        return dm.ydpi;
    }

    public static float GetDIPScaleFactor()
    {   
        // Divides the 160 dpi baseline by the device density, e.g. densityDpi 480 gives 160/480 =
        // 0.333. The float cast keeps this from becoming integer division, which would yield 0.
        return (float) DisplayMetrics.DENSITY_DEFAULT / GetDisplayMetrics().densityDpi;
    }

    public static float GetLogicalDensity()
    {
        DisplayMetrics dm = GetDisplayMetrics();
        // From N on this uses the physical horizontal dpi, e.g. xdpi 420 gives 420/160 = 2.625.
        // Earlier versions use the system's bucketed density value.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return dm.xdpi / DisplayMetrics.DENSITY_DEFAULT;
        } else {
            return dm.density;
        }
    }

    public static int GetOrientation()
    {
        WindowManager windowManager = (WindowManager)Utils.GetContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int displayRotation = display.getRotation();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        
        display.getMetrics(displayMetrics);
        int displayWidth = displayMetrics.widthPixels;
        int displayHeight = displayMetrics.heightPixels;

        // Works out the device's natural orientation. It is portrait when height exceeds width at
        // rotation 0 or 180, or when width exceeds height at rotation 90 or 270. A 1080x1920 phone
        // at rotation 0 is portrait; a square display falls through to landscape.
        int defaultOrientation = ( (displayRotation == Surface.ROTATION_0 || displayRotation == Surface.ROTATION_180) && displayHeight > displayWidth || (displayRotation == Surface.ROTATION_90 || displayRotation == Surface.ROTATION_270) && displayWidth > displayHeight) ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;

        switch (defaultOrientation)
        {
            case Configuration.ORIENTATION_PORTRAIT: 
            {
                // On a portrait-natural device, rotation 90 means landscape and 180 means
                // upside-down portrait.
                switch(displayRotation)
                {
                    case Surface.ROTATION_0:
                    {
                        defaultOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        break;
                    }
                    case Surface.ROTATION_90:
                    {
                        defaultOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        break;
                    }
                    case Surface.ROTATION_180:
                    {
                        defaultOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                        break;
                    }
                    case Surface.ROTATION_270:
                    {
                        defaultOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                        break;
                    }
                    default:
                    {
                        break;
                    }
                }
                break;
            }
            case Configuration.ORIENTATION_LANDSCAPE:
            default: 
            {
                // On a landscape-natural device every mapping shifts by a quarter turn, so
                // rotation 90 means portrait.
                switch(displayRotation)
                {
                    case Surface.ROTATION_0:
                    { 
                        defaultOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        break;
                    }
                    case Surface.ROTATION_90:
                    {
                        defaultOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        break;
                    }
                    case Surface.ROTATION_180:
                    {
                        defaultOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                        break;
                    }
                    case Surface.ROTATION_270:
                    {
                        defaultOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                        break;
                    }
                    default:
                    {
                        break;
                    }
                }
                break;
            }
        }  

        // Collapses the result to 1 for either portrait orientation and 2 for everything else.
        return (defaultOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || defaultOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) ? 1 : 2;
    }

    public static int GetSoundVolume()
    {
        AudioManager audioManager = (AudioManager) Utils.GetContext().getSystemService(Context.AUDIO_SERVICE);
        int maxSoundVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if(maxSoundVolume == 0) return 0; // max is 0, we don't want to divide by 0 in next step
        // Integer percentage, truncated, e.g. volume 7 of max 15 gives 700/15 = 46.
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / maxSoundVolume; 
    }

    public static void PauseUserMusic()
    {
        // Only receivers registered for this action react, so there is no guarantee that any
        // player pauses.
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        Utils.GetContext().sendBroadcast(intent);	    	
    }

    public static void SaveScreenshot(String screenshot) {
        try{
            // The string must be base64; bad input throws IllegalArgumentException, which the
            // catch below swallows.
            byte[] data = Base64.decode(screenshot, Base64.DEFAULT);
            long time = System.currentTimeMillis();
            // The name uses the current milliseconds, and false below means an existing file with
            // that name is overwritten.
            File output_file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "GLCode_" + time + ".png");
            FileOutputStream fos = new FileOutputStream(output_file,false);
            // The finally block closes the stream even when the write throws.
            try {
                fos.write(data);
            } finally {
                fos.close();
            }
            // Asks the media scanner to index the new file so it shows up in galleries.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(output_file);
            intent.setData(contentUri);
            Utils.GetContext().sendBroadcast(intent);
        }catch (Exception e){
        }
    }

    public static boolean AddCalendarEvent(String eventString)
    {
        boolean result = false;

        try
        {
            // Strip a trailing ':' so the JSON can be parsed
            String calendarEvent = eventString;

            if (calendarEvent.endsWith(":"))
                calendarEvent = calendarEvent.substring(0, calendarEvent.length() - 1); 

            JSONObject jsonevent = new JSONObject(calendarEvent);
            // Both times must match this pattern and are read in the default time zone. A missing
            // JSON key or a bad date throws, and the method returns false.
            SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd-HH:mm");

            Date eventBeginningTime = dateParser.parse(jsonevent.getString("begintime"));
            Date eventEndingTime = dateParser.parse(jsonevent.getString("endtime"));

            String eventTitle = jsonevent.getString("title");
            String eventLocation = jsonevent.getString("location");
            String eventDescription = jsonevent.getString("description");

            // Opens the calendar app's insert screen with the fields prefilled and marks the event
            // as busy.
            Intent calendarIntent = new Intent(Intent.ACTION_INSERT)
                               .setData(Events.CONTENT_URI)
                               .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, eventBeginningTime.getTime())
                               .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, eventEndingTime.getTime())
                               .putExtra(Events.TITLE, eventTitle)
                               .putExtra(Events.DESCRIPTION, eventDescription)
                               .putExtra(Events.EVENT_LOCATION, eventLocation)
                               .putExtra(Events.AVAILABILITY, Events.AVAILABILITY_BUSY);

            Utils.GetContext().startActivity(calendarIntent);

            // True only means the insert screen was launched, not that the user saved the event.
            result = true;
        }
        catch(Exception e)
        {

        }

        return result;
    }

    public static void LaunchModalWebView(String jsonParams) {
        // Delegates with no custom navigator.
        LaunchModalWebView(jsonParams, null);
    }

    public static void LaunchModalWebView(String jsonParams, Message customNavigator)
    {
        // The listener passes the exit URL and response to native code. An exception from that
        // native call is swallowed so it cannot escape into the browser's callback.
        InGameBrowser.ShowInModalMode(jsonParams, new InGameBrowser.InGameBrowserModalListener()
        {
            @Override
            public void ModalResponse(String exitURL, String response)
            {
                try
                {
                    nativeModalWebViewResponse(exitURL, response);
                }
                catch(Exception e)
                {

                }
            }
        }, customNavigator);
    }

    public static native void nativeModalWebViewResponse(String exitURL, String response);

    /**
     * Builds fresh metrics from the default display on every call; nothing is cached.
     */
    private static DisplayMetrics GetDisplayMetrics()
    {
        WindowManager windowManager = (WindowManager) Utils.GetContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics;
    }
}
