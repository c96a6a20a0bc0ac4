/*
 * Stand-in for Google Mobile Ads' AdRequest, made by its Builder; the stand-in's requests carry
 * no targeting.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}

	private AdRequest() {
	}
}
