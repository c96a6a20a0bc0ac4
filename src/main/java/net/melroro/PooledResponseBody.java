/*
 * Wraps a response entity so that the connection it came from is handed back once the content is
 * finished, closed or fully written out. getInputStream passes the wrapped stream and this object
 * to HashHolder. On a reusable connection, the close and end-of-stream hooks close the stream and
 * call release. Every path ends in releaseConnection, which clears the field, so only the first
 * path to run releases resources and later calls return early.
 */
package net.melroro;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import http.StreamOwner;
import entity.ReplaceHelper;

/**
 * A wrapping entity that releases its connection once the content is consumed or closed.
 */

public class PooledResponseBody extends ReplaceHelper implements ResourceReleaser, EndOfStreamHandler {

    /** The connection this entity belongs to. */
    protected Connection connection;

    /** Whether the connection is released for reuse when the content ends. */
    protected final boolean reusable;

    /**
     * Creates an entity that releases the connection after use.
     *
     * @param entity    the wrapped entity
     * @param con       the connection, may not be null
     * @param reuse     whether the connection may be reused
     */
    public PooledResponseBody(final StreamOwner entity, final Connection con, final boolean reuse) {
        super(entity);
        // Rejected up front because every release path calls methods on the connection.
        if (con == null)
            throw new IllegalArgumentException("Connection may not be null.");

        this.connection = con;
        this.reusable = reuse;
    }

    @Override
    public boolean flushBeforeRead(InputStream stream) throws IOException {
        // Reads the field once into a local, so the null check and the call see the same
        // reference. Returns false in every case.
        ResourceReleaser releaser = connection;
        if (releaser != null) releaser.flushStream();
        return false;
    }
    
    @Override
    public void finish() throws IOException {
        // Does nothing once the connection has been released. A reusable connection is first
        // finished through the wrapped entity and then marked with release. A non-reusable one
        // skips both steps, yet releaseResources still runs, even if finish throws.
        if (connection == null) return;
        try {
            if (reusable) {
                wrapped.finish();
                connection.release();
            }
        }
        finally {
            releaseConnection();
        }
    }

    @Override
    public boolean closeAndRelease(InputStream stream) throws IOException {
        try {
            // A non-reusable connection skips closing the stream here and only has its resources
            // released in the finally block.
            if (reusable && connection != null) {
                stream.close();
                connection.release();
            }
        }
        finally {
            releaseConnection();
        }
        return false;
    }

    @Override
    public boolean closeOnEof(InputStream stream) throws IOException {
        try {
            // The same steps as closeAndRelease, taken when the stream reaches its end.
            if (reusable && connection != null) {
                stream.close();
                connection.release();
            }
        }
        finally {
            releaseConnection();
        }
        return false;
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        // Writing out the whole content counts as consuming it, so the connection is finished
        // right after.
        super.writeTo(outstream);
        finish();
    }
    
    /**
     * Releases the underlying Connection.
     *
     * @throws IOException in case of an I/O error.
     */
    protected void releaseConnection() throws IOException {
        // The field is nulled in finally, so even if releaseResources throws, later finish or
        // close calls see null and return early.
        final ResourceReleaser releaser = connection;
        if (releaser != null) {
            try {
                releaser.releaseResources();
            }
            finally {
                // so that we won't release the connection twice
                connection = null;
            }
        }
    }

    @Override
    public void releaseResources() throws IOException {
        finish();
    }

    @Override
    public void flushStream() throws IOException {
        final ResourceReleaser releaser = connection;
        if (releaser != null) {
            try {
                releaser.flushStream();
            }
            finally {
                connection = null;
            }
        }
    }
    
    @Override
    public InputStream getInputStream() throws IOException {
        // Each call wraps the current content stream in a new HashHolder and passes this object
        // along.
        return new HashHolder(wrapped.getInputStream(), this);
    }

    @Override
    public boolean isRepeatable() {
        // Not repeatable because the connection is released after the content has been read once.
        return false;
    }
}
