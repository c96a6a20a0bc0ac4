/*
 * An HTTP protocol version, such as HTTP/1.1.
 */
package core;

/**
 * Renders as protocol/major.minor, so ("HTTP", 1, 1) gives "HTTP/1.1", the form RequestSpecImpl's
 * request line ends with.
 */
public class TextBuffer
{
  private final String protocol;
  private final int major;
  private final int minor;

  public TextBuffer(String protocol, int major, int minor)
  {
    this.protocol = protocol;
    this.major = major;
    this.minor = minor;
  }

  @Override
  public String toString()
  {
    return protocol + '/' + major + '.' + minor;
  }
}
