/*
 * Connects plugin-system lifecycle callbacks to in-app billing. On start it keeps the main
 * activity in a static field and initializes InAppBilling with it. Each later callback looks up
 * the current IABTransaction from the InAppBilling singleton and forwards the event only if one
 * exists.
 */
package com.solsatra.android.iab;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.library.PackageUtils.PluginSystem.IPluginEventReceiver;

public class InAppBillingPlugin implements IPluginEventReceiver {

	/**
	 * Shared by all instances and null until onPluginStart has run, so getActivityContext returns
	 * null before then.
	 */
	private static Activity s_mainActivity = null;

	@Override
	public void onPluginStart(Activity mainActivity, ViewGroup viewGroup) {
		s_mainActivity = mainActivity;
		InAppBilling.init(mainActivity);
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		IABTransaction iabt = (InAppBilling.getInstance().getIABTransaction());
		// Without a current transaction this returns false; otherwise it returns the transaction's
		// own answer.
		return (iabt != null ? iabt.notifyActivityResult(requestCode,resultCode, data) : false);
	}

	@Override
	public void onPreNativePause() {
		IABTransaction iabt = (InAppBilling.getInstance().getIABTransaction());
		if(iabt != null)
			iabt.notifyPreNativePause();
	}

	@Override
	public void onPostNativePause() {
		IABTransaction iabt = (InAppBilling.getInstance().getIABTransaction());
		if(iabt != null)
			iabt.notifyPostNativePause();
	}

	@Override
	public void onPreNativeResume() {
		IABTransaction iabt = (InAppBilling.getInstance().getIABTransaction());
		if(iabt != null)
			iabt.notifyPreNativeResume();
	}

	@Override
	public void onPostNativeResume() {
		IABTransaction iabt = (InAppBilling.getInstance().getIABTransaction());
		if(iabt != null)
			iabt.notifyPostNativeResume();
	}
	
	/**
	 * Returns the activity given when the plugin was started.
	 */
	public static Activity getActivityContext()
	{
		return s_mainActivity;
	}

}
