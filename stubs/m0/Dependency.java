/*
 * Stand-in for the component framework's dependency: a component needs one instance of a type, or
 * the set of all instances contributed for it.
 */
package m0;

public final class Dependency {

    private final Class<?> type;
    private final boolean set;

    private Dependency(Class<?> type, boolean set) {
        this.type = type;
        this.set = set;
    }

    public static Dependency required(Class<?> type) {
        return new Dependency(type, false);
    }

    public static Dependency setOf(Class<?> type) {
        return new Dependency(type, true);
    }
}
