/*
 * Implements l_2 so that a hands off to a shared static helper. The helper drops the uri and
 * headers and calls createExtractors here, which returns e_2.bx5302's array.
 */
package com.applovin.exoplayer2.e.i;

import android.net.Uri;

import java.util.Map;

public final class CS2FLpssz210 implements com.applovin.exoplayer2.e.l_2 {
    @Override // com.applovin.exoplayer2.e.l_2
    public com.applovin.exoplayer2.e.h_2[] a(Uri uri, Map responseHeaders) {
        return com.applovin.exoplayer2.e.IkasyV209.bx5302(this, uri, responseHeaders);
    }

    @Override // com.applovin.exoplayer2.e.l_2
    public final com.applovin.exoplayer2.e.h_2[] createExtractors() {
        return e_2.bx5302();
    }
}
