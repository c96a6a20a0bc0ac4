/*
 * Stand-in for Play Billing's ProductDetails: a product the store sells, with its one-time offer
 * (bx5302): the offer's currency code (n2Ye303) and price in micros (bx5302).
 */
package com.android.billingclient.api;

public final class ProductDetails {

	public static final class OneTimePurchaseOfferDetails {

		private final String priceCurrencyCode;
		private final long priceAmountMicros;

		OneTimePurchaseOfferDetails(String priceCurrencyCode, long priceAmountMicros) {
			this.priceCurrencyCode = priceCurrencyCode;
			this.priceAmountMicros = priceAmountMicros;
		}

		public String n2Ye303() {
			return priceCurrencyCode;
		}

		public long bx5302() {
			return priceAmountMicros;
		}
	}

	final String productId;
	final String productType;
	private final OneTimePurchaseOfferDetails offer;

	ProductDetails(String productId, String productType, OneTimePurchaseOfferDetails offer) {
		this.productId = productId;
		this.productType = productType;
		this.offer = offer;
	}

	public OneTimePurchaseOfferDetails bx5302() {
		return offer;
	}
}
