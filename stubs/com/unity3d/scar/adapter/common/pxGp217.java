/*
 * Stand-in for the Unity SCAR adapter's adapter base: holds the ads error handler (B305), the
 * signal collector (bx5302) and the loaded ads by ad unit id (n2Ye303); subclasses load the
 * query-info ad (B305), the banner (K307) and the interstitial (m306).
 */
package com.unity3d.scar.adapter.common;

import android.content.Context;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

import app.ads.request.ResultHolder;

import signals.QueryInfoProvider;

public abstract class pxGp217 {

	protected final CS2FLpssz210<L7oH4Fdmu219> B305;
	protected QueryInfoProvider bx5302;
	protected final Map<String, Object> n2Ye303 = new HashMap<String, Object>();

	public pxGp217(CS2FLpssz210<L7oH4Fdmu219> adsErrorHandler) {
		this.B305 = adsErrorHandler;
	}

	public abstract void B305(Context context, ResultHolder adRequest, XWPua214 loadCallback);

	public abstract void K307(Context context, RelativeLayout bannerView, ResultHolder adRequest, int layoutId, int viewId, dVzk86Tra213 size);

	public abstract void m306(Context context, ResultHolder adRequest, w7S0215 loadCallback);
}
