/*
 * Stand-in for the Facebook SDK's ProfileTracker: tracks from its creation until m306() (stop
 * tracking); tNw304(old, current) is told each change of the current Profile.
 */
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class c_2 {

	private static final List<c_2> trackers = new ArrayList<c_2>();

	public c_2() {
		synchronized (trackers) {
			trackers.add(this);
		}
	}

	protected abstract void tNw304(Profile oldProfile, Profile currentProfile);

	public void m306() {
		synchronized (trackers) {
			trackers.remove(this);
		}
	}

	static void notifyChanged(Profile oldProfile, Profile currentProfile) {
		List<c_2> copy;
		synchronized (trackers) {
			copy = new ArrayList<c_2>(trackers);
		}
		for (c_2 tracker : copy)
			tracker.tNw304(oldProfile, currentProfile);
	}
}
