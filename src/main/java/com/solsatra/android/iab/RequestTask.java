package com.solsatra.android.iab;

/**
 * Runs one of the engine's billing commands off the caller's thread.
 */
public class RequestTask implements Runnable {
	private final InAppBilling billing;
	private final int command;

	public RequestTask(InAppBilling billing, int command) {
		this.billing = billing;
		this.command = command;
	}

	@Override
	public void run() {
		billing.handleRequest(command);
	}
}
