/*
 * Stand-in for AndroidX WorkManager's OneTimeWorkRequest: names the worker class to run once.
 */
package androidx.work;

public class OneTimeWorkRequest {
    final Class<? extends Worker> workerClass;

    OneTimeWorkRequest(Class<? extends Worker> workerClass) {
        this.workerClass = workerClass;
    }

    public static class Builder {
        private final Class<? extends Worker> workerClass;

        public Builder(Class<? extends Worker> workerClass) {
            this.workerClass = workerClass;
        }

        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(workerClass);
        }
    }
}
