/*
 * An entity that wraps another and hands every call on to it; subclasses override what they
 * change.
 */
package entity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import http.StreamOwner;

public class ReplaceHelper implements StreamOwner {

    /**
     * The entity each call is handed to; protected and not final, so a subclass can read it or
     * replace it.
     */
    protected StreamOwner wrapped;

    public ReplaceHelper(final StreamOwner wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return wrapped.getInputStream();
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        // Writes through the wrapped entity rather than through getInputStream, so a subclass that
        // overrides getInputStream must override writeTo too.
        wrapped.writeTo(outstream);
    }

    @Override
    public boolean isRepeatable() {
        return wrapped.isRepeatable();
    }

    @Override
    public String getContentType() {
        return wrapped.getContentType();
    }

    @Override
    public void finish() throws IOException {
        wrapped.finish();
    }
}
