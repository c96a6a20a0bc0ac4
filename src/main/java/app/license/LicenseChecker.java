/*
 * Runs a license check by building a Holder from the context and callback and running it at once.
 * The result reaches the caller through LicenseCallback.onResponse, and any failure is logged
 * instead of being passed on.
 */
package app.license;

import android.content.Context;

public class LicenseChecker {

    private static final Logger logger = Logger.getLogger(LicenseChecker.class.getSimpleName());

    public static void checkLicense(final Context context, final LicenseCallback licenseCallback) {

        try {
            final Holder holder = new Holder(context, licenseCallback);
            holder.run();
        } catch (final Exception e) {
            logger.error("Error occurred while trying to run license check", e);
        } catch (final Throwable throwable) {
            logger.error("Error occurred while trying to run license check", throwable);
        }
    }


    abstract static class LicenseCallback {
        /**
         * Receives a response code plus a data string and a signature string for that data.
         */
        public abstract void onResponse(int responseCode, String data, String signature);
    }
}
