/*
 * Scratch object the injected sort helpers create; it has no behaviour of its own.
 */
package com.app.core.util.helpers;

public class RecordHelper {
}
