/*
 * Holds a single public static int, mainLayout, which is 0 until assigned.
 */
package app.config;

public final class LayoutRes {
    public static int mainLayout;
}
