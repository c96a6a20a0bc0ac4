/*
 * Stand-in for the AppLovin SDK's AppLovinSdk: one instance per SDK key; initializeSdk reports
 * the configuration to the listener on the main thread. No ad server is reached.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class AppLovinSdk {

	public interface SdkInitializationListener {
		void onSdkInitialized(AppLovinSdkConfiguration configuration);
	}

	private static final Map<String, AppLovinSdk> instances = new HashMap<String, AppLovinSdk>();

	private String mediationProvider;

	public static synchronized AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
		AppLovinSdk sdk = instances.get(sdkKey);
		if (sdk == null) {
			sdk = new AppLovinSdk();
			instances.put(sdkKey, sdk);
		}
		return sdk;
	}

	public void setMediationProvider(String provider) {
		this.mediationProvider = provider;
	}

	public void initializeSdk(final SdkInitializationListener listener) {
		final AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onSdkInitialized(configuration);
			}
		});
	}
}
