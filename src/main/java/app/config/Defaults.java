/*
 * Holds four mutable public static int fields, each 0 until something assigns it.
 */
package app.config;

public final class Defaults {
    public static int defaultWindow;
    public static int defaultRate;
    public static int defaultLimit;
    public static int defaultMode;
}
