package com.solsatra.android.iab;

import android.content.Intent;

/**
 * Carries the engine's billing commands to the store and tells the engine how each ended,
 * through InAppBilling's coded payloads: the operation, then a result and a count, then what it
 * is about. Purchase results are 0 paid, 1 not paid, 2 store unreachable and 3 pending.
 */
public abstract class BillingHelper implements IABTransaction {
	static final int OP_PURCHASE = 1;
	static final int OP_ITEM = 2;
	static final int OP_RESTORE = 3;
	static final int OP_SIGNATURE = 4;

	protected final ServerInfo serverInfo;
	protected String response = null;

	protected BillingHelper(ServerInfo serverInfo) {
		this.serverInfo = serverInfo;
	}

	public void reportPurchase(int result, String productId) {
		InAppBilling.sendCodedPayload(OP_PURCHASE, result, 0, productId);
	}

	public abstract void startPurchase(String productId);

	public abstract void processItem(String itemId);

	public abstract void queryPurchases();

	public abstract void handleSignature(String signature);

	/** The product the next answer is about. */
	public void handleProduct(String productId) {
		serverInfo.setProductId(productId);
		response = productId;
	}

	public void reset() {
		response = null;
	}

	/** The last answer for the engine, or null when there is none. */
	public String getResponse() {
		return response;
	}

	public boolean notifyActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void notifyPreNativePause() {
	}

	public void notifyPostNativePause() {
	}

	public void notifyPreNativeResume() {
	}

	public void notifyPostNativeResume() {
	}
}
