/*
 * Declares typed lookups by key, each call passing a default value alongside the key.
 */
package app.config;

public interface PrefsStore {
    long getLong(String prefKey, long defaultValue);

    double getDouble(String prefKey, double defaultValue);

    boolean getBoolean(String prefKey, boolean defaultValue);

    String getString(String prefKey, String defaultValue);
}
