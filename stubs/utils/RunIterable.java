/*
 * Stand-in for the engine's resizable array (libGDX Array, which this extends): public size,
 * get, add, clear, removeValue and iteration.
 */
package utils;

public class RunIterable<T> extends com.badlogic.gdx.utils.Array<T> {
    public RunIterable() {
        super();
    }

    public RunIterable(int capacity) {
        super(capacity);
    }

    public RunIterable(boolean ordered, int capacity) {
        super(ordered, capacity);
    }
}
