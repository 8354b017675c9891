package com.solsatra.android.iab;

/**
 * Synchronises the billing with its server, which knows the hashes of the purchases it has seen.
 */
public class ServerSyncTask implements Runnable {
	private final InAppBilling billing;

	public ServerSyncTask(InAppBilling billing) {
		this.billing = billing;
	}

	@Override
	public void run() {
		billing.sendRequest();
	}
}
