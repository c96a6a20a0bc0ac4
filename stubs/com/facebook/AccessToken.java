/*
 * Stand-in for the Facebook SDK's AccessToken: the signed-in user's token and its expiry; B305()
 * is the current token (null until a login succeeds), jWs316() whether it has expired.
 */
package com.facebook;

public final class AccessToken {

	private static AccessToken current;

	private final String token;
	private final long expiresAtMillis;

	public AccessToken(String token, long expiresAtMillis) {
		this.token = token;
		this.expiresAtMillis = expiresAtMillis;
	}

	public static AccessToken B305() {
		return current;
	}

	public static void setCurrent(AccessToken token) {
		current = token;
	}

	public boolean jWs316() {
		return System.currentTimeMillis() >= expiresAtMillis;
	}
}
