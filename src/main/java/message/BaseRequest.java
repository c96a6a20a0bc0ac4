/*
 * Base of an HTTP request message: holds its header group and its parameters.
 */
package message;

import callbacks.ExchangeCallback;

import core.RenderListener;

public abstract class BaseRequest implements RenderListener
{
  protected BaseAudio audio;
  protected ExchangeCallback callback;

  public ExchangeCallback getParams()
  {
    return callback;
  }
}
