/*
 * Stand-in for the Play Billing Library (1.x): the store connects, and answers every purchase as
 * not paid, so nothing is ever owned. Only a test may make it take payments.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
	void onBillingSetupFinished(int responseCode);

	void onBillingServiceDisconnected();
}
