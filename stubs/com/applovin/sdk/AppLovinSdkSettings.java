/*
 * Stand-in for the AppLovin SDK's AppLovinSdkSettings: holds the terms-and-privacy flow settings.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkSettings {

	private final AppLovinTermsAndPrivacyPolicyFlowSettings termsFlowSettings = new AppLovinTermsAndPrivacyPolicyFlowSettings();

	public AppLovinSdkSettings(Context context) {
	}

	public AppLovinTermsAndPrivacyPolicyFlowSettings getTermsAndPrivacyPolicyFlowSettings() {
		return termsFlowSettings;
	}
}
