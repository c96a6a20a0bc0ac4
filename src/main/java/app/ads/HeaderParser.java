/*
 * Works on headers of an HTTP response in an exchange context: canHandle tests a response,
 * parseHeaders builds a String-keyed map of Header values, and buildResponse turns such a map into
 * a HeaderResult, each parsing step with its own checked exception.
 */
package app.ads;

import app.http.Header;
import app.http.HttpResponse;
import app.context.ExchangeContext;
import app.results.BillingResult;
import app.results.HeaderResult;
import app.results.SpriteGroup;

import java.util.Map;

public interface HeaderParser 
{
	Map<String, Header> parseHeaders(HttpResponse response, ExchangeContext context) throws BillingResult;
	
	boolean canHandle(HttpResponse request, ExchangeContext context);
	
	HeaderResult buildResponse(Map<String, Header> headers, HttpResponse response, ExchangeContext context) throws SpriteGroup;
}
