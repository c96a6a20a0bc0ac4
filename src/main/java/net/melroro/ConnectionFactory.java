package net.melroro;

import callbacks.ExchangeCallback;
import stats.ConnectionStats;

/**
 * ConnectionPool provider.
 *
 */

public interface ConnectionFactory {

    /**
     * Creates new ConnectionPool instance from the specified parameters.
     */
    public ConnectionPool create( ExchangeCallback capacity, ConnectionStats stats );
}
