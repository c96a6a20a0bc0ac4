/*
 * Builds a user agent from name/version tokens: the tokens read from the locator form a base
 * string computed once in the constructor, and the registry's tokens are appended on every
 * getUserAgent call.
 */
package useragent;

import java.util.Iterator;
import java.util.Set;

import m0.CS2FLpssz210;
import m0.SwdMpPzaa224;

public class UserAgentProvider implements UserAgentSource {

    private final String baseAgent;
    private final UserAgentRegistry registry;

    UserAgentProvider(Set<ProductToken> components,
                      UserAgentRegistry registry) {
        this.baseAgent = buildAgentString(components);
        this.registry = registry;
    }

    /**
     * Tokens a 1.0 and b 2.0 give "a/1.0 b/2.0", in the set's iteration order; an empty set gives
     * an empty string.
     */
    private static String buildAgentString(Set<ProductToken> components) {
        StringBuilder builder = new StringBuilder();
        Iterator<ProductToken> it = components.iterator();

        while (it.hasNext()) {
            ProductToken token = it.next();
            builder.append(token.getName())
                   .append('/')
                   .append(token.getVersion());
            if (it.hasNext()) builder.append(' ');
        }

        return builder.toString();
    }

    public static CS2FLpssz210<UserAgentSource> createProvider() {
        return CS2FLpssz210.tNw304(UserAgentSource.class)
                           .n2Ye303(SwdMpPzaa224.gs8312(ProductToken.class))
                           .K307(locator -> create(locator))
                           .B305();
    }

    /**
     * Pairs the locator's token set with the shared registry.
     */
    private static UserAgentSource create(m0.ugu211 locator) {
        return new UserAgentProvider(
                locator.tNw304(ProductToken.class),
                UserAgentRegistry.getInstance()
        );
    }

    @Override
    public String getUserAgent() {
        // Returning early keeps a trailing space off the base when the registry has nothing to
        // add.
        if (this.registry.getComponents().isEmpty()) {
            return this.baseAgent;
        }

        return this.baseAgent + ' ' + buildAgentString(this.registry.getComponents());
    }
}
