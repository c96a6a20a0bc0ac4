/*
 * Builds registrations that each supply one ProductToken: ofFixed uses a name and version known
 * now, while ofContext asks the locator for an Android Context and lets the resolver turn it into
 * the version.
 */
package useragent;

import android.content.Context;

import m0.CS2FLpssz210;
import m0.SwdMpPzaa224;

public class UserAgentFactory {

    /**
     * Runs when the lambda from ofContext is invoked, not when ofContext is called.
     */
    private static ProductToken createToken(String name, StringResolver resolver, m0.ugu211 locator) {
        Context context = locator.bx5302(Context.class);
        return ProductToken.of(name, resolver.resolve(context));
    }

    public static CS2FLpssz210<?> ofFixed(String name, String version) {
        ProductToken token = ProductToken.of(name, version);
        return CS2FLpssz210.W6L311(token, ProductToken.class);
    }

    public static CS2FLpssz210<?> ofContext(String name, StringResolver<Context> resolver) {
        return CS2FLpssz210.gs8312(ProductToken.class)
                           .n2Ye303(SwdMpPzaa224.IdY310(Context.class))
                           .K307(locator -> createToken(name, resolver, locator))
                           .B305();
    }

    public interface StringResolver<T> {
        String resolve(T input);
    }
}
