/*
 * Static helpers that pass a key to multimap.c and return its result, typed once as a Set and once
 * as a Collection.
 */
package com.applovin.exoplayer2.common.a;

import java.util.Collection;
import java.util.Set;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class CS2FLpssz210<K, V> {
    /**
     * key may be null per its annotation and is passed through unchanged.
     */
    public static Set bx5302(av multimap, @NullableDecl Object key) {
        return multimap.c(key);
    }

    public static Collection n2Ye303(av multimap, @NullableDecl Object key) {
        return multimap.c(key);
    }
}
