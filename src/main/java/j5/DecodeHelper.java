/*
 * Scratch object that the sorting helpers create and hash; it holds no state.
 */
package j5;

public class DecodeHelper {
}
