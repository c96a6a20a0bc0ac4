/*
 * Stand-in for the audio renderer event listener of AppLovin's bundled player, the type the
 * in-tree shim com.applovin.exoplayer2.b.CS2FLpssz210 takes.
 */
package com.applovin.exoplayer2.b;

public interface g_2 {
}
