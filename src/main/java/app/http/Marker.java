/*
 * Signals a violation of the HTTP protocol during an exchange.
 */
package app.http;

public class Marker extends Exception
{
	public Marker(final String message)
	{
		super(message);
	}
}
