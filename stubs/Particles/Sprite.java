/*
 * Stand-in for the engine's Sprite: a texture drawn as one quad.
 */
package Particles;

import graphics.RenderOptions;

public class Sprite {
    private final RenderOptions texture;

    public Sprite(RenderOptions texture) {
        this.texture = texture;
    }

    /** The texture. */
    public RenderOptions getTexture() {
        return texture;
    }
}
