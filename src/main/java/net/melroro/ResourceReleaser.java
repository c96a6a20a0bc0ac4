/*
 * Release and flush hooks that Connection inherits and PooledResponseBody calls.
 */
package net.melroro;

import java.io.IOException;

public interface ResourceReleaser {

    public void releaseResources() throws IOException;

    public void flushStream() throws IOException;

}
