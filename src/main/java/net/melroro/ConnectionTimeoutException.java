/*
 * An InterruptedConnectionException with no message, which only subclasses or this package can
 * construct.
 */
package net.melroro;

public class ConnectionTimeoutException extends InterruptedConnectionException {
    private static final long serialVersionUID = -7898874842020245128L;

    protected ConnectionTimeoutException() {
        super(null);
    }
}
