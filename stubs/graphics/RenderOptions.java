/*
 * Stand-in for the engine's Texture: the size and filter of an image that would live on the GPU.
 * It is built from a file, from image data or blank; nothing is uploaded and bind only records
 * the unit.
 */
package graphics;

import resources.ResourceHandle;
import textures.ByteSource;
import textures.ImageData;
import utils.Disposable;

public class RenderOptions implements Disposable {
    public enum TextureFilter {
        Nearest, Linear
    }

    private int width;
    private int height;
    private TextureFilter minFilter = TextureFilter.Nearest;
    private TextureFilter magFilter = TextureFilter.Nearest;
    private int boundUnit = -1;
    private boolean disposed;

    public RenderOptions(ResourceHandle file) {
        byte[] bytes = file.readBytes();
        if (bytes == null) {
            throw new IllegalArgumentException("Couldn't load texture: " + file);
        }
        ByteSource pixmap = new ByteSource(bytes, 0, bytes.length);
        width = pixmap.getWidth();
        height = pixmap.getHeight();
        pixmap.dispose();
    }

    public RenderOptions(ImageData data) {
        if (!data.isPrepared()) data.prepare();
        if (data.getType() == ImageData.ImageType.Pixmap) {
            ByteSource pixmap = data.takePixmap();
            width = pixmap.getWidth();
            height = pixmap.getHeight();
            if (data.isSafe()) pixmap.dispose();
        } else {
            data.prepareAt(0);
            width = data.getWidth();
            height = data.getHeight();
        }
    }

    public RenderOptions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setFilter(TextureFilter min, TextureFilter mag) {
        this.minFilter = min;
        this.magFilter = mag;
    }

    public void bind(int unit) {
        boundUnit = unit;
    }

    @Override
    public void dispose() {
        disposed = true;
    }
}
