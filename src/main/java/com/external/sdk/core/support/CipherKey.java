/*
 * Scratch object that the sorting helpers create and hash; it holds no state.
 */
package com.external.sdk.core.support;

public class CipherKey {
}
