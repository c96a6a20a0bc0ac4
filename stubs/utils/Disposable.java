/*
 * Stand-in for the engine's Disposable: objects that hold resources to free.
 */
package utils;

public interface Disposable {
    void dispose();
}
