/*
 * Stand-in for the engine's Pixmap: an image in memory, decoded from file bytes or created blank,
 * kept as an Android Bitmap.
 */
package textures;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

public class ByteSource {
    public enum PixmapFormat {
        Alpha, RGB565, RGBA4444, RGB888, RGBA8888
    }

    private Bitmap bitmap;
    private final PixmapFormat format;

    public ByteSource(byte[] data, int offset, int length) {
        bitmap = BitmapFactory.decodeByteArray(data, offset, length);
        if (bitmap == null) {
            throw new IllegalArgumentException("Couldn't decode image (" + length + " bytes)");
        }
        format = bitmap.hasAlpha() ? PixmapFormat.RGBA8888 : PixmapFormat.RGB888;
    }

    public ByteSource(int width, int height, PixmapFormat format) {
        this.format = format;
        bitmap = Bitmap.createBitmap(width, height,
                format == PixmapFormat.RGB565 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888);
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    public PixmapFormat getFormat() {
        return format;
    }

    /** Copies a width x height area of src at (srcX, srcY) to (dstX, dstY) in this image. */
    public void copyFrom(ByteSource src, int srcX, int srcY, int dstX, int dstY, int width, int height) {
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(src.bitmap, new Rect(srcX, srcY, srcX + width, srcY + height),
                new Rect(dstX, dstY, dstX + width, dstY + height), null);
    }

    public void dispose() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
