/*
 * Stand-in for the engine's TextureData contract: the image behind a texture, prepared before the
 * texture is uploaded and, for Pixmap data, handed over with takePixmap.
 */
package textures;

import textures.ByteSource.PixmapFormat;

public interface ImageData {
    enum ImageType {
        Pixmap, Custom
    }

    ImageType getType();

    boolean isPrepared();

    void prepare();

    ByteSource takePixmap();

    /** Uploads custom data to the given target; used only by Custom data. */
    void prepareAt(int target);

    int getWidth();

    int getHeight();

    PixmapFormat getFormat();

    boolean hasMipmaps();

    boolean supportsReload();

    /** Whether the pixmap from takePixmap may be disposed once uploaded. */
    boolean isSafe();
}
