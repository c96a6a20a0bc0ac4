/*
 * Stand-in for the media source of AppLovin's bundled player, with its media period id a_2 (a
 * parameter type of the in-tree shim com.applovin.exoplayer2.d.KVbvolNsKa216).
 */
package com.applovin.exoplayer2.h;

public interface p_2 {

	class a_2 {
	}
}
