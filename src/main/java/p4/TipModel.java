/*
 * Scratch object that the sorting helpers create and hash; it holds no state.
 */
package p4;

public class TipModel {
}
