/*
 * Stand-in for the HTTP client library's string entity: a repeatable body holding a string
 * encoded with a charset, with a content type that can be set.
 */
package r8;

import http.StreamOwner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class StringEntity implements StreamOwner {

    private final byte[] content;
    private String contentType;

    public StringEntity(String string, String charset) throws UnsupportedEncodingException {
        this.content = string.getBytes(charset);
        this.contentType = "text/plain; charset=" + charset;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public InputStream getInputStream() {
        return new ByteArrayInputStream(content);
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        outstream.write(content);
        outstream.flush();
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public void finish() {
    }
}
