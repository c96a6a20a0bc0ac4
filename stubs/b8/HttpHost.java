/*
 * Stand-in for the HTTP client library's host (the target or a hop of a connection route).
 */
package b8;

public class HttpHost {
}
