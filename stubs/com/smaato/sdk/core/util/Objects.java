/*
 * Stand-in for the Smaato SDK's Objects helper: requireNonNull.
 */
package com.smaato.sdk.core.util;

public final class Objects {

	public static <T> T requireNonNull(T value) {
		if (value == null)
			throw new NullPointerException();
		return value;
	}
}
