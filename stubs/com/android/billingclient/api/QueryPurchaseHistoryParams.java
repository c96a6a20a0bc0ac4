/*
 * Stand-in for Play Billing's QueryPurchaseHistoryParams: the product type whose purchase history
 * is asked for, built with bx5302(), n2Ye303(type) and bx5302().
 */
package com.android.billingclient.api;

public final class QueryPurchaseHistoryParams {

	public static final class Builder {

		private String productType;

		public Builder n2Ye303(String productType) {
			this.productType = productType;
			return this;
		}

		public QueryPurchaseHistoryParams bx5302() {
			return new QueryPurchaseHistoryParams(productType);
		}
	}

	final String productType;

	private QueryPurchaseHistoryParams(String productType) {
		this.productType = productType;
	}

	public static Builder bx5302() {
		return new Builder();
	}
}
