/*
 * Implements l_2 so that a delegates to a shared static helper. That helper ignores the uri and
 * headers and calls back into createExtractors here, which returns whatever g_2.n2Ye303 yields.
 */
package com.applovin.exoplayer2.e.g;

import android.net.Uri;

import java.util.Map;

public final class IkasyV209 implements com.applovin.exoplayer2.e.l_2 {
    @Override // com.applovin.exoplayer2.e.l_2
    public com.applovin.exoplayer2.e.h_2[] a(Uri uri, Map responseHeaders) {
        return com.applovin.exoplayer2.e.IkasyV209.bx5302(this, uri, responseHeaders);
    }

    @Override // com.applovin.exoplayer2.e.l_2
    public final com.applovin.exoplayer2.e.h_2[] createExtractors() {
        return g_2.n2Ye303();
    }
}
