/*
 * Immutable name and version pair; AutoValue generates value-based equals and hashCode, so equal
 * pairs count once in a set.
 */
package useragent;

import com.google.auto.value.AutoValue;

import javax.annotation.Nonnull;

@AutoValue
abstract class ProductToken {

    static ProductToken of(String name, String version) {
        return new AutoValue_ProductToken(name, version);
    }

    @Nonnull
    public abstract String getName();

    @Nonnull
    public abstract String getVersion();
}
