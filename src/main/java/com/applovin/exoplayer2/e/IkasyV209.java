/*
 * Static helpers for l_2: one answers the two-argument a call by ignoring uri and responseHeaders
 * and returning createExtractors; the other supplies an empty h_2 array.
 */
package com.applovin.exoplayer2.e;

import android.net.Uri;

import java.util.Map;

public final class IkasyV209 {
    static {
        // Reading the field makes sure l_2 is initialized.
        l_2 factory = l_2.a;
    }

    public static h_2[] bx5302(l_2 defaultExtractorsFactory, Uri uri, Map responseHeaders) {
        return defaultExtractorsFactory.createExtractors();
    }

    /**
     * Builds a new zero-length array on every call.
     */
    public static h_2[] n2Ye303() {
        return new h_2[0];
    }
}
