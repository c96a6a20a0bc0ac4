/*
 * Stand-in for the Unity SCAR adapter's adapter base: holds the ads error handler, the signal
 * collector and the loaded ads by ad unit id; subclasses load the rewarded ad, the banner and the
 * interstitial.
 */
package com.unity3d.scar.adapter.common;

import android.content.Context;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

import app.ads.request.ResultHolder;

import signals.QueryInfoProvider;

public abstract class ScarAdapterBase {

	protected final IAdsErrorHandler<WebViewAdsError> _adsErrorHandler;
	protected QueryInfoProvider _signalCollector;
	protected final Map<String, Object> _loadedAds = new HashMap<String, Object>();

	public ScarAdapterBase(IAdsErrorHandler<WebViewAdsError> adsErrorHandler) {
		this._adsErrorHandler = adsErrorHandler;
	}

	public abstract void loadRewardedAd(Context context, ResultHolder adRequest, IScarRewardedAdListenerWrapper loadCallback);

	public abstract void loadBannerAd(Context context, RelativeLayout bannerView, ResultHolder adRequest, int width, int height, IScarBannerAdListenerWrapper adListener);

	public abstract void loadInterstitialAd(Context context, ResultHolder adRequest, IScarInterstitialAdListenerWrapper loadCallback);
}
