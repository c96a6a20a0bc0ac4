/*
 * Groups static methods that each take a g_2 listener plus event arguments and return at once,
 * never touching the listener or any argument. Calling any of them has no effect, and no order of
 * calls matters.
 */
package com.applovin.exoplayer2.b;

import androidx.annotation.Nullable;

public final class CS2FLpssz210 {
    public static void B305(g_2 eventListener, boolean isLoading) {}

    public static void DyY308(g_2 eventListener, String decoderName) {}

    public static void IdY310(g_2 eventListener, com.applovin.exoplayer2.c.e_2 decoderCounters) {}

    public static void K307(g_2 eventListener, Exception error) {}

    public static void W6L311(g_2 eventListener, Exception error) {}

    public static void bx5302(g_2 eventListener, int loadTaskId, long bytes, long timeMs) {}

    public static void gs8312(g_2 eventListener, com.applovin.exoplayer2.c.e_2 decoderCounters) {}

    /**
     * decoderReuseEvaluation may be null; the empty body accepts null without any check.
     */
    public static void m306(g_2 eventListener, com.applovin.exoplayer2.v_2 format, @Nullable com.applovin.exoplayer2.c.h_2 decoderReuseEvaluation) {}

    public static void n2Ye303(g_2 eventListener, long itemCount) {}

    public static void t5p309(g_2 eventListener, String decoderName, long initializedTimestampMs, long initializationDurationMs) {}

    /**
     * Marked deprecated, yet it behaves like the rest and ignores both the listener and the
     * format.
     */
    @Deprecated
    public static void tNw304(g_2 eventListener, com.applovin.exoplayer2.v_2 format) {}
}
