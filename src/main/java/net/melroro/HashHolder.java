/*
 * An input stream that tells an EndOfStreamHandler when the wrapped stream reaches its end or is
 * closed. The handler's answer says whether the wrapped stream still has to be closed here. Once
 * either has happened, the stream reads as ended.
 */
package net.melroro;

import java.io.IOException;
import java.io.InputStream;

public class HashHolder extends InputStream {

    private InputStream wrapped;
    private final EndOfStreamHandler handler;

    public HashHolder(final InputStream in, final EndOfStreamHandler handler) {
        this.wrapped = in;
        this.handler = handler;
    }

    @Override
    public int read() throws IOException {
        if (wrapped == null) return -1;
        int b = wrapped.read();
        if (b == -1) endOfStream();
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (wrapped == null) return -1;
        int n = wrapped.read(b, off, len);
        if (n == -1) endOfStream();
        return n;
    }

    @Override
    public int available() throws IOException {
        return wrapped == null ? 0 : wrapped.available();
    }

    @Override
    public void close() throws IOException {
        if (wrapped == null) return;
        try {
            if (handler.closeAndRelease(wrapped))
                wrapped.close();
        } finally {
            wrapped = null;
        }
    }

    private void endOfStream() throws IOException {
        try {
            if (handler.closeOnEof(wrapped))
                wrapped.close();
        } finally {
            wrapped = null;
        }
    }
}
