/*
 * Stand-in for the multiset of AppLovin's bundled collection library: c() gives its distinct
 * elements (the in-tree shim com.applovin.exoplayer2.common.a.IkasyV209 calls it).
 */
package com.applovin.exoplayer2.common.a;

import java.util.Set;

public interface au {

	Set c();
}
