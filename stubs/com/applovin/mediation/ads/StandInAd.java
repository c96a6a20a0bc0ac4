/*
 * An ad of the AppLovin MAX stand-in: the ad unit and format it was loaded for. The stand-in
 * serves its own placeholder, so no mediated network pays revenue for it.
 */
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;

class StandInAd implements MaxAd {

	private final String adUnitId;
	private final MaxAdFormat format;

	StandInAd(String adUnitId, MaxAdFormat format) {
		this.adUnitId = adUnitId;
		this.format = format;
	}

	@Override
	public String getAdUnitId() {
		return adUnitId;
	}

	@Override
	public MaxAdFormat getFormat() {
		return format;
	}

	@Override
	public String getNetworkName() {
		return "AppLovin";
	}

	@Override
	public double getRevenue() {
		return 0;
	}
}
