/*
 * Stand-in for the component framework's component: the type it provides, the dependencies it
 * needs and the factory that creates its instance from a container. A set component adds its
 * instance to the set of all instances of its type.
 */
package m0;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Component<T> {

    private final Class<T> type;
    private final List<Dependency> dependencies;
    private final Factory<T> factory;
    private final boolean set;

    private Component(Class<T> type, List<Dependency> dependencies, Factory<T> factory, boolean set) {
        this.type = type;
        this.dependencies = Collections.unmodifiableList(dependencies);
        this.factory = factory;
        this.set = set;
    }

    /** A set component whose instance is the given value. */
    public static <T> Component<T> intoSet(T value, Class<T> type) {
        return Component.intoSetBuilder(type).factory(container -> value).build();
    }

    /** A builder of a set component. */
    public static <T> Builder<T> intoSetBuilder(Class<T> type) {
        return new Builder<T>(type, true);
    }

    /** A builder of a component. */
    public static <T> Builder<T> builder(Class<T> type) {
        return new Builder<T>(type, false);
    }

    public interface Factory<T> {
        T create(ComponentContainer container);
    }

    public static final class Builder<T> {
        private final Class<T> type;
        private final boolean set;
        private final List<Dependency> dependencies = new ArrayList<Dependency>();
        private Factory<T> factory;

        private Builder(Class<T> type, boolean set) {
            this.type = type;
            this.set = set;
        }

        public Builder<T> add(Dependency dependency) {
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> factory(Factory<T> factory) {
            this.factory = factory;
            return this;
        }

        public Component<T> build() {
            return new Component<T>(type, new ArrayList<Dependency>(dependencies), factory, set);
        }
    }
}
