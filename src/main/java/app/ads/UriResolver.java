/*
 * Resolves a URI from a response and exchange context, and checks whether a response is allowed;
 * resolution can fail with AttributeCounter.
 */
package app.ads;

import app.http.AttributeCounter;
import app.http.HttpResponse;
import app.context.ExchangeContext;

import java.net.URI;

public interface UriResolver 
{
	URI resolveUri(HttpResponse renderResult, ExchangeContext renderContext) throws AttributeCounter;

	boolean isAllowed(HttpResponse context, ExchangeContext redirectionStrategy);

}
