package concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * Creates the ExecutorServices used by the application.
 */
public interface ExecutorProvider {

    /**
     * Creates an ExecutorService for the given thread factory and power mode.
     * @param threadFactory Factory used to create the threads of the executor.
     * @param powerMode The power mode the executor is created for.
     * @return The created ExecutorService.
     */
    ExecutorService newExecutor(ThreadFactory threadFactory, PowerMode powerMode);

}
