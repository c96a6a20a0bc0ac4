/*
 * Static helper that returns the waterfall insets of a given display cutout.
 */
package androidx.core.view;

import android.graphics.Insets;
import android.view.DisplayCutout;

public final class CS2FLpssz210 {

    public static Insets bx5302(DisplayCutout cutout) {
        return cutout.getWaterfallInsets();
    }

}
