/*
 * Supplies ExecutorService instances through a process-wide provider, which by default builds
 * single-thread pools whose idle thread is allowed to exit.
 */
package concurrent;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A factory for ExecutorService, similar to the {@link Executors} utility methods.
 */
public class ExecutorFactory {

    private static final ExecutorProvider DEFAULT_PROVIDER = new DefaultExecutorProvider();
    /**
     * volatile so that a read on any thread sees the latest provider without locking.
     */
    private static volatile ExecutorProvider sActiveProvider = DEFAULT_PROVIDER;

    public static ExecutorProvider getInstance() {
        return sActiveProvider;
    }

    private static class DefaultExecutorProvider implements ExecutorProvider{
        @Override
        @NonNull
        public ExecutorService newExecutor(ThreadFactory threadFactory, PowerMode powerMode) {
            // The power mode is ignored, and every executor from this provider has exactly one
            // thread.
            return createPool(1, threadFactory, powerMode);
        }

        /**
         * An unconfigurable ExecutorService whose core threads time out after
         * 60 seconds without work.
         */
        @NonNull
        public ExecutorService createPool(int minThreads, ThreadFactory threadFactory,
                PowerMode powerMode) {
            // Core and maximum size are equal and the queue is unbounded, so extra tasks wait in
            // the queue rather than adding threads; a minThreads below 1 makes the constructor
            // throw IllegalArgumentException.
            ThreadPoolExecutor pool = new ThreadPoolExecutor(minThreads, minThreads,
                    60, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
                    threadFactory);
            pool.allowCoreThreadTimeOut(true);
            // The wrapper exposes only ExecutorService methods, so callers cannot cast it back to
            // resize the pool.
            return Executors.unconfigurableExecutorService(pool);
        }
    }
}
