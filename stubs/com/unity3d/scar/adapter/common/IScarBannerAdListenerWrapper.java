/*
 * Stand-in for the Unity SCAR adapter's load listener of a banner ad.
 */
package com.unity3d.scar.adapter.common;

public interface IScarBannerAdListenerWrapper {
}
