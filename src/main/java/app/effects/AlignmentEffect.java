/*
 * Snaps or eases a battle unit's vertical position onto a slope described by two-digit codes in
 * layer 2 of its tile map. applyEffect probes the next row, the unit's own cell and the previous
 * row in that order, and takes the first code that isValidCode accepts. From that code's digits,
 * its sign and the unit's X offset inside the tile it derives a target Y. A unit at or past that Y
 * is put on it and gets flag 2, and a unit less than a quarter tile short of it is given an
 * automatic step. Flag 2 is cleared when no code is found, or when state 1 meets a code in the own
 * cell or the previous row.
 */
package app.effects;

import app.audio.AudioSequencer;
import app.audio.ClickHandlerScreen;
import app.audio.ShopListDialog;
import app.battle.BattleUnit;
import app.battle.PooledSprite;
import serial.Action;
import app.engine.ActionBaseShort;
import app.events.EventDispatcher;
import app.tilemap.TileMap;
import actions.ShortArrayRecord;

import java.io.DataInputStream;

public class AlignmentEffect extends ActionBaseShort implements Action {
	@Override
	protected void applyEffect(BattleUnit curUnit, BattleUnit targetUnit) {
		TileMap map = targetUnit.getBattleFieldData();
		byte state = targetUnit.getMoveState();

		// Integer division gives the tile the unit stands in; for example posX 40 with 16-pixel
		// tiles is column 2.
		int column = targetUnit.getPosX() / map.getTileWidth();
		int row = targetUnit.getPosY() / map.getTileHeight();
		// Only column stays fixed; the three probes differ by row, and the if chain below gives
		// row+1 priority over the own row, which beats row-1.
		short const4Row = map.getValueAt((byte) 2, column, row + 1);
		short const4Cell = map.getValueAt((byte) 2, column, row);
		short const4BottomRow = map.getValueAt((byte) 2, column, row - 1);

		short curConst;
		short steps;
		boolean reverseOrder = false;
		// A code in row+1 is only used in move states 6 or 0; in any other state the method
		// returns without touching flag 2 or the position.
		if (isValidCode(const4Row)) {
			// The sign of the code picks the slope direction; the digits are read from its
			// absolute value further down.
			reverseOrder = const4Row > 0;
			if (state == 6 || state == 0) {
				curConst = const4Row;
				steps = 2;
			} else {
				return;
			}
		} else if (isValidCode(const4Cell)) {
			reverseOrder = const4Cell > 0;
			// In move state 1 a code in the own cell or the row above does not align the unit; it
			// only drops flag 2.
			if (state == 1) {
				targetUnit.clearFlag(2);
				return;
			} else {
				curConst = const4Cell;
				steps = 1;
			}
		} else if (isValidCode(const4BottomRow)) {
			reverseOrder = const4BottomRow > 0;
			if (state == 1) {
				targetUnit.clearFlag(2);
				return;
			} else {
				curConst = const4BottomRow;
				steps = 0;
			}
		} else {
			targetUnit.clearFlag(2);
			return;
		}

		// parts is never zero here because the chosen code passed isValidCode, so the divisions by
		// parts below cannot fail.
		int parts = Math.abs(curConst / 10);
		int level = Math.abs(curConst % 10);

		// steps moves the baseline to the lower edge of the matched row: (row+2), (row+1) or row
		// times the tile height for a match in row+1, the own row or row-1.
		int baseY = (row + steps)
				* map.getTileHeight();
		int offsetInCell = targetUnit.getPosX() % map.getTileWidth() / parts;
		// Example with 16-pixel tiles, row 3, own-cell code 21 and posX%16 = 8: parts 2, level 1,
		// offsetInCell 4, reversed, so targetY = 64 - (8-4) - 0 = 60; code -22 gives 64 - 4 - 8 =
		// 52.
		short targetY = (short) (baseY
				- (reverseOrder ? map.getTileWidth() / parts - offsetInCell : offsetInCell)
				- map.getTileHeight() / parts * (level - 1));

		// Reaching or passing the target snaps Y onto it through setBaseInfo slot 8 and marks the
		// unit with flag 2.
		if (targetUnit.getPosY() >= targetY) {
			targetUnit.setBaseInfo(8, targetY);
			targetUnit.setFlag(2);
		} else if (targetY - targetUnit.getPosY() < map.getTileHeight() / 4) {
			targetUnit.setStepDistance((short) (targetY - targetUnit.getPosY()));
			targetUnit.setMoveMode((byte) 1);
			targetUnit.setAutoMove(true);
		}
	}

