/*
 * Stand-in for AndroidX WorkManager's WorkerParameters (no parameters are passed here).
 */
package androidx.work;

public final class WorkerParameters {
}
