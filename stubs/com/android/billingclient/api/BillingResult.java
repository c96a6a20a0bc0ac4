/*
 * Stand-in for Play Billing's BillingResult: the response code of a call (n2Ye303) and its debug
 * message.
 */
package com.android.billingclient.api;

public final class BillingResult {

	static final int OK = 0;
	static final int BILLING_UNAVAILABLE = 3;

	private final int responseCode;
	private final String debugMessage;

	BillingResult(int responseCode, String debugMessage) {
		this.responseCode = responseCode;
		this.debugMessage = debugMessage;
	}

	public int n2Ye303() {
		return responseCode;
	}
}
