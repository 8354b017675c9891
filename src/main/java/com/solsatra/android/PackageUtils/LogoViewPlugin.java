package com.solsatra.android.PackageUtils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.solsatra.android.PackageUtils.PluginSystem.Plugin;
import com.solsatra.car.tycoon.game.R;

/**
 * The LogoViewPlugin allows showing a specified logo from Java branch.
 * Implements the Plugin interface from 
 * com.solsatra.android.PackageUtils.PluginSystem.Plugin.class.
 * 
 * @see Plugin
 */
public class LogoViewPlugin implements Plugin {
	/**
	 * The static instance of the LogoViewPlugin
	 */
	private static LogoViewPlugin instance = null;
	
	/**
	 * The LogoView instance view where the logo image is presented.
	 */
	private LogoView logoView = null;
	
	/**
	 * The activity context.
	 */
	private Activity activity = null;
	
	/**
	 * The container for the game. It is required since the logo view is added
	 * and removed from it runtime.
	 */
	private ViewGroup container = null;

	@Override
	public void attach(Activity activity, ViewGroup contentView) {
		this.activity  = activity;
		// The logo view is added to and removed from this container at runtime.
		this.container = contentView;
		
		// Set the static instance of the LogoViewPlugin with the current
		// plugin.
		instance = this;
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {		
		return false;
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onStop() {
		
	}

	@Override
	public void onDestroy() {
		
	}

	private void showLogoView(int rsId, int maxWidth, int maxHeight){
		if(logoView == null){
			// logoView is set at once on the calling thread, so a second ShowLogo before CloseLogo
			// does nothing.
			logoView = new LogoView(activity, rsId, maxWidth, maxHeight);
			final LogoView shownView = logoView;
			
			// Adding the view and taking focus must happen on the UI thread.
			activity.runOnUiThread(new Runnable(){
				
				@Override
				public void run(){
					container.addView(shownView);
					shownView.requestFocus();
				}	
			});
		}
	}	
	
	private void hideLogoView(){
		if(logoView != null){
			// logoView is cleared at once on the calling thread, so a second CloseLogo does
			// nothing and a ShowLogo that follows makes a new view.
			final LogoView hiddenView = logoView;
			logoView = null;
			activity.runOnUiThread(new Runnable(){
				
				@Override
				public void run(){
					// The view is hidden before removeViewInLayout, which does not request a new
					// layout. Setting resource 0 clears the image.
					hiddenView.setVisibility(View.GONE);
					container.removeViewInLayout(hiddenView);
					hiddenView.setImageResource(0);
				}	
			});
		}	
	}
	
	/**
	 * Open a logo view with the specified resource image id. If it is 0 or
	 * less then the default image will be used.
	 * @param resourceId
	 */
	public static void ShowLogo(int resourceId, int maxWidth, int maxHeight){
		if(resourceId <= 0)
			resourceId = R.drawable.solsatra_logo;
		
		// instance is set only in attach, so calling before any attach throws
		// NullPointerException.
		instance.showLogoView(resourceId, maxWidth, maxHeight);
	}
	
	/**
	 * Close the logo view that is opened.
	 */
	public static void CloseLogo(){
		instance.hideLogoView();
	}
}
