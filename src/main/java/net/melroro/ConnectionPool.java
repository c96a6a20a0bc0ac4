/*
 * Contract for a connection pool. acquire returns a ConnectionAcquirer for a request and state
 * object, scheduleIdleClose closes a connection after an idle time, and shutdown stops the pool.
 */
package net.melroro;

import java.util.concurrent.TimeUnit;

import barcode.connect.RequestBody;
import stats.ConnectionStats;

public interface ConnectionPool {

    public ConnectionAcquirer acquire(final RequestBody request, final Object state);

    public void scheduleIdleClose(final Connection ce, final long idletime, final TimeUnit tunit);

    public void shutdown();

    /**
     * Returns the connection stats instance.
     */
    public ConnectionStats getStats();

}
