/*
 * Holds process-wide static references to the host activity and a parent view, plus helpers that
 * run work on the main thread and change screen orientation. RunOnMainThread runs work inline on
 * the main thread; from any other thread it posts a BlockingRunnable to a main-looper Handler and
 * polls until that work has finished. RunOnMainThreadAsync instead posts through the parent view.
 * The orientation helpers ask native code whether Unity mode is on: if it is, they delegate to
 * native methods, and otherwise they change the activity's requested orientation on the main
 * thread. They rely on SetActivity having been called, and GetContext and RunOnMainThreadAsync
 * rely on SetParentView.
 */
package com.solsatra.glads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

class Utils
{
    /**
     * Lets the posting thread block until the wrapped work has run on another thread.
     */
    static class BlockingRunnable implements Runnable
    {
        BlockingRunnable(Runnable runnable)
        {
            this.runnable = runnable;
            finished = false;
        }

        @Override
        public void run()
        {
            runnable.run();
            // Set only after the wrapped run returns, and volatile so the thread polling in Wait
            // sees the change.
            finished = true;
        }

        /**
         * Polls every 10 ms and ignores exceptions from sleep, including interruption, so waiting
         * goes on until finished is true.
         */
        public void Wait()
        {
            while(!finished)
            {
                try
                {
                    Thread.sleep(10);
                }
                catch(Exception e){}
            }
        }

        Runnable runnable;
        volatile boolean finished;
    }

    public static void RunOnMainThread(Runnable runnable)
    {
        // On the main thread the work runs directly, because posting it and then waiting would
        // block the very thread that has to run it.
        if(Thread.currentThread() == Looper.getMainLooper().getThread()) runnable.run();
        else
        {
            BlockingRunnable blockingRunnable = new BlockingRunnable(runnable);
            new Handler(Looper.getMainLooper()).post(blockingRunnable);
            blockingRunnable.Wait();
        }
    }

    public static void RunOnMainThreadAsync(Runnable runnable)
    {
        // Runs inline on the main thread and returns only after the work is done; other threads
        // post through the parent view and return at once.
        if(Thread.currentThread() == Looper.getMainLooper().getThread()) runnable.run();
        else GetParentView().post(runnable);
    }

    static void SetParentView(ViewGroup theParentView)
    {
        parentView = theParentView;
    }

    static ViewGroup GetParentView()
    {
        return parentView;
    }

    static void SetActivity(Activity theActivity)
    {
        activity = theActivity;
        // Makes the hardware volume keys adjust the music stream while this activity is in front.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    static Activity GetActivity()
    {
        return activity;
    }

    static Context GetContext()
    {
        // Returns null until SetParentView has supplied a view.
        return parentView != null ? parentView.getContext() : null;
    }

    public native static void nativeSetOrientation(int orientation);

    public native static void nativeRestoreOrientation();

    public native static boolean nativeIsUnityMode();

    public static void SetOrientation(final int orientation)
    {
        if(IsUnityMode())
        {
            try
            {
                nativeSetOrientation(orientation);
            }
            catch(UnsatisfiedLinkError e){}
            catch(Exception e){}
        }
        else
        {
            RunOnMainThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // The starting orientation is captured once, so RestoreOrientation can go back
                    // to it; later calls leave it alone unless it is still UNSPECIFIED.
                    if(gameOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        gameOrientation = GetActivity().getRequestedOrientation();

                    // 2 selects sensor landscape, 1 sensor portrait and 0 full sensor; any other
                    // value leaves the requested orientation unchanged.
                    if(orientation == 2)
                        GetActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    else if(orientation == 1)
                        GetActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    else if(orientation == 0)
                        GetActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                }
            });
        }
    }

    public static void RestoreOrientation()
    {
        if(IsUnityMode()) 
        {
            try
            {
                nativeRestoreOrientation();
            }
            catch(UnsatisfiedLinkError e){}
            catch(Exception e){}
        }
        else 
        {
            RunOnMainThread(new Runnable() 
            {
                @Override
                public void run() {
                    // If SetOrientation never ran on the Java path, this sets UNSPECIFIED.
                    GetActivity().setRequestedOrientation(gameOrientation);
                }
            });
        }
    }

    /**
     * Any failure of the native call, including a missing native library, is treated as false.
     */
    public static boolean IsUnityMode()
    {
        boolean value = false;

        try
        {
            value = nativeIsUnityMode();
        }
        catch(UnsatisfiedLinkError e){}
        catch(Exception e){}

        return value;
    }

    static ViewGroup parentView = null;
    static Activity activity = null;
    static int gameOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
}
