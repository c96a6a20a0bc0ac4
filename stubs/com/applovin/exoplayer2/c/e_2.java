/*
 * Stand-in for the decoder counters of AppLovin's bundled player (a parameter type of the
 * in-tree shim com.applovin.exoplayer2.b.CS2FLpssz210).
 */
package com.applovin.exoplayer2.c;

public class e_2 {
}
