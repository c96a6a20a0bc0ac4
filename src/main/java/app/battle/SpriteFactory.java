package app.battle;

import app.render.Canvas2;
import app.sprite.FrameSet;
import app.ui.LayerState;
import app.ui.Renderer;

/**
 * Specifies the functions required from a sprite factory.
 */
public interface SpriteFactory extends Renderer {
    FrameSet createSprite(
        Canvas2 r,
        LayerState g,
        int texId,
        int id,
        float x,
        float y,
        boolean hasColor);
}
