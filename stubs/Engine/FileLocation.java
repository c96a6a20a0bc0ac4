/*
 * Stand-in for the engine's file-type holder: where a file path is resolved.
 */
package Engine;

public final class FileLocation {
    public enum LocationType {
        Classpath, Internal, External, Absolute, Local
    }

    private FileLocation() {
    }
}
