/*
 * Stand-in for AppLovin MAX's MaxAdRevenueListener: told the revenue of each shown ad.
 */
package com.applovin.mediation;

public interface MaxAdRevenueListener {

	void onAdRevenuePaid(MaxAd ad);
}
