/*
 * An HTTP request message: its request line and the protocol version it is sent with.
 */
package core;

public interface RenderListener
{
  RequestSpec buildSpec();

  TextBuffer buildParams();
}
