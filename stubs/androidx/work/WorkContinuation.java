/*
 * Stand-in for AndroidX WorkManager's WorkContinuation: enqueue hands the request to the manager.
 */
package androidx.work;

public class WorkContinuation {
    private final WorkManager manager;
    private final OneTimeWorkRequest request;

    WorkContinuation(WorkManager manager, OneTimeWorkRequest request) {
        this.manager = manager;
        this.request = request;
    }

    public void enqueue() {
        manager.run(request);
    }
}
