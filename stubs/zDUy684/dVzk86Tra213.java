/*
 * Stand-in for the engine's Sprite: a texture drawn as one quad.
 */
package zDUy684;

import graphics.RenderOptions;

public class dVzk86Tra213 {
    private final RenderOptions texture;

    public dVzk86Tra213(RenderOptions texture) {
        this.texture = texture;
    }

    /** The texture. */
    public RenderOptions B305() {
        return texture;
    }
}
