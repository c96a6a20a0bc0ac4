/*
 * Stand-in for the engine's native-library loader. These stand-ins are plain Java, so there is no
 * library to load; load only records that it ran.
 */
package utils;

public final class NativeLoader {
    private static boolean loaded;

    public static synchronized void load() {
        loaded = true;
    }

    private NativeLoader() {
    }
}
