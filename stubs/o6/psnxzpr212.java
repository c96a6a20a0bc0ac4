/*
 * Stand-in for the Kotlin standard library's version class under a renamed name: F318 is the
 * version of the Kotlin standard library on the class path.
 */
package o6;

import kotlin.KotlinVersion;

public final class psnxzpr212 {

    public static final KotlinVersion F318 = KotlinVersion.CURRENT;
}
