/*
 * Request line of an HTTP request: the method and the request URI.
 */
package core;

public interface RequestSpec
{
  String getMethod();

  String getUri();
}
