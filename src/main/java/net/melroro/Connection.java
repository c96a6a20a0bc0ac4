/*
 * Contract for a single HTTP connection. setup takes a reuse flag; sendRequest, writeRequest and
 * readResponse then carry one exchange, each reporting through an ExchangeCallback. The connection
 * also holds state, a timeout, the SSL session and the release hooks it inherits from
 * ResourceReleaser.
 */
package net.melroro;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSession;

import http.ConnectionBase;
import http.ConnectionListener;
import app.net.http.HttpRequest;
import callbacks.ExchangeCallback;
import barcode.connect.RequestBody;
import app.context.ExchangeContext;

public interface Connection extends
  ConnectionBase, ConnectionListener, ResourceReleaser {

    public void setup(boolean reuse_connection, ExchangeCallback callback) throws IOException;

    public RequestBody getRequest();
    public void sendRequest(HttpRequest request, boolean doHeaderResponse, ExchangeCallback callback) throws IOException;

    public void writeRequest(RequestBody body, ExchangeContext context,
                             ExchangeCallback callback) throws IOException;

    public boolean isOpen();

    /**
     * PooledResponseBody calls this on reusable connections before releaseResources.
     */
    public void release();

    public void setState(Object state);

    public void setTimeout(long millis, TimeUnit unit);

    public SSLSession getSslSession();

    public void readResponse(ExchangeContext context, ExchangeCallback callback) throws IOException;
}
