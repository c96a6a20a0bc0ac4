/*
 * The schemes a ConnectionPool knows how to connect with.
 */
package stats;

public class ConnectionStats {
}
