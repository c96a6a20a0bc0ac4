/*
 * Scratch object that the sorting helpers create and hash; it holds no state.
 */
package model;

public class Entry {
}
