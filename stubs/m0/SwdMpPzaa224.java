/*
 * Stand-in for the component framework's dependency: a component needs one instance of a type, or
 * the set of all instances contributed for it.
 */
package m0;

public final class SwdMpPzaa224 {

    private final Class<?> type;
    private final boolean set;

    private SwdMpPzaa224(Class<?> type, boolean set) {
        this.type = type;
        this.set = set;
    }

    public static SwdMpPzaa224 IdY310(Class<?> type) {
        return new SwdMpPzaa224(type, false);
    }

    public static SwdMpPzaa224 gs8312(Class<?> type) {
        return new SwdMpPzaa224(type, true);
    }
}
