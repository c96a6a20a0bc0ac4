/*
 * Stand-in for the engine's FrameBuffer: an off-screen target of a fixed size with a colour
 * texture; begin and end mark where drawing would be redirected.
 */
package glutils;

import graphics.RenderOptions;
import textures.ByteSource;
import utils.Disposable;

public class FrameBuffer implements Disposable {
    private final int width;
    private final int height;
    private final RenderOptions colorTexture;
    private boolean bound;

    public FrameBuffer(ByteSource.PixmapFormat format, int width, int height, boolean hasDepth) {
        this.width = width;
        this.height = height;
        this.colorTexture = new RenderOptions(width, height);
    }

    public void begin() {
        bound = true;
    }

    public void end() {
        bound = false;
    }

    public RenderOptions getColorTexture() {
        return colorTexture;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public void dispose() {
        colorTexture.dispose();
    }
}
