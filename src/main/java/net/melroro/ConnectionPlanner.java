/*
 * Contract for opening a connection along a SocketRoute for an HttpRequest. Either the
 * implementation picks the target, or connectTo connects to a given InetAddress; both report
 * through an ExchangeCallback and may throw IOException.
 */
package net.melroro;

import java.io.IOException;
import java.net.InetAddress;

import app.net.http.HttpRequest;
import callbacks.ExchangeCallback;
import app.context.ExchangeContext;

public interface ConnectionPlanner {

    public void connect(SocketRoute r,
            HttpRequest request,
            ExchangeContext context,
            ExchangeCallback callback) throws IOException;

    public void connectTo(SocketRoute r,
            HttpRequest request,
            InetAddress address,
            ExchangeContext context,
            ExchangeCallback callback) throws IOException;
    /**
     * Returns route
     */
    public SocketRoute getRoute();

}
