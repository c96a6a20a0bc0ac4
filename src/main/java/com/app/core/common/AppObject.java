/*
 * Scratch object that the sorting helpers create and hash; it holds no state.
 */
package com.app.core.common;

public class AppObject {
}
