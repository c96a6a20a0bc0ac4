/*
 * A GET request built from a URI or from a string; URI.create throws IllegalArgumentException if
 * the string is malformed.
 */
package app.net.http;

import java.net.URI;

public class HttpGet extends AbstractHttpRequest
{

  public HttpGet(URI uri)
  {
    setUri(uri);
  }

  public HttpGet(String uri)
  {
    setUri(URI.create(uri));
  }

  @Override
  public String getMethod()
  {
    return "GET";
  }
}
