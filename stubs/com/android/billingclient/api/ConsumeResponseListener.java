/*
 * Stand-in for Play Billing's ConsumeResponseListener: told the answer to a consume call, with the purchase token.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {

	void onConsumeResponse(BillingResult result, String purchaseToken);
}
