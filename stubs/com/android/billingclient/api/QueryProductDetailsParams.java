/*
 * Stand-in for Play Billing's QueryProductDetailsParams: the products a details query asks for;
 * each Product is an id (n2Ye303) and a type (tNw304), built with bx5302() and bx5302().
 */
package com.android.billingclient.api;

import java.util.List;

public final class QueryProductDetailsParams {

	public static final class Product {

		public static final class Builder {

			private String productId;
			private String productType;

			public Builder n2Ye303(String productId) {
				this.productId = productId;
				return this;
			}

			public Builder tNw304(String productType) {
				this.productType = productType;
				return this;
			}

			public Product bx5302() {
				return new Product(productId, productType);
			}
		}

		final String productId;
		final String productType;

		private Product(String productId, String productType) {
			this.productId = productId;
			this.productType = productType;
		}

		public static Builder bx5302() {
			return new Builder();
		}
	}

	public static final class Builder {

		private List<Product> products;

		public Builder n2Ye303(List<Product> products) {
			this.products = products;
			return this;
		}

		public QueryProductDetailsParams bx5302() {
			return new QueryProductDetailsParams(products);
		}
	}

	final List<Product> products;

	private QueryProductDetailsParams(List<Product> products) {
		this.products = products;
	}

	public static Builder bx5302() {
		return new Builder();
	}
}
