/*
 * Stand-in for AppLovin MAX's MaxInterstitialAd: a full-screen ad of one unit (see FullscreenAd).
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxInterstitialAd extends FullscreenAd {

	private MaxAdListener listener;

	/**
	 * The sdk and activity are ignored here, unlike in AppLovin MAX.
	 */
	public MaxInterstitialAd(String adUnitId, AppLovinSdk sdk, Activity activity) {
		super(adUnitId, MaxAdFormat.INTERSTITIAL);
	}

	public void setListener(MaxAdListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
		setRevenueListener(null);
	}

	@Override
	MaxAdListener listener() {
		return listener;
	}
}
