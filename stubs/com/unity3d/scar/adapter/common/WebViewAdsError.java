/*
 * Stand-in for the Unity SCAR adapter's ad error: a message about one ad unit.
 */
package com.unity3d.scar.adapter.common;

public class WebViewAdsError {

	private final String message;

	public WebViewAdsError(String message) {
		this.message = message;
	}
}
