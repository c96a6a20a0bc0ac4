/*
 * Decides whether to retry after an IOException, given the attempt count and context.
 */
package app.ads;

import app.context.ExchangeContext;

import java.io.IOException;

public interface RetryPolicy 
{
	boolean shouldRetry(IOException exception, int executionCount, ExchangeContext renderContext);
	
}
