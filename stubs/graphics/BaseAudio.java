/*
 * Stand-in for the engine's VertexAttribute: usage bits, component count and shader alias of one
 * vertex attribute.
 */
package graphics;

public final class BaseAudio {
    public final int usage;
    public final int numComponents;
    public final String alias;

    public BaseAudio(int usage, int numComponents, String alias) {
        this.usage = usage;
        this.numComponents = numComponents;
        this.alias = alias;
    }
}
