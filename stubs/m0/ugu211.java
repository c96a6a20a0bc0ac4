/*
 * Stand-in for the component framework's container, which a component's factory asks for the
 * instances it depends on.
 */
package m0;

import java.util.Set;

public interface ugu211 {

    <T> T bx5302(Class<T> type);

    <T> Set<T> tNw304(Class<T> type);
}
