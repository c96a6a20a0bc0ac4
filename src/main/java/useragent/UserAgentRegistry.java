/*
 * Keeps one process-wide set of product tokens that UserAgentProvider appends after its base agent
 * string; the instance is created lazily.
 */
package useragent;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class UserAgentRegistry {

    private static volatile UserAgentRegistry instance;
    private final Set<ProductToken> components = new HashSet<>();

    UserAgentRegistry() { }

    public static UserAgentRegistry getInstance() {
        // The volatile field and the re-read inside the lock let racing threads create only one
        // instance.
        UserAgentRegistry local = instance;

        if (local == null) {
            synchronized (UserAgentRegistry.class) {
                local = instance;
                if (local == null) {
                    instance = local = new UserAgentRegistry();
                }
            }
        }

        return local;
    }

    public void register(String name, String version) {
        synchronized (this.components) {
            this.components.add(ProductToken.of(name, version));
        }
    }

    Set<ProductToken> getComponents() {
        synchronized (this.components) {
            return Collections.unmodifiableSet(new HashSet<>(this.components));
        }
    }
}
