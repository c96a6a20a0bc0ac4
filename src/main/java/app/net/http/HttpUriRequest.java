/*
 * A request that carries an entity as its body, such as POST.
 */
package app.net.http;

import http.StreamOwner;

public abstract class HttpUriRequest extends AbstractHttpRequest
{

  private StreamOwner entity;

  public StreamOwner getEntity()
  {
    return entity;
  }

  public void setEntity(StreamOwner entity)
  {
    this.entity = entity;
  }
}
