/*
 * Request as an AdLoader sends it.
 */
package app.http;

public interface OutgoingRequest
{
}
