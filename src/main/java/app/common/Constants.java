/*
 * The app's hidden constants: the key that names the token asset (ResourceStore.loadTokens) and
 * decrypts encrypted strings (PluginHostActivity.decryptString). The key is hidden data and stays
 * unset here; the package name is kept as the shell reports it.
 */
package app.common;

public final class Constants {
    public static String key;
    public static String packageName;

    public static void setPackageName(String name) {
        packageName = name;
    }

    public static String getKey() {
        return key;
    }
}
