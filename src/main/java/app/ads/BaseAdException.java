/*
 * AttributeCounter subtype with a message-only constructor, which ConfigException extends.
 */
package app.ads;

import app.http.AttributeCounter;

public class BaseAdException extends AttributeCounter
{
    private static final long serialVersionUID = 4418824536372559326L;
    public BaseAdException(final String message)
    {
        super(message);
    }
}
