/*
 * Scratch object that the sorting helpers create and hash; it holds no state.
 */
package loader;

public class Loader {
}
