/*
 * Static helper that returns the type code an Icon reports through getType.
 */
package androidx.core.graphics.drawable;

import android.graphics.drawable.Icon;

public final class KVbvolNsKa216 {
    public static int bx5302(Icon icon) {
        return icon.getType();
    }
}
