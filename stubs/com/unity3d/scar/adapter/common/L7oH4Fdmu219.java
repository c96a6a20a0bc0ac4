/*
 * Stand-in for the Unity SCAR adapter's ad error: a message about one ad unit.
 */
package com.unity3d.scar.adapter.common;

public class L7oH4Fdmu219 {

	private final String message;

	public L7oH4Fdmu219(String message) {
		this.message = message;
	}
}
