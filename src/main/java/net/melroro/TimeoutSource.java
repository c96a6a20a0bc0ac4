/*
 * Supplies a retry delay derived from a response and its exchange context.
 */
package net.melroro;

import app.http.HttpResponse;
import app.context.ExchangeContext;

public interface TimeoutSource {

    public long getRetryDelay(HttpResponse response, ExchangeContext context);

}
