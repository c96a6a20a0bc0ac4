/*
 * Scratch object the injected sort helpers of ActionHandler create; it has no behaviour of its own.
 */
package com.shared.core.keys;

public class KeyHolder {
}
