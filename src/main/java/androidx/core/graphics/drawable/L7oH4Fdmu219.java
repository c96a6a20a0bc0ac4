/*
 * Static helper that wraps a Bitmap in an adaptive-bitmap Icon; Icon.createWithAdaptiveBitmap
 * needs API level 26 or higher.
 */
package androidx.core.graphics.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

public final class L7oH4Fdmu219 {
    public static Icon bx5302(Bitmap bitmap) {
        return Icon.createWithAdaptiveBitmap(bitmap);
    }
}
