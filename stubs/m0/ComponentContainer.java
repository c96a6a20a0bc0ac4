/*
 * Stand-in for the component framework's container, which a component's factory asks for the
 * instances it depends on.
 */
package m0;

import java.util.Set;

public interface ComponentContainer {

    <T> T get(Class<T> type);

    <T> Set<T> setOf(Class<T> type);
}
