/*
 * Scratch object that the sorting helpers create and hash; it holds no state.
 */
package com.vendor.common.data.hash;

public class HashBuffer {
}
