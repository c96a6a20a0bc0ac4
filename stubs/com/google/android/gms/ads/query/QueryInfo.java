/*
 * Stand-in for Google Mobile Ads' QueryInfo: the signal string (getQuery) that an ad request is
 * matched with. generate makes one per call, for the format and a fresh request id, and reports
 * it to the callback on the main thread; there is no Mobile Ads SDK here to collect more.
 */
package com.google.android.gms.ads.query;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

import java.util.UUID;

public class QueryInfo {

	private final String query;

	private QueryInfo(String query) {
		this.query = query;
	}

	public String getQuery() {
		return query;
	}

	public static void generate(Context context, AdFormat format, AdRequest request, final QueryInfoGenerationCallback callback) {
		final QueryInfo info = new QueryInfo(format.name() + ":" + UUID.randomUUID());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(info);
			}
		});
	}
}
