/*
 * Stand-in for the Unity SCAR adapter's ads error handler, which is told an ad's errors.
 */
package com.unity3d.scar.adapter.common;

public interface IAdsErrorHandler<T> {

	void handleError(T error);
}
