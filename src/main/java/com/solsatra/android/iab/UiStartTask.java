package com.solsatra.android.iab;

/**
 * Starts the billing from the UI thread, connecting to the store.
 */
public class UiStartTask implements Runnable {
	private final InAppBilling billing;

	public UiStartTask(InAppBilling billing) {
		this.billing = billing;
	}

	@Override
	public void run() {
		new ConnectTask(billing).run();
	}
}
