/*
 * Stand-in for Play Billing's PurchaseHistoryRecord: a past purchase's JSON (bx5302) and
 * signature (tNw304).
 */
package com.android.billingclient.api;

public class PurchaseHistoryRecord {

	private final String originalJson;
	private final String signature;

	PurchaseHistoryRecord(String originalJson, String signature) {
		this.originalJson = originalJson;
		this.signature = signature;
	}

	public String bx5302() {
		return originalJson;
	}

	public String tNw304() {
		return signature;
	}
}
