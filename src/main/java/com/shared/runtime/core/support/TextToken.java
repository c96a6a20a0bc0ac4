/*
 * Scratch object the injected sort helpers create; it has no behaviour of its own.
 */
package com.shared.runtime.core.support;

public class TextToken {
}
