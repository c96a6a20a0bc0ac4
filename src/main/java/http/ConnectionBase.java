/*
 * A client-side HTTP connection.
 */
package http;

public interface ConnectionBase {
}
