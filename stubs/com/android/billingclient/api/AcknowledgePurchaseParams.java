/*
 * Stand-in for Play Billing's AcknowledgePurchaseParams: the purchase token to acknowledge, built with n2Ye303() (builder),
 * n2Ye303(token) and bx5302() (build).
 */
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {

	public static final class Builder {

		private String purchaseToken;

		public Builder n2Ye303(String purchaseToken) {
			this.purchaseToken = purchaseToken;
			return this;
		}

		public AcknowledgePurchaseParams bx5302() {
			return new AcknowledgePurchaseParams(purchaseToken);
		}
	}

	final String purchaseToken;

	private AcknowledgePurchaseParams(String purchaseToken) {
		this.purchaseToken = purchaseToken;
	}

	public static Builder n2Ye303() {
		return new Builder();
	}
}
