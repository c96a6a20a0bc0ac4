/*
 * Stand-in for AndroidX WorkManager's Worker: created by WorkManager with (Context, WorkerParameters)
 * and run through doWork on its background thread.
 */
package androidx.work;

import android.content.Context;

public abstract class Worker {
    public Worker(Context context, WorkerParameters params) {
    }

    public abstract Result doWork();

    public static class Result {
        public static Result success() {
            return new Result();
        }
    }
}
