/*
 * Stand-in for the engine's math helpers (libGDX MathUtils): sine and cosine of degrees and the
 * next power of two.
 */
package Mathf;

import com.badlogic.gdx.math.MathUtils;

public final class Trig {
    public static float sin(float degrees) {
        return MathUtils.sinDeg(degrees);
    }

    public static float cos(float degrees) {
        return MathUtils.cosDeg(degrees);
    }

    public static int nextPowerOfTwo(int value) {
        return MathUtils.nextPowerOfTwo(value);
    }

    private Trig() {
    }
}
