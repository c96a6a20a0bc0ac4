/*
 * Stand-in for the Smaato SDK's NullableFunction: a function whose argument and result may be
 * null.
 */
package com.smaato.sdk.core.util.fi;

public interface NullableFunction<T, R> {

	R apply(T value);
}
