/*
 * Stand-in for the Mintegral SDK's WindVaneEventDispatcher: fires a named event with its data
 * into an ad's web page.
 */
package com.mbridge.msdk.mbsignalcommon.windvane;

import android.webkit.WebView;

import org.json.JSONObject;

public final class WindVaneEventDispatcher {

	private static final WindVaneEventDispatcher instance = new WindVaneEventDispatcher();

	public static WindVaneEventDispatcher getInstance() {
		return instance;
	}

	public void dispatchEvent(WebView webView, String event, String data) {
		if (webView == null)
			return;
		String script = "window.dispatchEvent(new CustomEvent(" + JSONObject.quote(event)
				+ ", {detail: " + JSONObject.quote(data) + "}));";
		webView.evaluateJavascript(script, null);
	}
}
