/*
 * Stand-in for the HTTP client library's input stream entity: a body read once from a stream,
 * of the given length (a negative length: up to the end of the stream).
 */
package r8;

import http.StreamOwner;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class InputStreamEntity implements StreamOwner {

    private final InputStream content;
    private final long length;

    public InputStreamEntity(InputStream content, long length) {
        this.content = content;
        this.length = length;
    }

    @Override
    public String getContentType() {
        return null;
    }

    @Override
    public InputStream getInputStream() {
        return content;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        byte[] buf = new byte[4096];
        long remaining = length;
        int n;
        while (remaining != 0
                && (n = content.read(buf, 0, remaining < 0 ? buf.length : (int) Math.min(buf.length, remaining))) != -1) {
            outstream.write(buf, 0, n);
            if (remaining > 0) {
                remaining -= n;
            }
        }
        outstream.flush();
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }

    @Override
    public void finish() throws IOException {
        content.close();
    }
}
