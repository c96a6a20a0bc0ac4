/*
 * Raised when the authentication headers of a response cannot be parsed.
 */
package app.results;

import app.http.AttributeCounter;

public class BillingResult extends AttributeCounter
{
	public BillingResult(final String message)
	{
		super(message);
	}
}
