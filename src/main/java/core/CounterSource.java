/*
 * One purchase or rewarded-ad request of BillingController: the product, the caller's code and
 * data, the listener told the outcome, and the title and message of its confirm dialog.
 */
package core;

import app.events2.Listener;

public class CounterSource {

	public String productId;
	public int typeCode;
	public Object userData;
	public Listener callback;
	public String title;
	public String message;
}
