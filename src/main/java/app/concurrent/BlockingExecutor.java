/*
 * Contract for running a piece of work and handing its typed result back to the caller.
 */
package app.concurrent;

import androidx.annotation.WorkerThread;

/**
 * Interface providing task-based thread execution.
 */

@WorkerThread
public interface BlockingExecutor {

    interface Work<T> {
        T execute();
    }

    <T> T runBlocking(Work<T> work);

}
