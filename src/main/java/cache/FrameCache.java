/*
 * Holds the image banks that frame parts (Layer) draw from: a player or a map sets its banks
 * with ensureLoaded before it draws.
 */
package cache;

import bitmap.BitmapSet;

public final class FrameCache {
	private static BitmapSet[] banks;

	private FrameCache() {
	}

	public static void ensureLoaded(BitmapSet[] sets) {
		banks = sets;
	}

	public static BitmapSet get(int index) {
		if (banks == null || index < 0 || index >= banks.length) return null;
		return banks[index];
	}
}
