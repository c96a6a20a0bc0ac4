/*
 * Request line built from a method, a request URI and a protocol version.
 */
package message;

import core.RequestSpec;
import core.TextBuffer;

public class RequestSpecImpl implements RequestSpec
{
  private final String method;
  private final String uri;
  private final TextBuffer version;

  public RequestSpecImpl(String method, String uri, TextBuffer version)
  {
    this.method = method;
    this.uri = uri;
    this.version = version;
  }

  @Override
  public String getMethod()
  {
    return method;
  }

  @Override
  public String getUri()
  {
    return uri;
  }

  @Override
  public String toString()
  {
    return method + ' ' + uri + ' ' + version;
  }
}
