/*
 * Stand-in for the Facebook SDK's Profile: the signed-in user's public profile; getName() is the
 * user's name. Setting a new current profile tells the ProfileTrackers.
 */
package com.facebook;

public final class Profile {

	private static Profile current;

	private final String name;

	public Profile(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public static void setCurrent(Profile profile) {
		Profile old = current;
		current = profile;
		ProfileTracker.notifyChanged(old, profile);
	}
}
