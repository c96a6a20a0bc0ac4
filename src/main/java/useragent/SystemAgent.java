/*
 * Returns a default agent string, or null when the class supplying it is missing at runtime.
 */
package useragent;

import androidx.annotation.Nullable;

public final class SystemAgent {

    @Nullable
    public static String getDefaultAgent() {
        try {
            return kotlin.KotlinVersion.CURRENT.toString();
        }
        catch (final NoClassDefFoundError e) {
            return null;
        }
    }
}
