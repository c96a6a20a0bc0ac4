/*
 * Stand-in for the parsable byte array of AppLovin's bundled player (sample data given to a track
 * output; see com.applovin.exoplayer2.e.x_2).
 */
package com.applovin.exoplayer2.l;

public class y_2 {
}
