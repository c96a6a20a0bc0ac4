/*
 * Test only: a Play service that takes payment, put in place of the unpaid one. It sells every
 * product asked for at 0.99 USD, owns the purchases given to it and those it sells until they are
 * consumed, refuses the first consume when told to, and records what the app acknowledges and
 * consumes.
 */
package com.android.billingclient.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class PaidStore extends PlayStore {
    public final List<String> owned = new ArrayList<String>();
    public final List<String> acknowledged = new ArrayList<String>();
    public final List<String> consumed = new ArrayList<String>();
    public boolean refuseOneConsume;

    public static PaidStore install() {
        PaidStore store = new PaidStore();
        BillingClient.store = store;
        return store;
    }

    public static void uninstall() {
        BillingClient.store = new PlayStore();
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResult.OK, "");
    }

    private static String purchase(String token) {
        return "{\"purchaseState\":1,\"purchaseToken\":\"" + token + "\",\"acknowledged\":false}";
    }

    @Override
    BillingResult connect() {
        return ok();
    }

    @Override
    BillingResult queryProducts(List<QueryProductDetailsParams.Product> products, List<ProductDetails> found) {
        for (QueryProductDetailsParams.Product p : products)
            found.add(new ProductDetails(p.productId, p.productType, new ProductDetails.OneTimePurchaseOfferDetails("USD", 990000)));
        return ok();
    }

    @Override
    BillingResult launch(Activity activity, BillingFlowParams params, List<Purchase> bought) {
        try {
            for (BillingFlowParams.ProductDetailsParams p : params.products) {
                String token = "token-" + p.productDetails.productId;
                owned.add(token);
                bought.add(new Purchase(purchase(token), ""));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return ok();
    }

    @Override
    BillingResult consume(String purchaseToken) {
        if (refuseOneConsume) {
            refuseOneConsume = false;
            return new BillingResult(6, "error");
        }
        owned.remove(purchaseToken);
        consumed.add(purchaseToken);
        return ok();
    }

    @Override
    BillingResult acknowledge(String purchaseToken) {
        acknowledged.add(purchaseToken);
        return ok();
    }

    @Override
    BillingResult queryHistory(String productType, List<PurchaseHistoryRecord> found) {
        for (String token : owned)
            found.add(new PurchaseHistoryRecord(purchase(token), ""));
        return ok();
    }
}
