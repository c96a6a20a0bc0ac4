/*
 * Stand-in for the attribution SDK's logger: named loggers writing to the Android log.
 */
package app.license;

import android.util.Log;

public final class Logger {

	private final String tag;

	private Logger(String tag) {
		this.tag = tag;
	}

	public static Logger getLogger(String tag) {
		return new Logger(tag);
	}

	public void error(String message, Throwable error) {
		Log.e(tag, message, error);
	}

	public void info(String message) {
		Log.i(tag, String.valueOf(message));
	}
}
