/*
 * Static helper that returns the Set produced by calling c on the given au instance.
 */
package com.applovin.exoplayer2.common.a;

import java.util.Set;

public final class IkasyV209<E> {
    public static Set bx5302(au multiset) {
        return multiset.c();
    }
}
