/*
 * Stand-in for the component framework's component: the type it provides, the dependencies it
 * needs and the factory that creates its instance from a container. A set component adds its
 * instance to the set of all instances of its type.
 */
package m0;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CS2FLpssz210<T> {

    private final Class<T> type;
    private final List<SwdMpPzaa224> dependencies;
    private final Factory<T> factory;
    private final boolean set;

    private CS2FLpssz210(Class<T> type, List<SwdMpPzaa224> dependencies, Factory<T> factory, boolean set) {
        this.type = type;
        this.dependencies = Collections.unmodifiableList(dependencies);
        this.factory = factory;
        this.set = set;
    }

    /** A set component whose instance is the given value. */
    public static <T> CS2FLpssz210<T> W6L311(T value, Class<T> type) {
        return CS2FLpssz210.gs8312(type).K307(container -> value).B305();
    }

    /** A builder of a set component. */
    public static <T> Builder<T> gs8312(Class<T> type) {
        return new Builder<T>(type, true);
    }

    /** A builder of a component. */
    public static <T> Builder<T> tNw304(Class<T> type) {
        return new Builder<T>(type, false);
    }

    public interface Factory<T> {
        T create(ugu211 container);
    }

    public static final class Builder<T> {
        private final Class<T> type;
        private final boolean set;
        private final List<SwdMpPzaa224> dependencies = new ArrayList<SwdMpPzaa224>();
        private Factory<T> factory;

        private Builder(Class<T> type, boolean set) {
            this.type = type;
            this.set = set;
        }

        public Builder<T> n2Ye303(SwdMpPzaa224 dependency) {
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> K307(Factory<T> factory) {
            this.factory = factory;
            return this;
        }

        public CS2FLpssz210<T> B305() {
            return new CS2FLpssz210<T>(type, new ArrayList<SwdMpPzaa224>(dependencies), factory, set);
        }
    }
}
