/*
 * Stand-in for the AppLovin SDK's terms-and-privacy consent flow settings: whether the flow is on
 * and the privacy policy it links to. The stand-in shows no consent flow.
 */
package com.applovin.sdk;

import android.net.Uri;

public class AppLovinTermsAndPrivacyPolicyFlowSettings {

	private boolean enabled;
	private Uri privacyPolicyUri;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setPrivacyPolicyUri(Uri uri) {
		this.privacyPolicyUri = uri;
	}
}
