/*
 * Holds static methods that take a g_2 listener, a window index and an optional media period id,
 * some with an extra int or Exception. Every body is empty, so calls do nothing and accept null
 * ids.
 */
package com.applovin.exoplayer2.d;

import androidx.annotation.Nullable;

public final class KVbvolNsKa216 {
    public static void B305(g_2 eventListener, int windowIndex, @Nullable com.applovin.exoplayer2.h.p_2.a_2 mediaPeriodId) {}

    @Deprecated
    public static void DyY308(g_2 eventListener, int windowIndex, @Nullable com.applovin.exoplayer2.h.p_2.a_2 mediaPeriodId) {}

    public static void K307(g_2 eventListener, int windowIndex, @Nullable com.applovin.exoplayer2.h.p_2.a_2 mediaPeriodId) {}

    public static void bx5302(g_2 eventListener, int windowIndex, @Nullable com.applovin.exoplayer2.h.p_2.a_2 mediaPeriodId) {}

    public static void m306(g_2 eventListener, int windowIndex, @Nullable com.applovin.exoplayer2.h.p_2.a_2 mediaPeriodId) {}

    /**
     * videoWidth is accepted but never read, like every other argument here.
     */
    public static void n2Ye303(g_2 eventListener, int windowIndex, @Nullable com.applovin.exoplayer2.h.p_2.a_2 mediaPeriodId, int videoWidth) {}

    /**
     * The Exception is ignored: nothing is rethrown or logged.
     */
    public static void tNw304(g_2 eventListener, int windowIndex, @Nullable com.applovin.exoplayer2.h.p_2.a_2 mediaPeriodId, Exception error) {}
}
