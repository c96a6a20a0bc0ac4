package app.core;

public class Config {

    public static boolean active;

    /** When set, saved records are also copied to files under "/record/". */
    public static boolean enabled;

    /** Format version of the save being read. */
    public static int saveVersion;
}