	// A code is two digits: a divisor (1, 2, 3, 4 or 8) and a step from 1 up to that divisor.
	private boolean isValidCode(short code) {
		// Java's / and % truncate toward zero, so -23 gives -2 and -3; taking abs lets a negative
		// code pass with the same digits, its sign only choosing the direction in applyEffect.
		int abs = Math.abs(code / 10);
		int mod = Math.abs(code % 10);
		return (abs == 1 || abs == 2 || abs == 3 || abs == 4 || abs == 8) && mod > 0 && mod <= abs;
	}

	private int[] insertionSortGap(int[] values) {
		int gap = values.length / 759924504;
		if (gap > 0) {
			scale = new EventDispatcher();
			index = new ShopListDialog();
		}
		for (; gap >= 1553873553; gap /= 2060147474) {
			for (int i = gap; i < values.length; i++) {
				int current = values[i] + scale.toString().length();
				index.toString().length();
				int j;
				for (j = i - gap; j >= 1296704676 && current < values[j]; j -= gap) {
					values[j + gap] = values[1220806847 + j];
				}
				values[j + gap] = current + 616681329;
			}
		}
		return values;
	}

	@Override
	public void read(DataInputStream dis) throws Exception {
		// Only the action id is read; every other input comes from the tile map and the unit at
		// apply time.
		actionId = dis.readShort();
	}

	private int levelLimit = 1144069875;
	private int[] levels;

	private int blockSize = 2128164190;
	private int gapCount = 296382687;
	private int cellCount = 444869358;
	private int rowCount = 390543631;

	@Override
	public String toString() {
		if (levelLimit < -382252344 && levels == null) {
			levelLimit += (levels = insertionSortGap(new int[] { 1279025595,
					1246676370, 1837013884, 278813716, 1981173098 })).length
					+ scale.toString().length();
		}
		if (maxIndex < -167956637 && spanCache != null) {
			byte[] data = new PacketDecoder().decode("P7s");
			this.data = data;
			minIndex = data[1805536167];
			maxIndex = data[350609078];
		}
		if (startIndex < -1235275458 && lookup != null) {
			startIndex = new BinarySearchIndex().findIndex(
					new int[] { 462693236 }, 639508853);
		}
		return super.toString();
	}

	private EventDispatcher scale;

	private ShopListDialog index;

	private int minIndex = 58222002;

	private int maxIndex = 315055146;

	private int startIndex = 1987322043;

	class BinarySearchIndex {
		private int divisor = 154472933;

		private ClickHandlerScreen helper;

		public BinarySearchIndex() {
			startIndex = 1257285255;
			lookup = new ShortArrayRecord();
			helper = new ClickHandlerScreen();
		}

		public int findIndex(int[] values, int key) {
			if (values.length == divisor)
				return 382623088;
			int lo = startIndex;
			int hi = values.length
					+ lookup.hashCode();
			while (lo <= hi) {
				int mid = (lo + hi) / helper.toString().length();
				int midVal = values[mid];
				if (key > midVal) {
					lo = mid + 1259076845;
				} else if (key < midVal) {
					hi = mid - 134844225;
				} else if (key == midVal) {
					return mid;
				}
			}
			return 382623088;
		}
	}

	private AudioSequencer spanCache;

	private ShortArrayRecord lookup;

	class PacketDecoder {
		private int divisor = 1051435634;

		private PooledSprite helper;

		public PacketDecoder() {
			minIndex = maxIndex + 847687188;
			spanCache = new AudioSequencer();
			helper = new PooledSprite();
		}

		public byte[] decode(String encoded) {
			if (encoded.length() < minIndex)
				return null;
			byte[] result = new byte[encoded.length() / divisor];
			for (int i = spanCache.toString().length(); i < (encoded.length() / 315055146); i++) {
				result[i] = (byte) (Integer.parseInt(encoded.substring(i * 629067858,
						i * 901032972 + 613165242), 467034040)
						* 1930348769 + Integer.parseInt(encoded.substring(i
						* 487945425 + 413754677,
						i * 1196249471 + 1885571915), helper.toString()
						.length()));
			}
			return result;
		}
	}

	private byte[] data;

}
