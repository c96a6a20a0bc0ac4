/*
 * Stand-in for Play Billing's BillingClient: hands each call to the Play service (store, which
 * answers unpaid) and reports its answer to the caller's listener on the main thread. A launched
 * flow that the store accepts reports its purchases to the PurchasesUpdatedListener afterwards.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

	static PlayStore store = new PlayStore();

	public static final class Builder {

		private PurchasesUpdatedListener listener;

		private Builder() {
		}

		public Builder n2Ye303() {
			return this;
		}

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		/**
		 * This stub builds without a purchases listener, whereas Play Billing's build throws
		 * IllegalArgumentException when none is set.
		 */
		public BillingClient bx5302() {
			return new BillingClient(listener);
		}
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final PurchasesUpdatedListener purchasesListener;
	private boolean connected;

	private BillingClient(PurchasesUpdatedListener purchasesListener) {
		this.purchasesListener = purchasesListener;
	}

	/**
	 * The context is ignored here, whereas the real client binds to the Play service through it.
	 */
	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	/**
	 * Setup is answered at once from store, and onBillingServiceDisconnected is never called,
	 * unlike the real client, whose service connection can drop later.
	 */
	public void startConnection(final BillingClientStateListener listener) {
		final BillingResult result = store.connect();
		connected = result.n2Ye303() == BillingResult.OK;
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onBillingSetupFinished(result);
			}
		});
	}

	public boolean B305() {
		return connected;
	}

	public void tNw304() {
		connected = false;
	}

	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		final List<Purchase> bought = new ArrayList<Purchase>();
		final BillingResult result = store.launch(activity, params, bought);
		if (result.n2Ye303() == BillingResult.OK && purchasesListener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					purchasesListener.onPurchasesUpdated(result, bought);
				}
			});
		}
		return result;
	}

	public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
		final List<ProductDetails> found = new ArrayList<ProductDetails>();
		final BillingResult result = store.queryProducts(params.products, found);
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onProductDetailsResponse(result, found);
			}
		});
	}

	public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
		final BillingResult result = store.consume(params.purchaseToken);
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onConsumeResponse(result, params.purchaseToken);
			}
		});
	}

	public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
		final BillingResult result = store.acknowledge(params.purchaseToken);
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onAcknowledgePurchaseResponse(result);
			}
		});
	}

	public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, final PurchaseHistoryResponseListener listener) {
		final List<PurchaseHistoryRecord> found = new ArrayList<PurchaseHistoryRecord>();
		final BillingResult result = store.queryHistory(params.productType, found);
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onPurchaseHistoryResponse(result, result.n2Ye303() == BillingResult.OK ? found : null);
			}
		});
	}
}
