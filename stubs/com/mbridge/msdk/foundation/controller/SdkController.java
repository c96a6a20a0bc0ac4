/*
 * Stand-in for the Mintegral SDK's SdkController: the SDK singleton and the context it was
 * started with. Nothing starts the stand-in SDK, so it has no context.
 */
package com.mbridge.msdk.foundation.controller;

import android.content.Context;

public final class SdkController {

	private static final SdkController instance = new SdkController();

	private Context context;

	public static SdkController getInstance() {
		return instance;
	}

	public Context getContext() {
		return context;
	}
}
