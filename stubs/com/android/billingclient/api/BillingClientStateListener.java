/*
 * Stand-in for Play Billing's BillingClientStateListener: told the connection's setup result and its loss.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {

	void onBillingSetupFinished(BillingResult result);

	void onBillingServiceDisconnected();
}
