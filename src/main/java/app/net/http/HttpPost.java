/*
 * A request whose method is always POST, built from a URI string that URI.create parses.
 */
package app.net.http;

import java.net.URI;

public class HttpPost extends HttpUriRequest
{

  public HttpPost(String uri)
  {
    setUri(URI.create(uri));
  }

  @Override
  public String getMethod()
  {
    return "POST";
  }
}
