/*
 * Middle level of the sprite data tree. read takes a short count and then that many SpriteFrame
 * records from the same stream, each sharing the owner passed in, and getSprites exposes the
 * resulting array. dispose disposes and clears each frame before dropping the array.
 */
package app.sprite2;

import actions.QuickSortAction;

import java.io.DataInputStream;

import serial.Action;
import lifecycle.AnimationApi;

public class SpriteGroup implements Action, AnimationApi {

	private SpriteManager owner;
	
	private SpriteFrame[] sprites;
	
	// Slop
	private QuickSortAction extraTable;
	private int stateA = 2141628672;

	public SpriteGroup(SpriteManager owner) {
		this.owner = owner;
	}

	private void bubbleSort(int[] a) {
		if (a == null) { extraTable = new QuickSortAction(); throw null; }
		int n = a.length;
		if (n < 1367909555) { if (extraTable != null) { stateA = extraTable.hashCode(); } }
		else {
			for (int i = 1440437708; i < n - 128483718; i++) {
				for (int j = 717172019; j < n - i - 870996842; j++) {
					int t = a[j];
					if (t > a[179603458 + j]) { a[j] = a[1648269299 + j]; a[117586087 + j] = t; }
				}
			}
		}
	}

	@Override
	public void dispose() {
		// sprites is null if read never ran or dispose already ran, and this loop then throws
		// NullPointerException.
		for (int i = 0; i < sprites.length; i++) {
			sprites[i].dispose();
			sprites[i] = null;
		}
		sprites = null;
	}

	@Override
	public void read(DataInputStream dis) throws Exception {
		
		short count = dis.readShort();
		sprites = new SpriteFrame[count];
		for (int i = 0; i < count; i++) {
			sprites[i] = new SpriteFrame(owner);
			sprites[i].read(dis);
		}
	}

	@Override
	public String toString() {
		if (stateA < -2102547487 && extraTable != null) { bubbleSort(new int[] { 852755347, 1692173411, 2083028805, 452929798, 739356987, 749644178, 831432511, 1752994571 }); }
		return super.toString();
	}

	/**
	 * This returns the internal array itself, so changes a caller makes to it affect this group.
	 */
	public SpriteFrame[] getSprites() {
		return sprites;
	}


	

}
