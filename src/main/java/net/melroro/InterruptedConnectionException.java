/*
 * An InterruptedIOException subtype for connection interruptions. It only passes the optional
 * message through and adds no state.
 */
package net.melroro;

import java.io.InterruptedIOException;

public class InterruptedConnectionException extends InterruptedIOException {

    private static final long serialVersionUID = -4816682903149535989L;

    /**
     * @param message the detail message, may be null
     */
    public InterruptedConnectionException(String message) {
        super(message);
    }

}
