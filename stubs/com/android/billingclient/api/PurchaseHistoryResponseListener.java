/*
 * Stand-in for Play Billing's PurchaseHistoryResponseListener: told the answer to a purchase history query.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {

	void onPurchaseHistoryResponse(BillingResult result, List<PurchaseHistoryRecord> records);
}
