/*
 * Builds registrations that each supply one ProductToken: ofFixed uses a name and version known
 * now, while ofContext asks the locator for an Android Context and lets the resolver turn it into
 * the version.
 */
package useragent;

import android.content.Context;

import m0.Component;
import m0.Dependency;

public class UserAgentFactory {

    /**
     * Runs when the lambda from ofContext is invoked, not when ofContext is called.
     */
    private static ProductToken createToken(String name, StringResolver resolver, m0.ComponentContainer locator) {
        Context context = locator.get(Context.class);
        return ProductToken.of(name, resolver.resolve(context));
    }

    public static Component<?> ofFixed(String name, String version) {
        ProductToken token = ProductToken.of(name, version);
        return Component.intoSet(token, ProductToken.class);
    }

    public static Component<?> ofContext(String name, StringResolver<Context> resolver) {
        return Component.intoSetBuilder(ProductToken.class)
                           .add(Dependency.required(Context.class))
                           .factory(locator -> createToken(name, resolver, locator))
                           .build();
    }

    public interface StringResolver<T> {
        String resolve(T input);
    }
}
