/*
 * Stand-in for the set-valued multimap of AppLovin's bundled collection library: c(key) gives the
 * values under a key (the in-tree shim com.applovin.exoplayer2.common.a.CS2FLpssz210 calls it).
 */
package com.applovin.exoplayer2.common.a;

import java.util.Set;

public interface av {

	Set c(Object key);
}
