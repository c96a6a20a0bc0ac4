/*
 * Stand-in for Play Billing's ProductDetailsResponseListener: told the answer to a product details query.
 */
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {

	void onProductDetailsResponse(BillingResult result, List<ProductDetails> productDetails);
}
