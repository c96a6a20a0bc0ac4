/*
 * Builds a user agent from name/version tokens: the tokens read from the locator form a base
 * string computed once in the constructor, and the registry's tokens are appended on every
 * getUserAgent call.
 */
package useragent;

import java.util.Iterator;
import java.util.Set;

import m0.Component;
import m0.Dependency;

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

    public static Component<UserAgentSource> createProvider() {
        return Component.builder(UserAgentSource.class)
                           .add(Dependency.setOf(ProductToken.class))
                           .factory(locator -> create(locator))
                           .build();
    }

    /**
     * Pairs the locator's token set with the shared registry.
     */
    private static UserAgentSource create(m0.ComponentContainer locator) {
        return new UserAgentProvider(
                locator.setOf(ProductToken.class),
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
