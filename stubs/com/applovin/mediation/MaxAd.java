/*
 * Stand-in for AppLovin MAX's MaxAd: one loaded ad as the listeners receive it.
 */
package com.applovin.mediation;

public interface MaxAd {

	String getAdUnitId();

	MaxAdFormat getFormat();

	String getNetworkName();

	double getRevenue();
}
