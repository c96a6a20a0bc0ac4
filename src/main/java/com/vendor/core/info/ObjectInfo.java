/*
 * Scratch object that the sorting helpers create and hash; it holds no state.
 */
package com.vendor.core.info;

public class ObjectInfo {
}
