/*
 * Stand-in for AppLovin MAX's MaxRewardedAd: one rewarded ad per unit (see FullscreenAd); a shown
 * ad plays its video to the end and grants the reward before it is hidden.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends FullscreenAd {

	private static final Map<String, MaxRewardedAd> instances = new HashMap<String, MaxRewardedAd>();

	private MaxRewardedAdListener listener;

	private MaxRewardedAd(String adUnitId) {
		super(adUnitId, MaxAdFormat.REWARDED);
	}

	public static synchronized MaxRewardedAd getInstance(String adUnitId, AppLovinSdk sdk, Activity activity) {
		MaxRewardedAd ad = instances.get(adUnitId);
		if (ad == null) {
			ad = new MaxRewardedAd(adUnitId);
			instances.put(adUnitId, ad);
		}
		return ad;
	}

	public void setListener(MaxRewardedAdListener listener) {
		this.listener = listener;
	}

	@Override
	MaxAdListener listener() {
		return listener;
	}

	@Override
	void played(MaxAd ad) {
		if (listener != null) {
			listener.onRewardedVideoStarted(ad);
			listener.onRewardedVideoCompleted(ad);
			listener.onUserRewarded(ad, new MaxReward() {
			});
		}
	}
}
