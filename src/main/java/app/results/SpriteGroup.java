/*
 * Raised when no answer can be built from the parsed headers of a response.
 */
package app.results;

import app.http.AttributeCounter;

public class SpriteGroup extends AttributeCounter
{
	public SpriteGroup(final String message)
	{
		super(message);
	}
}
