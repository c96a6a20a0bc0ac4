/*
 * Base class for requests whose subclasses only name their HTTP method. buildSpec combines that
 * method with the URI path and the converted params into a RequestSpec. onHeaders stores the
 * connection acquirer and onBodyReceived replaces it with the body releaser, each clearing the
 * other so that at most one is held. Both throw IOException while aborted is true. Cloning gives
 * the copy a fresh lock and empty response state.
 */
package app.net.http;

import message.BaseAudio;
import message.BaseRequest;
import message.RequestSpecImpl;

import core.RequestSpec;
import core.TextBuffer;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import net.melroro.ConnectionAcquirer;
import net.melroro.ResourceReleaser;

import callbacks.ExchangeCallback;
import params.ParamsConverter;

import utils.Cloner;

public abstract class AbstractHttpRequest extends BaseRequest implements
    HttpRequest, HttpCallback, Cloneable
{

  private ConnectionAcquirer response;
  private ResourceReleaser responseConsumer;
  private URI uri;
  private boolean aborted;

  /**
   * Guards aborted, response and responseConsumer, so the aborted check and the field update
   * happen as one step.
   */
  private Lock lock = new ReentrantLock();

  @Override
  public RequestSpec buildSpec()
  {
    String method = getMethod();
    TextBuffer params = buildParams();
    URI uri = getUri();
    // toASCIIString percent-encodes any non-ASCII characters in the URI.
    String uriPath = uri != null ? uri.toASCIIString() : null;

    // A missing URI or an empty ASCII form falls back to the root path, so the spec never gets a
    // null or empty path.
    if (uriPath == null || uriPath.length() == 0)
      uriPath = "/";

    return new RequestSpecImpl(method, uriPath, params);
  }

  @Override
  public TextBuffer buildParams()
  {
    return ParamsConverter.convert(getParams());
  }

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    AbstractHttpRequest obj = (AbstractHttpRequest) super.clone();
    // A shared lock would let the clone and the original block each other, so the copy gets its
    // own lock and starts with no response state.
    obj.lock = new ReentrantLock();
    obj.aborted = false;
    obj.responseConsumer = null;
    obj.response = null;
    // audio and callback are reassigned from Cloner.copy instead of keeping the references that
    // super.clone() duplicated.
    obj.audio = (BaseAudio) Cloner.copy(audio);
    obj.callback = (ExchangeCallback) Cloner.copy(callback);

    return obj;
  }

  public void setUri(URI uri)
  {
    this.uri = uri;
  }

  @Override
  public URI getUri()
  {
    return this.uri;
  }

  @Override
  public abstract String getMethod();

  @Override
  public void onHeaders(ConnectionAcquirer acquirer) throws IOException
  {
    lock.lock();
    try {
      if (aborted)
        throw new IOException("Request already aborted");

      // Starting a header stage drops any body releaser kept from an earlier stage.
      this.responseConsumer = null;
      this.response = acquirer;
    } finally {
      lock.unlock();
    }
  }

  @Override
  public void onBodyReceived(ResourceReleaser releaser) throws IOException
  {
    lock.lock();
    try {
      if (aborted)
        throw new IOException("Request already aborted");

      this.response = null;
      this.responseConsumer = releaser;
    } finally {
      lock.unlock();
    }
  }
}
