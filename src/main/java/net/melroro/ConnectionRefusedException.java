/*
 * A ConnectException that keeps the refused HttpRequest, names it in the message and chains the
 * original ConnectException as its cause.
 */
package net.melroro;

import java.net.ConnectException;

import app.net.http.HttpRequest;

public class ConnectionRefusedException extends ConnectException {

    private static final long serialVersionUID = -3194482710275220224L;

    private final HttpRequest request;
    
    public ConnectionRefusedException(final HttpRequest request, final ConnectException cause) {
        super("Connection to " + request + " refused");
        this.request = request;
        initCause(cause);
    }
    
}
