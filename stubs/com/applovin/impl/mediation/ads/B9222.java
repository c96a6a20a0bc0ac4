/*
 * Stand-in for the AppLovin SDK's default error step of MaxFullscreenAdImpl.e_2 callbacks: the
 * stand-in has nothing to recover, so the error ends there.
 */
package com.applovin.impl.mediation.ads;

import com.applovin.mediation.MaxError;

public final class B9222 {

	public static void bx5302(MaxFullscreenAdImpl.e_2 callback, MaxError error) {
	}
}
