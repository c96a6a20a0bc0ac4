/*
 * Stand-in for the data reader of AppLovin's bundled player (the input that a track output
 * samples from; see com.applovin.exoplayer2.e.x_2).
 */
package com.applovin.exoplayer2.k;

public interface g_2 {
}
