/*
 * Supplies a generic identity function that returns its input unchanged, null included.
 */
package app.functional;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.util.fi.NullableFunction;

public final class ReplaceHelper<T, R> {

    @NonNull
    public static <T> NullableFunction<T, T> identity() {
        return it -> it;
    }

}
