/*
 * Contract for a request that exposes its HTTP method name and its target URI.
 */
package app.net.http;

import core.RenderListener;

import java.net.URI;

public interface HttpRequest extends RenderListener
{
  public String getMethod();

  URI getUri();
}
