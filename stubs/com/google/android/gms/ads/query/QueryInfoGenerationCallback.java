/*
 * Stand-in for Google Mobile Ads' QueryInfoGenerationCallback: told the generated QueryInfo or
 * the failure.
 */
package com.google.android.gms.ads.query;

public abstract class QueryInfoGenerationCallback {

	public void onSuccess(QueryInfo queryInfo) {
	}

	public void onFailure(String error) {
	}
}
