/*
 * Context of one HTTP exchange, handed to the handlers and connections that take part in it.
 */
package app.context;

public interface ExchangeContext
{
}
