/*
 * Static helpers that forward to the four- and three-argument a methods of x_2, always adding a
 * trailing 0 as the last argument.
 */
package com.applovin.exoplayer2.e;

import java.io.IOException;

public final class CS2FLpssz210 {
    /**
     * Any IOException from the forwarded call propagates unchanged.
     */
    public static int bx5302(x_2 trackOutput, com.applovin.exoplayer2.k.g_2 input, int length, boolean manual) throws IOException {
        return trackOutput.a(input, length, manual, 0);
    }

    public static void n2Ye303(x_2 trackOutput, com.applovin.exoplayer2.l.y_2 data, int length) {
        trackOutput.a(data, length, 0);
    }
}
