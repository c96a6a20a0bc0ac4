/*
 * Hooks for the before-read, close and end-of-stream events of an input stream, each returning a
 * boolean.
 */
package net.melroro;

import java.io.IOException;
import java.io.InputStream;

public interface EndOfStreamHandler {

    public boolean flushBeforeRead(InputStream stream) throws IOException;

    public boolean closeAndRelease(InputStream stream) throws IOException;

    public boolean closeOnEof(InputStream stream) throws IOException;

}
