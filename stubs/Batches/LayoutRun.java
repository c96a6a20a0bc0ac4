/*
 * Stand-in for the engine's TextureRegion of a font page: getBatch returns the page texture.
 */
package Batches;

import graphics.RenderOptions;

public class LayoutRun {
    private final RenderOptions texture;

    public LayoutRun(RenderOptions texture) {
        this.texture = texture;
    }

    public RenderOptions getBatch() {
        return texture;
    }
}
