package com.solsatra.android.iab;

/**
 * What the billing knows of the purchase in hand: the product.
 */
public class ServerInfo {
	private String productId = null;

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductId() {
		return productId;
	}
}
