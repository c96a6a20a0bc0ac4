/*
 * Stand-in for the engine's clipboard type; the wallpaper application only stores one.
 */
package Backend;

public interface Clipboard {
}
