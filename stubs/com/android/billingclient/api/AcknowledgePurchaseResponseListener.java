/*
 * Stand-in for Play Billing's AcknowledgePurchaseResponseListener: told the answer to an acknowledge call.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {

	void onAcknowledgePurchaseResponse(BillingResult result);
}
