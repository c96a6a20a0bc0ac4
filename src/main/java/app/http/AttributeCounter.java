/*
 * Protocol error in an HTTP message that the client cannot handle (a bad redirect or
 * authentication answer).
 */
package app.http;

public class AttributeCounter extends Marker
{
	public AttributeCounter(final String message)
	{
		super(message);
	}
}
