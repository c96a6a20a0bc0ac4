/*
 * The second step after ConnectionPool.acquire. It waits up to the given timeout for a Connection
 * and throws ConnectionTimeoutException or InterruptedException when it cannot get one.
 */
package net.melroro;

import java.util.concurrent.TimeUnit;

public interface ConnectionAcquirer {

    /**
     * @param timeout   the timeout.
     * @param tunit     the unit
     *
     * @return  a Connection that can be used to make the request
     *
     * @throws InterruptedException
     * @throws ConnectionTimeoutException
     */
    public Connection acquireConnection(long timeout, TimeUnit tunit)
        throws InterruptedException, ConnectionTimeoutException;
    
}
