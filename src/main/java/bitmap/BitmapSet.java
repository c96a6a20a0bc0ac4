/*
 * A bank of image frames: rectangles cut from one image. Sprite frames and map tiles draw through
 * it by frame index. The bank file names its id, the images it can use (the first by default,
 * another one when a remap or skin table maps the bank id to that image's index) and the frames.
 */
package bitmap;

import app.render.Canvas2;
import app.render.ResourceStore;
import app.render.SoundHandle;
import lifecycle.AnimationApi;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.HashMap;

public class BitmapSet implements AnimationApi {
	private short id;
	private short skinId = -1;
	private SoundHandle image;
	// x, y, width and height of each frame, four values a frame
	private short[] frames;

	private BitmapSet() {
	}

	// Reads the bank at prefix + name; bufferSize sizes the read buffer. With a remap table that
	// holds this bank's id, the image at that index is used and getSkinId returns it.
	public static BitmapSet create(String prefix, StringBuilder name, short bufferSize, HashMap<Short, Short> remap) throws Exception {
		InputStream stream = ResourceStore.openStream(prefix + name);
		if (stream == null) {
			throw new java.io.FileNotFoundException(prefix + name);
		}
		BitmapSet set = new BitmapSet();
		DataInputStream in = new DataInputStream(new BufferedInputStream(stream, bufferSize));
		try {
			set.id = in.readShort();
			short imageCount = in.readShort();
			String[] images = new String[imageCount];
			for (int i = 0; i < imageCount; i++) {
				images[i] = in.readUTF();
			}
			short frameCount = in.readShort();
			set.frames = new short[frameCount * 4];
			for (int i = 0; i < set.frames.length; i++) {
				set.frames[i] = in.readShort();
			}

			int use = 0;
			if (remap != null) {
				Short skin = remap.get(set.id);
				if (skin != null && skin >= 0 && skin < imageCount) {
					set.skinId = skin;
					use = skin;
				}
			}
			if (imageCount > 0) {
				set.image = SoundHandle.acquire(prefix + images[use]);
			}
		} finally {
			in.close();
		}
		return set;
	}

	public short getId() {
		return id;
	}

	public short getSkinId() {
		return skinId;
	}

	public int getFrameCount() {
		return frames == null ? 0 : frames.length / 4;
	}

	public int getFrameWidth(int frame) {
		return frames[frame * 4 + 2];
	}

	public int getFrameHeight(int frame) {
		return frames[frame * 4 + 3];
	}

	// Draws one frame at (x, y); transform is the 0..7 rotate/mirror code the canvas takes.
	public void drawFrame(Canvas2 canvas, int frame, int x, int y, int flags, int transform, float scaleX, float scaleY,
			float angle, float pivotX, float pivotY, byte colorMix) {
		if (image == null || frame < 0 || frame >= getFrameCount()) return;
		int f = frame * 4;
		canvas.drawRegion(image, x, y, frames[f], frames[f + 1], frames[f + 2], frames[f + 3], flags, transform,
				scaleX, scaleY, angle, pivotX, pivotY, colorMix);
	}

	@Override
	public void dispose() {
		if (image != null) {
			image.dispose();
			image = null;
		}
		frames = null;
	}
}
