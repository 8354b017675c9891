/*
 * Stand-in for the Play Billing Library (1.x): the store connects, and answers every purchase as
 * not paid, so nothing is ever owned. Only a test may make it take payments.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
	public static final class BillingResponseCode {
		public static final int OK = 0;
		public static final int USER_CANCELED = 1;
		public static final int ITEM_NOT_OWNED = 8;
	}

	public static final class SkuType {
		public static final String INAPP = "inapp";
	}

	/** Whether the store takes payments: never, unless a test says so. */
	private static boolean paid = false;
	private static final List<Purchase> owned = new ArrayList<Purchase>();

	private final PurchasesUpdatedListener listener;
	private boolean ready = false;

	private BillingClient(PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	public static class Builder {
		private PurchasesUpdatedListener listener;

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		public BillingClient build() {
			return new BillingClient(listener);
		}
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/**
	 * Here the connection always succeeds, answered OK on the main looper, and
	 * onBillingServiceDisconnected is never called; the real client can fail to reach the store or
	 * lose it later.
	 */
	public void startConnection(final BillingClientStateListener stateListener) {
		post(new Runnable() {
			public void run() {
				ready = true;
				stateListener.onBillingSetupFinished(BillingResponseCode.OK);
			}
		});
	}

	public boolean isReady() {
		return ready;
	}

	/** The purchase screen: the player does not pay here, so the purchase ends cancelled. */
	public int launchBillingFlow(Activity activity, final BillingFlowParams params) {
		post(new Runnable() {
			public void run() {
				if (!paid) {
					listener.onPurchasesUpdated(BillingResponseCode.USER_CANCELED, null);
					return;
				}
				Purchase purchase = new Purchase("{\"productId\":\"" + params.sku + "\",\"purchaseToken\":\"token-" + params.sku + "\"}", "");
				owned.add(purchase);
				List<Purchase> purchases = new ArrayList<Purchase>();
				purchases.add(purchase);
				listener.onPurchasesUpdated(BillingResponseCode.OK, purchases);
			}
		});
		return BillingResponseCode.OK;
	}

	/**
	 * Lists only purchases made through this class in this process, and answers OK even before the
	 * connection is ready, where the real client reports a disconnected service.
	 */
	public Purchase.PurchasesResult queryPurchases(String skuType) {
		return new Purchase.PurchasesResult(BillingResponseCode.OK, new ArrayList<Purchase>(owned));
	}

	public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
		post(new Runnable() {
			public void run() {
				for (Purchase purchase : owned)
					if (purchase.getPurchaseToken().equals(purchaseToken)) {
						owned.remove(purchase);
						consumeListener.onConsumeResponse(BillingResponseCode.OK, purchaseToken);
						return;
					}
				consumeListener.onConsumeResponse(BillingResponseCode.ITEM_NOT_OWNED, purchaseToken);
			}
		});
	}
}
