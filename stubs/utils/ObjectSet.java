/*
 * Stand-in for the engine's hash set (libGDX ObjectSet, which this extends).
 */
package utils;

public class ObjectSet<T> extends com.badlogic.gdx.utils.ObjectSet<T> {
}
