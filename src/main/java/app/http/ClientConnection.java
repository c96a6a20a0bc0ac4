/*
 * Connection over which an AdLoader sends a request and reads its response.
 */
package app.http;

public interface ClientConnection
{
}
