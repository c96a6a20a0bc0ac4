/*
 * Stand-in for the AppLovin SDK's internal Java 8 default-method probe that the in-tree shim
 * com.applovin.impl.sdk.utils.IkasyV209 logs: a() gives its dummy number.
 */
package com.applovin.impl.sdk.utils;

public interface n_2 {

	int a();
}
