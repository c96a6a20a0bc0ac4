/*
 * Stand-in for the Unity SCAR adapter's Utils: runOnUiThread runs a task on the main thread.
 */
package com.unity3d.scar.adapter.common;

import android.os.Handler;
import android.os.Looper;

public final class Utils {

	public static void runOnUiThread(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}
}
