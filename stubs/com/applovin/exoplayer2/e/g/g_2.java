/*
 * Stand-in for one extractor of AppLovin's bundled player; n2Ye303() is its factory's list, one new
 * extractor (the in-tree shims under com.applovin.exoplayer2.e.g return it).
 */
package com.applovin.exoplayer2.e.g;

import com.applovin.exoplayer2.e.h_2;

public final class g_2 implements h_2 {

	public static h_2[] n2Ye303() {
		return new h_2[]{new g_2()};
	}
}
