/*
 * Stand-in for Play Billing's ConsumeParams: the purchase token to consume, built with n2Ye303() (builder),
 * n2Ye303(token) and bx5302() (build).
 */
package com.android.billingclient.api;

public final class ConsumeParams {

	public static final class Builder {

		private String purchaseToken;

		public Builder n2Ye303(String purchaseToken) {
			this.purchaseToken = purchaseToken;
			return this;
		}

		public ConsumeParams bx5302() {
			return new ConsumeParams(purchaseToken);
		}
	}

	final String purchaseToken;

	private ConsumeParams(String purchaseToken) {
		this.purchaseToken = purchaseToken;
	}

	public static Builder n2Ye303() {
		return new Builder();
	}
}
