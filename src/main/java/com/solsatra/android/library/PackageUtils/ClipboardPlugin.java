/*
 * Static clipboard helpers for plain text. Copying stores the string and posts the write to the
 * activity's UI thread, while pasting reads on the calling thread. Both need onPluginStart to have
 * stored the activity first, and both drop any exception raised inside their try blocks.
 */
package com.solsatra.android.library.PackageUtils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.library.PackageUtils.PluginSystem.IPluginEventReceiver;

public class ClipboardPlugin implements IPluginEventReceiver
{
    //---------------------------------------------
    // VARIABLES & PROPERTIES
    //---------------------------------------------

	private static Activity s_mainActivity = null;
	/**
	 * Holds the last string given to CopyToClipboard. The posted runnable reads it only when it
	 * runs, so a second call made before then changes the text the first one copies.
	 */
	public static String strCode;

    //---------------------------------------------
    // LIFECYCLE HOOKS (ACTIVITY)
    //---------------------------------------------

	public void onPluginStart(Activity mainActivity, ViewGroup surface)
	{
		s_mainActivity 		= mainActivity;
	}
	
	public void onPreNativePause()
	{
	}
	
	public void onPostNativePause()
	{
	}
	
	public void onPreNativeResume()
	{
	}
	public void onPostNativeResume()
	{
	}
	//-----------------------------------------------

    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
      return false;
    }

    public static void CopyToClipboard(String code)
    {
    	strCode = code;
    	s_mainActivity.runOnUiThread(new Runnable()
    	{
			public void run()
			{
				try
				{
					ClipboardManager clipboard = (ClipboardManager) s_mainActivity.getSystemService(Context.CLIPBOARD_SERVICE); 	
					ClipData clip = ClipData.newPlainText("text label",strCode);
					clipboard.setPrimaryClip(clip); 
				}
				catch (Exception e) {}	
			}
    	});
    }

    public static String PasteFromClipboard()
    {
    	String text = "";
		try
		{
			ClipboardManager clipboard = (ClipboardManager) s_mainActivity.getSystemService(Context.CLIPBOARD_SERVICE); 	
			// Only the first item of the primary clip is read. With no clip or no text, the
			// resulting exception is caught and the empty string is returned.
			ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
			text = item.getText().toString();
		}
		catch (Exception e) {}	
		
		return text;
    }

}
