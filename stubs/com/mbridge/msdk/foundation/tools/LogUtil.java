/*
 * Stand-in for the Mintegral SDK's LogUtil: error logging to the Android log.
 */
package com.mbridge.msdk.foundation.tools;

import android.util.Log;

public final class LogUtil {

	public static void error(String tag, String message, Throwable error) {
		Log.e(tag, String.valueOf(message), error);
	}
}
