/*
 * Holds three mutable public static int fields, each 0 until something assigns it.
 */
package app.config;

public final class StatsCounters {
    public static int minFrames;
    public static int maxFrames;
    public static int frameDelay;
}
