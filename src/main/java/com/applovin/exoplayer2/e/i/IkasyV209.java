/*
 * Implements l_2 so that a routes through a shared static helper. The helper ignores the uri and
 * headers and calls this createExtractors, which returns c_2.bx5302's array.
 */
package com.applovin.exoplayer2.e.i;

import android.net.Uri;

import java.util.Map;

public final class IkasyV209 implements com.applovin.exoplayer2.e.l_2 {
    @Override // com.applovin.exoplayer2.e.l_2
    public com.applovin.exoplayer2.e.h_2[] a(Uri uri, Map responseHeaders) {
        return com.applovin.exoplayer2.e.IkasyV209.bx5302(this, uri, responseHeaders);
    }

    @Override // com.applovin.exoplayer2.e.l_2
    public final com.applovin.exoplayer2.e.h_2[] createExtractors() {
        return c_2.bx5302();
    }
}
