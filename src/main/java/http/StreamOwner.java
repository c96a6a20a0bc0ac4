/*
 * The body of an HTTP message: its content as a stream or written out, whether it can be read more
 * than once, its content type, and finish, which consumes what is left so its source can be freed.
 */
package http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface StreamOwner {

    public InputStream getInputStream() throws IOException;

    public void writeTo(OutputStream outstream) throws IOException;

    public boolean isRepeatable();

    public String getContentType();

    public void finish() throws IOException;

}
