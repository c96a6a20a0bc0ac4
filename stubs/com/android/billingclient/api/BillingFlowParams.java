/*
 * Stand-in for Play Billing's BillingFlowParams: the products a purchase flow is launched for,
 * built with bx5302() (builder), n2Ye303(list) and bx5302() (build).
 */
package com.android.billingclient.api;

import java.util.List;

public final class BillingFlowParams {

	public static final class ProductDetailsParams {

		public static final class Builder {

			private ProductDetails productDetails;

			public Builder n2Ye303(ProductDetails productDetails) {
				this.productDetails = productDetails;
				return this;
			}

			public ProductDetailsParams bx5302() {
				return new ProductDetailsParams(productDetails);
			}
		}

		final ProductDetails productDetails;

		private ProductDetailsParams(ProductDetails productDetails) {
			this.productDetails = productDetails;
		}

		public static Builder bx5302() {
			return new Builder();
		}
	}

	public static final class Builder {

		private List<ProductDetailsParams> products;

		public Builder n2Ye303(List<ProductDetailsParams> products) {
			this.products = products;
			return this;
		}

		/**
		 * This stub builds even when no products are set, whereas Play Billing's build throws
		 * IllegalArgumentException without product details.
		 */
		public BillingFlowParams bx5302() {
			return new BillingFlowParams(products);
		}
	}

	final List<ProductDetailsParams> products;

	private BillingFlowParams(List<ProductDetailsParams> products) {
		this.products = products;
	}

	public static Builder bx5302() {
		return new Builder();
	}
}
