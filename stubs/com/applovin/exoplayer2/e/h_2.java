/*
 * Stand-in for the extractor type of AppLovin's bundled player (what extractor factories make).
 */
package com.applovin.exoplayer2.e;

public interface h_2 {
}
