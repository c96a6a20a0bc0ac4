/*
 * Parameters of an HTTP exchange, looked up by name.
 */
package callbacks;

public interface ExchangeCallback
{
  Object getParameter(String name);
}
