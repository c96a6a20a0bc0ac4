/*
 * Stand-in for the Facebook SDK's LoginResult: the token a successful login gave.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class Av231 {

	private final AccessToken accessToken;

	Av231(AccessToken accessToken) {
		this.accessToken = accessToken;
	}
}
