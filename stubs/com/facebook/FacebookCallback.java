/*
 * Stand-in for the Facebook SDK's FacebookCallback: a login's outcome: onSuccess with the result,
 * onCancel, or onError with the error.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
