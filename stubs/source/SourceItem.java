/*
 * Stand-in for the skeleton runtime's mesh attachment: an attachment drawn from its own vertices,
 * which needs the shader batch.
 */
package source;

public class SourceItem {
    public final String name;
    public final String path;

    public SourceItem(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
