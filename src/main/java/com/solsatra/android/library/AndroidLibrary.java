/*
 * Hosts the native game inside an activity. Create stores the settings in static fields, lays a
 * full-screen RelativeLayout over the activity's content, loads the native library and passes the
 * display size to native code. Without the installer, the Java and native modules start at once.
 * With the installer, startup is deferred: Resume launches the installer activity with request
 * code 100, and onActivityResult starts the modules when it returns result 1. Once started, pause,
 * resume and activity results are forwarded to the SignalDispatcher. The static getters read the
 * stored settings, so they depend on Create having run.
 */
package com.solsatra.android.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solsatra.android.library.GLUtils.LowProfileListener;
import com.solsatra.android.library.GLUtils.NetworkStateReceiver;
import com.solsatra.android.library.GLUtils.TopLayer;
import com.solsatra.android.library.PackageUtils.Dispatchers.SignalDispatcher;
import com.solsatra.android.library.PackageUtils.JNIBridge;

import java.lang.ref.WeakReference;

public class AndroidLibrary
{
	/**
	 * Static so the static getters can reach the activity. Each call to Create replaces it.
	 */
	private static CreationSettings s_creationSettings = null;
	/**
	 * Stays false until InitializeAll has run. Until then, Pause, Resume and onActivityResult do
	 * not forward to m_SignalDispatcher, which is still null.
	 */
	private boolean m_bApplicationDidFinishLaunching = false;
	private SignalDispatcher m_SignalDispatcher = null;
	private static RelativeLayout s_layout = null;

	/**
	 * Relies on s_layout, which Create builds before any initialization path can run.
	 */
	private void InitializeJavaModules()
	{
		m_SignalDispatcher = new SignalDispatcher();
		m_SignalDispatcher.StartDispatcher(s_creationSettings.s_activity.get(), s_layout);
	}

	private void InitializeNativeModules()
	{
		JNIBridge.NativeInit();
	}

	/**
	 * Reached either directly from Create or from onActivityResult after the installer succeeds.
	 * In both cases the launch flag is set right after.
	 */
	private void InitializeAll()
	{

		InitializeJavaModules();
		InitializeNativeModules();
		LowProfileListener.ActivateImmersiveMode(s_creationSettings.s_activity.get());
		NetworkStateReceiver.androidOSInitialized = true;
	}

	public void Create(Bundle savedInstanceState, CreationSettings cs)
	{
		s_creationSettings = cs;

		if (s_creationSettings.m_use_crashlytics)
		{
		}

		// Needs setActivity to have been called on cs. Otherwise s_activity is null and this line
		// throws.
		s_layout = new RelativeLayout(s_creationSettings.s_activity.get()); 
		
		s_creationSettings.s_activity.get().addContentView(s_layout,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		s_layout.invalidate();
		TopLayer.SetContainer(s_layout);

		// Loaded before the JNIBridge calls below and before any module initialization.
		System.loadLibrary("NativeAtlas");
		
		DisplayMetrics dm = new DisplayMetrics();
		getActivityContext().getWindowManager().getDefaultDisplay().getMetrics(dm);

		// These are the application-area dimensions. For example, a 1080x1920 panel with a 144 px
		// navigation bar may report 1080x1776 here, while getRealSize reports 1080x1920.
		int screen_width	= dm.widthPixels;
		int screen_height	= dm.heightPixels;
		
		// Prefer the real display size, which includes system decorations
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			// If getRealSize fails, the metrics values above are kept.
			try
			{
				Point outPoint = new Point();
				getActivityContext().getWindowManager().getDefaultDisplay().getRealSize(outPoint);
				screen_width = outPoint.x;
				screen_height = outPoint.y;					
			}
			catch (Exception ex)
			{
			}
		}

		// The dpi values always come from the metrics, even when the size came from getRealSize.
		JNIBridge.NativeSetDisplayInfo(screen_width, screen_height, dm.xdpi, dm.ydpi);
		

		if (!s_creationSettings.m_use_installer)
		{
			InitializeAll();
			m_bApplicationDidFinishLaunching = true;
		}
		else
		{
			// Do nothing. OnResume will take care of things.
		}
	}

	/**
	 * Does nothing until launch has finished.
	 */
	public void Pause()
	{
		if (m_bApplicationDidFinishLaunching)
		{
			m_SignalDispatcher.OnPause();
		}
	}

	/**
	 * Before launch, with the installer enabled, every resume starts the installer again. This
	 * includes the resume after the installer returns a result other than 1.
	 */
	public void Resume()
	{
		if (m_bApplicationDidFinishLaunching)
		{
			m_SignalDispatcher.OnResume();
		}
		else
		{
			if (s_creationSettings.m_use_installer)
			{
				try
				{
					Intent intent = new Intent();

					Activity act = s_creationSettings.s_activity.get();
					intent.setClassName(act.getPackageName(), "com.solsatra.android.library.installer.GameInstaller");
					// Copies the extras of the intent that started this activity into the
					// installer's intent.
					intent.putExtras(act.getIntent());

					act.startActivityForResult(intent, 100);

				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
	}

	public void Destroy()
	{

	}

	/**
	 * Before launch, only requestCode 100 with resultCode 1 finishes startup. Any other result
	 * leaves the library waiting for the next Resume.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (m_bApplicationDidFinishLaunching)
		{
			m_SignalDispatcher.OnActivityResult(requestCode, resultCode, data);
		}
		else
		{
			if (s_creationSettings.m_use_installer && requestCode == 100 && resultCode == 1)
			{
				InitializeAll();
				m_bApplicationDidFinishLaunching = true;
			}
		}
	}

	/**
	 * Returns null before Create. It also returns null once the weakly held activity has been
	 * collected.
	 */
	public static Activity getActivityContext()
	{
		if (s_creationSettings == null)
		{
			return null;
		}
		
		return s_creationSettings.s_activity.get();
	}
	
	public static Context getApplicationContext()
	{
		if (s_creationSettings == null)
		{
			return null;
		}
		
		return s_creationSettings.s_activity.get().getApplicationContext();
	}

	/**
	 * Unlike the other getters, this does not check whether Create has run.
	 */
	public static String getClientId() {
		return s_creationSettings.m_clientId;
	}




	/**
	 * Builder passed to Create. Each setter returns this so calls can be chained. Defaults are
	 * installer off, crashlytics off and an empty client id.
	 */
	public static class CreationSettings
	{
		/**
		 * Held weakly so the settings, kept in a static field, do not keep the activity alive.
		 */
		private WeakReference<Activity> s_activity;
		private ViewGroup s_view;

		private boolean m_use_crashlytics;
		private boolean m_use_installer;
		private String m_clientId;

		public CreationSettings()
		{
			m_use_crashlytics = false;
			m_use_installer = false;
			m_clientId = "";

		}

		public CreationSettings setActivity(Activity iac_activity)
		{
			s_activity = new WeakReference<Activity>(iac_activity);

			return this;
		}

		public CreationSettings setViewGroup(ViewGroup iac_view)
		{
			s_view = iac_view;

			return this;
		}



		public CreationSettings setUseInstaller(boolean ib_use_installer)
		{
			m_use_installer = ib_use_installer;

			return this;
		}

		public CreationSettings setUseCrashlytics(boolean ib_use_crashlytics)
		{
			m_use_crashlytics = ib_use_crashlytics;

			return this;
		}

		public CreationSettings setClientId(String iac_clientId)
		{
			m_clientId = iac_clientId;

			return this;
		}
	}

}
