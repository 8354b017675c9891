/*
 * Stand-in for the Play Billing Library (1.x): the store connects, and answers every purchase as
 * not paid, so nothing is ever owned. Only a test may make it take payments.
 */
package com.android.billingclient.api;

public class BillingFlowParams {
	final String sku;

	private BillingFlowParams(String sku) {
		this.sku = sku;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static class Builder {
		private String sku;

		public Builder setSku(String sku) {
			this.sku = sku;
			return this;
		}

		public Builder setType(String type) {
			return this;
		}

		public BillingFlowParams build() {
			return new BillingFlowParams(sku);
		}
	}
}
