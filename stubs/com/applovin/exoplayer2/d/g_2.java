/*
 * Stand-in for the DRM session event listener of AppLovin's bundled player, the type the in-tree
 * shim com.applovin.exoplayer2.d.KVbvolNsKa216 takes.
 */
package com.applovin.exoplayer2.d;

public interface g_2 {
}
