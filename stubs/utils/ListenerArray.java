/*
 * Stand-in for the engine's snapshot array of listeners (libGDX SnapshotArray, which this
 * extends).
 */
package utils;

public class ListenerArray<T> extends com.badlogic.gdx.utils.SnapshotArray<T> {
    public ListenerArray(Class<T> type) {
        super(type);
    }
}
