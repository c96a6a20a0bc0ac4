/*
 * Holds five mutable public static int fields, each 0 until something assigns it.
 */
package app.config;

public final class BackoffTuning {
    public static int backoffMs;
    public static int backoffFactor;
    public static int backoffLimit;
    public static int jitterMs;
    public static int jitterRatio;
}
