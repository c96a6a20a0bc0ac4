/*
 * Holds three mutable public static int fields, contentId, layoutId and groupId, each starting
 * at 0.
 */
package app.config;

public final class ViewIds {
    public static int contentId;
    public static int layoutId;
    public static int groupId;
}
