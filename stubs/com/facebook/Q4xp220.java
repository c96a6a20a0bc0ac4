/*
 * Stand-in for the Facebook SDK's FacebookCallback: a login's outcome: onSuccess with the result,
 * onCancel, or bx5302 with the error.
 */
package com.facebook;

public interface Q4xp220<RESULT> {

	void onSuccess(RESULT result);

	void onCancel();

	void bx5302(K1wPAEDbYj223 error);
}
