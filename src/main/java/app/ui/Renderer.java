/*
 * A renderer reports readiness, builds a FrameSet sprite on a canvas from layer state, directions
 * and a position, and exposes its SpriteLoader.
 */
package app.ui;

import app.render.Canvas2;
import app.sprite.FrameSet;
import app.sprite.SpriteLoader;

public interface Renderer {
	public boolean isReady();

	public FrameSet createSprite(Canvas2 canvas, LayerState layerState,
								 int direction, int layerDirection, float x, float y);

	public SpriteLoader getPainter();

}
