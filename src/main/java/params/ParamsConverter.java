/*
 * Reads the protocol version a request is sent with from its parameters; without parameters, or
 * when they name none, it is HTTP/1.1.
 */
package params;

import callbacks.ExchangeCallback;

import core.TextBuffer;

public final class ParamsConverter
{
  private static final String PROTOCOL_VERSION = "http.protocol.version";

  public static TextBuffer convert(ExchangeCallback params)
  {
    Object version = params != null ? params.getParameter(PROTOCOL_VERSION) : null;
    if (version instanceof TextBuffer)
      return (TextBuffer) version;
    return new TextBuffer("HTTP", 1, 1);
  }
}
