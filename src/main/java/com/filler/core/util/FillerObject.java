/*
 * Scratch object that the sorting helpers create and hash; it holds no state.
 */
package com.filler.core.util;

public class FillerObject {
}
