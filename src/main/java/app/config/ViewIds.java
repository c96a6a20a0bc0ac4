/*
 * Holds three mutable public static int fields, tuneA to tuneC, each starting at 0.
 */
package app.config;

public final class ViewIds {
    public static int tuneA;
    public static int tuneB;
    public static int tuneC;
}
