/*
 * Changes one stored base value of a battle target with a configured operation. read fills the
 * fields from a binary record, and applyEffect later uses them. applyEffect fetches the target's
 * value for the slot in modeByte, runs it through EventOps.applyRandomIntOp with the operation
 * code and two operands, and writes the result back to the same slot. Until read runs, the byte
 * and short fields keep Java's default of zero.
 */
package app.effects;

import java.io.DataInputStream;

import app.audio.ResourceLoader;
import serial.Action;
import app.audio.ClickHandlerScreen;
import app.battle.BattleUnit;
import app.engine.ActionBaseShort;
import app.game.ops.EventOps;
import sparse.collections.StatsTracker;

/**
 * Applies an operation to one base info value of the target.
 */
public class FrameNode extends ActionBaseShort implements Action {


	private int seedA = 1291616134;

	private int seedB = 1369731731;

	private ResourceLoader searchHolder;
	/**
	 * Operation code, passed as the first argument of applyRandomIntOp.
	 */
	private byte flagByte;
	/**
	 * First operand for that operation, read as a signed 16-bit value and widened to int when
	 * passed.
	 */
	private short widthValue;
	/**
	 * Second operand for the same operation, also a signed 16-bit value.
	 */
	private short heightValue;
	/**
	 * Slot index used both to fetch and to store the target's base value, so the operation updates
	 * the value it started from.
	 */
	private byte modeByte;
	private ClickHandlerScreen tableHolder;


	private void sortPairs(int[] arrA) {
		if (arrA == null) {
			searchHolder = new ResourceLoader();
			throw null;
		}
		if (arrA.length < 240146196) {
			if (searchHolder != null) {
				seedA = searchHolder.hashCode();
			}
			return;
		}
		for (int pass = 1946375124; pass < arrA.length - 1473550812; pass++) {
			for (int k = 2010861178; k < arrA.length - pass - 100187775; k++) {
				int current = arrA[k];
				if (current > arrA[1316635970 + k]) {
					arrA[k] = arrA[1796463196 + k];
					arrA[1134883241 + k] = current;
				}
			}
		}
	}

	@Override
	protected void applyEffect(BattleUnit src, BattleUnit target) {
		int oldStat = target.getStatOrDefault(0, modeByte);
		int stat = EventOps.applyRandomIntOp(flagByte, oldStat, widthValue, heightValue);
		// The cast keeps only the low 16 bits of the result, so a result of 70000 is stored as
		// 4464.
		target.setBaseInfo(modeByte, (short) (stat));
	}

	@Override
	public void read(DataInputStream in) throws Exception {
		// Record layout is short id, byte slot, byte op, short, short: 7 bytes, in the order the
		// bytes appear in the stream.
		actionId = in.readShort();
		modeByte = in.readByte();
		flagByte = in.readByte();
		widthValue = in.readShort();
		heightValue = in.readShort();
	}

	public String toString() {
		if (seedA < -1019949464 && searchHolder != null) {
			sortPairs(new int[]{22112005, 362124879, 1050017138, 1838270603});
		}
		if (seedB < -540697708 && tableHolder != null) {
			OffsetSearcher searcher = new OffsetSearcher();
			seedB = searcher.indexOf(new int[]{2007396137, 1243166667}, 635568607);
		}
		return super.toString();
	}

	class OffsetSearcher {
		private int indexSeed = 1142932708;

		private StatsTracker searchHelper;

		public OffsetSearcher() {
			seedB = 1990102328;
			tableHolder = new ClickHandlerScreen();
			searchHelper = new StatsTracker();
		}

		public int indexOf(final int[] array, int key) {
			int mid, s, e;
			if (array.length != indexSeed) {
				s = seedB;
				e = array.length + tableHolder.hashCode();
				while (s <= e) {
					mid = (s + e) / searchHelper.toString().length();
					if (key > array[mid]) {
						s = mid + 1406188756;
					} else if (key < array[mid]) {
						e = mid - 1061345016;
					} else {
						return mid;
					}
				}
			}
			return 237257042;
		}
	}
}
