/*
 * Stand-in for AndroidX WorkManager (androidx.work): the library's Maven chain does not resolve here.
 * It keeps the application context that WorkManagerInitializer hands it at start-up and runs each
 * enqueued request's worker once, in order, on one background thread.
 */
package androidx.work;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WorkManager {
    private static WorkManager instance;

    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private WorkManager(Context context) {
        this.context = context;
    }

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new WorkManager(context.getApplicationContext());
        }
    }

    public static synchronized WorkManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("WorkManager is not initialized");
        }
        return instance;
    }

    public WorkContinuation beginWith(OneTimeWorkRequest request) {
        return new WorkContinuation(this, request);
    }

    void run(final OneTimeWorkRequest request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Worker worker = request.workerClass
                            .getConstructor(Context.class, WorkerParameters.class)
                            .newInstance(context, new WorkerParameters());
                    worker.doWork();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create " + request.workerClass.getName(), e);
                }
            }
        });
    }
}
