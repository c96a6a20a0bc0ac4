/*
 * Stand-in for the Firebase Installations SDK's time utility, under the obfuscated name
 * app.installations.api.RequestBackoff uses: tNw304() is the shared instance, bx5302() the current
 * time in milliseconds, m306() a random delay of up to one second that keeps clients from retrying
 * in step.
 */
package com.google.firebase.installations;

import java.util.Random;

public final class w7S0215 {

    private static w7S0215 instance;

    private final Random random = new Random();

    private w7S0215() {
    }

    public static synchronized w7S0215 tNw304() {
        if (instance == null) {
            instance = new w7S0215();
        }
        return instance;
    }

    public long bx5302() {
        return System.currentTimeMillis();
    }

    public long m306() {
        return random.nextInt(1000);
    }
}
