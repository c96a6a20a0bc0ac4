/*
 * Stand-in for the attribution SDK's purchase revenue call: trackPurchase(currency, amount,
 * purchase) records a store purchase's revenue. There is no attribution server here: it goes to
 * the Android log.
 */
package analytics;

import android.util.Log;

import com.android.billingclient.api.Purchase;

public final class PurchaseTracker {

	public static void trackPurchase(String currency, double amount, Purchase purchase) {
		Log.i("Attribution", "purchase revenue " + amount + " " + currency + " token=" + purchase.tNw304());
	}
}
