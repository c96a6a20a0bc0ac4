/*
 * Stand-in for the Mintegral SDK's MBridgeH5EndCardView: the end card of a video ad, a web page
 * in webView.
 */
package com.mbridge.msdk.video.module;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class MBridgeH5EndCardView extends FrameLayout {

	protected WebView webView;

	public MBridgeH5EndCardView(Context context) {
		super(context);
	}
}
