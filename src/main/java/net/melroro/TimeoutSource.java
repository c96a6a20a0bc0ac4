/*
 * Supplies a retry delay derived from a response and its exchange context.
 */
package net.melroro;

import http.HttpResponse;
import exchange.ExchangeContext;

public interface TimeoutSource {

    public long getRetryDelay(HttpResponse response, ExchangeContext context);

}
