/*
 * Copies text to and reads text from the system clipboard through the activity stored by attach,
 * which must run before either static method. Copying is posted to the UI thread, while pasting
 * runs on the caller's thread.
 */
package com.solsatra.android.PackageUtils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.PackageUtils.PluginSystem.Plugin;

public class ClipboardPlugin implements Plugin {
	private static Activity activity = null;

	public static String clipText;
	
	@Override
	public void attach(Activity activity, ViewGroup contentViewGroup)	
	{
		this.activity = activity;
	}

	@Override
	public void onResume(){}

	@Override
	public void onPause(){}

	@Override
	public void onStop(){}

	@Override
	public void onDestroy(){}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		return false;
	}

	public static void CopyToClipboard(String str)
	{
		// The posted task reads this field when it runs, not the argument.
		clipText = str;
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{	
				// Any failure is swallowed, so the caller gets no sign that the copy failed.
				try
				{
					ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("text label", clipText);
					clipboard.setPrimaryClip(clip);
				}
				catch(Exception e)
				{
				}
			}
		});
	}


	public static String PasteFromClipboard()
	{
		String strRetValue = "";
		
		try
		{
			ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clipData = clipboard.getPrimaryClip();
			// Reads only the first item. No clip, or an item without text, throws, and the method
			// then returns "".
			strRetValue = clipData.getItemAt(0).getText().toString();
		}
		catch(Exception e)
		{
		}
		
		return strRetValue;
	}

}
