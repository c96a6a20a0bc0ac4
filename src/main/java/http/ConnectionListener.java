/*
 * A connection over an internet socket.
 */
package http;

public interface ConnectionListener {
}
