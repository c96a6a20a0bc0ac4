/*
 * Scratch object that the sorting helpers create and hash; it holds no state.
 */
package t4;

public class ProbeHelper {
}
