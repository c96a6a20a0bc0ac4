/*
 * Stand-in for the Mintegral SDK's FeedbackAlertListener: told when the feedback alert of an ad
 * is shown and closed.
 */
package com.mbridge.msdk.foundation.feedback;

public interface FeedbackAlertListener {

	void onAlertShown();

	void onAlertClosed();

	void onAlertClosedWithMessage(String message);
}
