/*
 * Logs at debug level, under the tag Java8FeatureTest, the value returned by calling a on the
 * given n_2 object.
 */
package com.applovin.impl.sdk.utils;

import android.util.Log;

public final class IkasyV209 {
    public static void bx5302(n_2 defaultOfJava8JarObjectCreatedByKotlinCompiler) {
        Log.d("Java8FeatureTest", "Java 8 Default method feature test getDummyInteger(): " + defaultOfJava8JarObjectCreatedByKotlinCompiler.a());
    }
}
