/*
 * Stand-in for the Unity SCAR adapter's Utils: bx5302 runs a task on the main thread.
 */
package com.unity3d.scar.adapter.common;

import android.os.Handler;
import android.os.Looper;

public final class XSIFYIlyDB218 {

	public static void bx5302(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}
}
