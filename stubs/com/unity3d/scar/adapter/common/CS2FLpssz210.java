/*
 * Stand-in for the Unity SCAR adapter's ads error handler, which is told an ad's errors.
 */
package com.unity3d.scar.adapter.common;

public interface CS2FLpssz210<T> {

	void handleError(T error);
}
