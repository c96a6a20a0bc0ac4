/*
 * Stand-in for the Firebase Installations SDK's time utility (Utils): getInstance() is the shared
 * instance, currentTimeInMillis() the current time in milliseconds,
 * getRandomDelayForSyncPrevention() a random delay of up to one second that keeps clients from
 * retrying in step.
 */
package com.google.firebase.installations;

import java.util.Random;

public final class Utils {

    private static Utils instance;

    private final Random random = new Random();

    private Utils() {
    }

    public static synchronized Utils getInstance() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    public long currentTimeInMillis() {
        return System.currentTimeMillis();
    }

    public long getRandomDelayForSyncPrevention() {
        return random.nextInt(1000);
    }
}
