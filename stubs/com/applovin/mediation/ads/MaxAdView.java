/*
 * Stand-in for AppLovin MAX's MaxAdView: the banner view of one unit. loadAd fills it on the
 * main thread (loaded, displayed, revenue paid); auto-refresh is only switched on and off, the
 * stand-in has nothing new to refresh with.
 */
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxAdView extends FrameLayout {

	private final String adUnitId;
	private MaxAdViewAdListener listener;
	private MaxAdRevenueListener revenueListener;
	private boolean autoRefresh = true;

	public MaxAdView(String adUnitId, AppLovinSdk sdk, Context context) {
		super(context);
		this.adUnitId = adUnitId;
	}

	public void setListener(MaxAdViewAdListener listener) {
		this.listener = listener;
	}

	public void setRevenueListener(MaxAdRevenueListener revenueListener) {
		this.revenueListener = revenueListener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				MaxAd ad = new StandInAd(adUnitId, MaxAdFormat.BANNER);
				if (listener != null) {
					listener.onAdLoaded(ad);
					listener.onAdDisplayed(ad);
				}
				if (revenueListener != null)
					revenueListener.onAdRevenuePaid(ad);
			}
		});
	}

	public void startAutoRefresh() {
		autoRefresh = true;
	}

	public void stopAutoRefresh() {
		autoRefresh = false;
	}

	public void destroy() {
		listener = null;
		revenueListener = null;
	}
}
