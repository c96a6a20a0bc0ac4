/*
 * Stand-in for the licence server connection that LicenseChecker runs: there is no licensing
 * service here, so every check is refused (NOT_LICENSED, no signed data).
 */
package app.license;

import android.content.Context;

final class Holder implements Runnable {

	private static final int NOT_LICENSED = 1;

	private final LicenseChecker.LicenseCallback callback;

	Holder(Context context, LicenseChecker.LicenseCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.onResponse(NOT_LICENSED, null, null);
	}
}
