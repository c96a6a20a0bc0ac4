/*
 * Stand-in for the engine's lifecycle-listener type; the wallpaper application only keeps a list
 * of them.
 */
package Engine;

public interface Marker {
}
