/*
 * Stand-in for the Unity SCAR adapter's dispatch group: counts the signal requests in flight
 * (enter, leave) and runs the done action once the last one has left.
 */
package com.unity3d.scar.adapter.common;

public class DispatchGroup {

	private int pending;
	private Runnable onDone;

	public synchronized void enter() {
		pending++;
	}

	public void leave() {
		Runnable done = null;
		synchronized (this) {
			pending--;
			if (pending <= 0)
				done = onDone;
		}
		if (done != null)
			done.run();
	}

	public synchronized void setOnDone(Runnable onDone) {
		this.onDone = onDone;
	}
}
