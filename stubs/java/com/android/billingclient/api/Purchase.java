/*
 * Stand-in for the Play Billing Library (1.x): the store connects, and answers every purchase as
 * not paid, so nothing is ever owned. Only a test may make it take payments.
 */
package com.android.billingclient.api;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	public static class PurchasesResult {
		private final int responseCode;
		private final List<Purchase> purchases;

		PurchasesResult(int responseCode, List<Purchase> purchases) {
			this.responseCode = responseCode;
			this.purchases = purchases;
		}

		public int getResponseCode() {
			return responseCode;
		}

		public List<Purchase> getPurchasesList() {
			return purchases;
		}
	}

	private final String originalJson;
	private final String signature;

	public Purchase(String originalJson, String signature) {
		this.originalJson = originalJson;
		this.signature = signature;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}

	public String getSku() {
		try {
			return new JSONObject(originalJson).getString("productId");
		} catch (JSONException e) {
			return null;
		}
	}

	public String getPurchaseToken() {
		try {
			return new JSONObject(originalJson).getString("purchaseToken");
		} catch (JSONException e) {
			return null;
		}
	}
}
