/*
 * Holds a single public static int, seedValue, which is 0 until assigned.
 */
package app.config;

public final class LayoutRes {
    public static int seedValue;
}
