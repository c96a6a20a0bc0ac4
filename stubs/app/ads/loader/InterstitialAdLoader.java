/*
 * Stand-in for the Unity SCAR adapter's loader of a interstitial ad. It loads only with
 * the QueryInfo collected for its ad unit: with it the listener (if any) is told the ad loaded,
 * without it the error handler is told. There is no Mobile Ads SDK here to fetch a creative.
 */
package app.ads.loader;

import android.content.Context;

import app.ads.request.AdLoadListener;
import app.ads.request.ResultHolder;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.IAdsErrorHandler;
import com.unity3d.scar.adapter.common.WebViewAdsError;
import com.unity3d.scar.adapter.common.IScarInterstitialAdListenerWrapper;

public class InterstitialAdLoader {

	private final QueryInfo queryInfo;
	private final ResultHolder adRequest;
	private final IAdsErrorHandler<WebViewAdsError> errorHandler;

	public InterstitialAdLoader(Context context, QueryInfo queryInfo, ResultHolder adRequest, IAdsErrorHandler<WebViewAdsError> errorHandler, IScarInterstitialAdListenerWrapper loadCallback) {
		this.queryInfo = queryInfo;
		this.adRequest = adRequest;
		this.errorHandler = errorHandler;
	}

	public void load(AdLoadListener listener) {
		if (queryInfo == null) {
			errorHandler.handleError(new WebViewAdsError("Missing queryInfo for ad " + adRequest.getAdUnitId()));
		} else if (listener != null) {
			listener.onAdLoaded();
		}
	}
}
