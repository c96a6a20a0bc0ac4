/*
 * Stand-in for the Unity SCAR adapter's load listener of an interstitial ad.
 */
package com.unity3d.scar.adapter.common;

public interface IScarInterstitialAdListenerWrapper {
}
