/*
 * Stand-in for the engine's Files interface: handles for packaged (internal) and absolute paths,
 * and the local storage root.
 */
package Backend;

import resources.ResourceHandle;

public interface Files {
    ResourceHandle internal(String path);

    ResourceHandle absolute(String path);

    /** The local storage directory, ending with a separator. */
    String getRoot();
}
