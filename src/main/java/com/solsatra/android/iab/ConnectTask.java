/*
 * Builds a new Play billing client, starts its connection, and records the setup outcome in the
 * shared static InAppBilling.connectStatus. The client's callbacks write that value after run has
 * returned.
 */
package com.solsatra.android.iab;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.solsatra.android.iab.utils.SUtils;

import java.util.List;

/**
 * Connects to the store to learn whether billing can be used: connectStatus 0 when it can, 2
 * when it cannot.
 */
public class ConnectTask implements Runnable {
	private final InAppBilling billing;

	public ConnectTask(InAppBilling billing) {
		this.billing = billing;
	}

	@Override
	public void run() {
		BillingClient.newBuilder(SUtils.getContext()).setListener(new PurchasesUpdatedListener() {
			// Purchase updates are ignored; this client only checks whether billing can be used.
			public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
			}
		}).build().startConnection(new BillingClientStateListener() {
			public void onBillingSetupFinished(int responseCode) {
				// Any non-OK setup code maps to 2, as a later disconnect does.
				InAppBilling.connectStatus = responseCode == BillingClient.BillingResponseCode.OK ? 0 : 2;
			}

			public void onBillingServiceDisconnected() {
				InAppBilling.connectStatus = 2;
			}
		});
	}
}
