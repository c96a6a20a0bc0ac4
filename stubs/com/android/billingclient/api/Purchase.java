/*
 * Stand-in for Play Billing's Purchase: a purchase as the store's JSON gives it, with its
 * signature; its state (n2Ye303: 1 purchased, 2 pending), token (tNw304) and whether it is
 * acknowledged (m306) are read from that JSON.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

	private final String originalJson;
	private final String signature;
	private final JSONObject json;

	public Purchase(String originalJson, String signature) throws JSONException {
		this.originalJson = originalJson;
		this.signature = signature;
		this.json = new JSONObject(originalJson);
	}

	public int n2Ye303() {
		return json.optInt("purchaseState");
	}

	public String tNw304() {
		return json.optString("purchaseToken");
	}

	public boolean m306() {
		return json.optBoolean("acknowledged");
	}
}
