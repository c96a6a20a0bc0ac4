/*
 * Stand-in for one extractor of AppLovin's bundled player; bx5302() is its factory's list, one new
 * extractor (the in-tree shims under com.applovin.exoplayer2.e.i return it).
 */
package com.applovin.exoplayer2.e.i;

import com.applovin.exoplayer2.e.h_2;

public final class c_2 implements h_2 {

	public static h_2[] bx5302() {
		return new h_2[]{new c_2()};
	}
}
