/*
 * Scratch object that the sorting helpers create and hash; it holds no state.
 */
package com.gamekit.common.util;

public class MapHelper {
}
