/*
 * Stand-in for the Unity SCAR adapter's loader of a banner ad, shown in the given layout. It
 * loads only with the QueryInfo collected for its ad unit: with it the listener (if any) is told
 * the ad loaded, without it the error handler is told. There is no Mobile Ads SDK here to fetch a
 * creative.
 */
package app.ads.loader;

import android.content.Context;
import android.widget.RelativeLayout;

import app.ads.request.AdLoadListener;
import app.ads.request.ResultHolder;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.IAdsErrorHandler;
import com.unity3d.scar.adapter.common.WebViewAdsError;
import com.unity3d.scar.adapter.common.IScarBannerAdListenerWrapper;

public class BannerAdLoader {

	private final QueryInfo queryInfo;
	private final ResultHolder adRequest;
	private final IAdsErrorHandler<WebViewAdsError> errorHandler;

	public BannerAdLoader(Context context, QueryInfo queryInfo, RelativeLayout bannerView, ResultHolder adRequest, int width, int height, IAdsErrorHandler<WebViewAdsError> errorHandler, IScarBannerAdListenerWrapper adListener) {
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
