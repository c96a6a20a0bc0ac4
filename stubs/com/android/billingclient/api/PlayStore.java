/*
 * The Play service that the Play Billing stand-in (BillingClient) talks to. This one answers
 * unpaid: billing is unavailable on it, so it sells nothing, owns nothing and consumes nothing.
 * Only code among the tests puts another store into BillingClient.store.
 */
package com.android.billingclient.api;

import android.app.Activity;

import java.util.List;

class PlayStore {

	BillingResult connect() {
		return unavailable();
	}

	BillingResult queryProducts(List<QueryProductDetailsParams.Product> products, List<ProductDetails> found) {
		return unavailable();
	}

	BillingResult launch(Activity activity, BillingFlowParams params, List<Purchase> bought) {
		return unavailable();
	}

	BillingResult consume(String purchaseToken) {
		return unavailable();
	}

	BillingResult acknowledge(String purchaseToken) {
		return unavailable();
	}

	BillingResult queryHistory(String productType, List<PurchaseHistoryRecord> found) {
		return unavailable();
	}

	private BillingResult unavailable() {
		return new BillingResult(BillingResult.BILLING_UNAVAILABLE, "Billing is not available on this device");
	}
}
