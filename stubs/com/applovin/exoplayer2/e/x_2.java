/*
 * Stand-in for the track output of AppLovin's bundled player: the two sample-data calls that the
 * in-tree shim com.applovin.exoplayer2.e.CS2FLpssz210 forwards to.
 */
package com.applovin.exoplayer2.e;

import java.io.IOException;

public interface x_2 {

	int a(com.applovin.exoplayer2.k.g_2 input, int length, boolean allowEndOfInput, int sampleDataPart) throws IOException;

	void a(com.applovin.exoplayer2.l.y_2 data, int length, int sampleDataPart);
}
