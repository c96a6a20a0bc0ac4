/*
 * Stand-in for the Smaato SDK's Lifecycle and its Observer, the types the in-tree
 * LifecycleObservers pairs.
 */
package com.smaato.sdk.core.lifecycle;

public interface Lifecycle {

	interface Observer {
	}
}
