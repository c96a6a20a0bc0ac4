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
import com.unity3d.scar.adapter.common.CS2FLpssz210;
import com.unity3d.scar.adapter.common.L7oH4Fdmu219;
import com.unity3d.scar.adapter.common.dVzk86Tra213;

public class BannerAdLoader {

	private final QueryInfo queryInfo;
	private final ResultHolder adRequest;
	private final CS2FLpssz210<L7oH4Fdmu219> errorHandler;

	public BannerAdLoader(Context context, QueryInfo queryInfo, RelativeLayout bannerView, ResultHolder adRequest, int layoutId, int viewId, CS2FLpssz210<L7oH4Fdmu219> errorHandler, dVzk86Tra213 size) {
		this.queryInfo = queryInfo;
		this.adRequest = adRequest;
		this.errorHandler = errorHandler;
	}

	public void load(AdLoadListener listener) {
		if (queryInfo == null) {
			errorHandler.handleError(new L7oH4Fdmu219("Missing queryInfo for ad " + adRequest.getAdUnitId()));
		} else if (listener != null) {
			listener.onAdLoaded();
		}
	}
}
