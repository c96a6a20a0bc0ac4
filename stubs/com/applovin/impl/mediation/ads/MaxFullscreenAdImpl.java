/*
 * Stand-in for the parts of the AppLovin SDK's internal MaxFullscreenAdImpl that the in-tree
 * callback shims (KVbvolNsKa216, L7oH4Fdmu219) use: the step callback e_2, the listener owner c_2
 * and the show step K307. The stand-in has no full-screen ad of its own to show, so the steps
 * do nothing.
 */
package com.applovin.impl.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

public class MaxFullscreenAdImpl {

	public interface e_2 {
		void a();

		void a(MaxError error);
	}

	public static class c_2 {
		public static void bx5302(c_2 owner, MaxAd ad) {
		}
	}

	public static void K307(MaxFullscreenAdImpl ad, String adUnitId, String placement, Activity activity) {
	}
}
