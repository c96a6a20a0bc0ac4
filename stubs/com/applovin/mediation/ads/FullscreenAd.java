/*
 * What the AppLovin MAX stand-in's interstitial and rewarded ads share: loadAd readies an ad for
 * the unit and tells the listener on the main thread; showAd, when an ad is ready, plays it
 * through on the main thread: displayed, revenue paid, what the kind of ad adds, hidden. After a
 * show the unit must be loaded again.
 */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

abstract class FullscreenAd {

	private final String adUnitId;
	private final MaxAdFormat format;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MaxAdRevenueListener revenueListener;
	private MaxAd loaded;

	FullscreenAd(String adUnitId, MaxAdFormat format) {
		this.adUnitId = adUnitId;
		this.format = format;
	}

	abstract MaxAdListener listener();

	void played(MaxAd ad) {
	}

	public void setRevenueListener(MaxAdRevenueListener revenueListener) {
		this.revenueListener = revenueListener;
	}

	public void loadAd() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				loaded = new StandInAd(adUnitId, format);
				if (listener() != null)
					listener().onAdLoaded(loaded);
			}
		});
	}

	public boolean isReady() {
		return loaded != null;
	}

	public void showAd() {
		final MaxAd ad = loaded;
		if (ad == null)
			return;
		loaded = null;
		handler.post(new Runnable() {
			@Override
			public void run() {
				MaxAdListener listener = listener();
				if (listener != null)
					listener.onAdDisplayed(ad);
				if (revenueListener != null)
					revenueListener.onAdRevenuePaid(ad);
				played(ad);
				if (listener != null)
					listener.onAdHidden(ad);
			}
		});
	}
}
