/*
 * Stand-in for the Facebook SDK's FacebookException: a failed login's error.
 */
package com.facebook;

public class K1wPAEDbYj223 extends RuntimeException {

	public K1wPAEDbYj223(String message) {
		super(message);
	}
}
