/*
 * Stand-in for AppLovin MAX's MaxAdFormat: the kind of an ad unit, with its display name.
 */
package com.applovin.mediation;

public class MaxAdFormat {

	public static final MaxAdFormat BANNER = new MaxAdFormat("Banner");
	public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("Interstitial");
	public static final MaxAdFormat REWARDED = new MaxAdFormat("Rewarded");

	private final String displayName;

	private MaxAdFormat(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}
}
