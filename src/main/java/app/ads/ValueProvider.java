/*
 * Produces an arbitrary object from a given exchange context.
 */
package app.ads;

import app.context.ExchangeContext;

public interface ValueProvider 
{
	Object provide(ExchangeContext authCache);

}
