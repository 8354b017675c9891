/*
 * Carries out the engine's billing operations on Google Play Billing: purchase flows, consuming
 * delivered items, restoring owned purchases and checking signatures. Each result goes back
 * through InAppBilling payloads. onPurchasesUpdated stores the purchase JSON and signature in
 * InAppBilling's static fields, and processItem and handleSignature read them, so they act on the
 * last purchase reported.
 */
package com.solsatra.android.iab;

import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.solsatra.android.iab.utils.SUtils;

import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

/**
 * The billing helper for Google Play's store.
 */
public class GMPHelper extends BillingHelper implements PurchasesUpdatedListener {
	private final BillingClient client;

	public GMPHelper(ServerInfo serverInfo) {
		super(serverInfo);
		client = BillingClient.newBuilder(SUtils.getContext()).setListener(this).build();
		client.startConnection(new BillingClientStateListener() {
			public void onBillingSetupFinished(int responseCode) {
			}

			public void onBillingServiceDisconnected() {
			}
		});
	}

	@Override
	public void startPurchase(String productId) {
		client.launchBillingFlow(InAppBillingPlugin.getActivityContext(),
				BillingFlowParams.newBuilder().setSku(productId).setType(BillingClient.SkuType.INAPP).build());
	}

	@Override
	public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
		if (responseCode != BillingClient.BillingResponseCode.OK || purchases == null) {
			// A non-OK code or a missing list counts as not paid, for the product that
			// handleProduct stored, since the update names none.
			reportPurchase(1, serverInfo.getProductId());
			return;
		}
		// Each purchase overwrites the shared data and signature before its result is sent, so
		// with several purchases only the last one's values remain.
		for (Purchase purchase : purchases) {
			InAppBilling.purchaseData = purchase.getOriginalJson();
			InAppBilling.signature = purchase.getSignature();
			reportPurchase(0, purchase.getSku());
		}
	}

	/** Consumes the delivered item, so that it can be bought again. */
	@Override
	public void processItem(final String itemId) {
		String token = null;
		try {
			// If the stored JSON is missing or lacks purchaseToken, an empty token is passed to
			// consumeAsync.
			token = new JSONObject(InAppBilling.purchaseData).getString("purchaseToken");
		} catch (Exception e) {
		}
		client.consumeAsync(token == null ? "" : token, new ConsumeResponseListener() {
			public void onConsumeResponse(int responseCode, String purchaseToken) {
				InAppBilling.sendCodedPayload(OP_ITEM, responseCode, 0, itemId);
			}
		});
	}

	/** Restores what the player owns: each purchase, then how many there were. */
	@Override
	public void queryPurchases() {
		Purchase.PurchasesResult owned = client.queryPurchases(BillingClient.SkuType.INAPP);
		for (Purchase purchase : owned.getPurchasesList())
			InAppBilling.sendPayload(OP_RESTORE, purchase.getSku(), 0, purchase.getOriginalJson());
		// For example, three owned items give three OP_RESTORE payloads, then one carrying the
		// response code and count 3.
		InAppBilling.sendCodedPayload(OP_RESTORE, owned.getResponseCode(), owned.getPurchasesList().size(), null);
	}

	/** Checks the purchase's signature with the game's public key: 1 valid, 0 not. */
	@Override
	public void handleSignature(String signature) {
		int valid = 0;
		try {
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(InAppBilling.gk(), Base64.DEFAULT))));
			verifier.update(InAppBilling.purchaseData.getBytes("UTF-8"));
			valid = verifier.verify(Base64.decode(signature, Base64.DEFAULT)) ? 1 : 0;
		} catch (Exception e) {
		}
		// Any exception, such as bad Base64 or missing purchase data, leaves valid at 0.
		InAppBilling.sendCodedPayload(OP_SIGNATURE, valid, 0, null);
	}
}
