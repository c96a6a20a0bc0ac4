/*
 * Stand-in for Google Mobile Ads' AdFormat: the ad formats signals are asked for.
 */
package com.google.android.gms.ads;

public enum AdFormat {
	BANNER, INTERSTITIAL, REWARDED
}
