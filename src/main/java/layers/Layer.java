/*
 * One image part of a sprite frame or map tile frame: a frame of one image bank, placed at an
 * offset with a rotate/mirror transform. It draws from the banks set in FrameCache.
 */
package layers;

import app.render.Canvas2;
import bitmap.BitmapSet;
import cache.FrameCache;

import java.io.DataInputStream;

public class Layer {
	// The transform that mirroring adds to each of the eight transforms.
	private static final byte[] MIRRORED = {2, 3, 0, 1, 5, 4, 7, 6};

	private short index;
	private short frame;
	private short x;
	private short y;
	private byte transform;

	public static Layer read(DataInputStream in) throws Exception {
		Layer layer = new Layer();
		layer.index = in.readShort();
		layer.frame = in.readShort();
		layer.x = in.readShort();
		layer.y = in.readShort();
		layer.transform = in.readByte();
		return layer;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(short index) {
		this.index = index;
	}

	public void draw(Canvas2 canvas, int x, int y, boolean flip, float scaleX, float scaleY, byte colorMix) {
		drawRotated(canvas, x, y, flip, scaleX, scaleY, 0.0f, 0.0f, 0.0f, colorMix);
	}

	// originX/originY is the rotation centre relative to (x, y).
	public void drawRotated(Canvas2 canvas, int x, int y, boolean flip, float scaleX, float scaleY, float angle,
			float originX, float originY, byte colorMix) {
		BitmapSet bank = FrameCache.get(index);
		if (bank == null || frame < 0 || frame >= bank.getFrameCount()) return;
		int ox = this.x;
		int trans = transform & 7;
		if (flip) {
			int w = trans >= 4 ? bank.getFrameHeight(frame) : bank.getFrameWidth(frame);
			ox = -(ox + w);
			trans = MIRRORED[trans];
		}
		int dx = x + (int) (ox * scaleX);
		int dy = y + (int) (this.y * scaleY);
		bank.drawFrame(canvas, frame, dx, dy, 0, trans, scaleX, scaleY, angle, originX - (dx - x), originY - (dy - y), colorMix);
	}
}
