/*
 * Stand-in for the engine's id pool: hands out increasing ids and counts them.
 */
package Globals;

public final class IdPool {
    private int next;

    public synchronized int nextId() {
        return next++;
    }

    public synchronized int size() {
        return next;
    }
}
