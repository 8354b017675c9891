package com.solsatra.android.library.PushNotification;

import android.os.Bundle;

import com.solsatra.android.GLUtils.SUtils;

/**
 * Lightweight task runner. onPreExecute runs on the caller's thread, doInBackground on a fresh
 * thread per execute call, and the result callback on the UI thread.
 */
public abstract class AsyncTask
{
	public AsyncTask()
	{
		mCancelled = false;
	}
	
	protected void onPreExecute()
	{
		// Empty method - used for overriding in inheritance
	}
	
	protected abstract Integer doInBackground(Bundle params);
	
	protected void onPostExecute(Integer result)
	{
	}
	
	protected void onCancelled()
	{
	}
	
	/**
	 * Only sets a flag and never interrupts the worker. Calling cancel(false) clears an earlier
	 * cancel.
	 */
	public final void cancel(boolean mayInterruptIfRunning)
	{
		mCancelled = mayInterruptIfRunning;
	}
	
	public final boolean isCancelled()
	{
		return mCancelled;
	}
	
	private void finishTask(final Integer result)
	{
		// we need to post this so that it runs on the UI thread
		SUtils.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// The flag is read only after doInBackground returns, and exceptions from
					// either callback are printed and go no further.
					if (mCancelled)
						onCancelled();
					else
						onPostExecute(result);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
			}
		});
	}
	
	public final void execute(final Bundle params)
	{
		onPreExecute();
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				final Integer result = doInBackground(params);
				finishTask(result);
			}
		});
		
		thread.start();
		
	}
	
	/**********************************************************
	 * Inner Variables
	 **********************************************************/
	private boolean mCancelled = false;
}
