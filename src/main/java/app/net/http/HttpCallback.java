/*
 * Response hooks: one receives a ConnectionAcquirer with the headers, the other a ResourceReleaser
 * with the body, and either may throw IOException.
 */
package app.net.http;

import java.io.IOException;

import net.melroro.ConnectionAcquirer;
import net.melroro.ResourceReleaser;

public interface HttpCallback
{
  void onHeaders(ConnectionAcquirer connection) throws IOException;

  void onBodyReceived(ResourceReleaser content) throws IOException;
}
