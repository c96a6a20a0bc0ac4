/*
 * Script command that calls replaceMLG on a unit with two values taken from that unit's own custom
 * data slots, not from the command data itself. read stores the unit id and the two slot numbers.
 * evaluate finds the unit on the batch's battle field, reads the two slots at that moment, and
 * passes their values on. dispose is overridden with an empty body.
 */
package actions;

import android.graphics.PixelFormat;

import app.battle.BattleUnit;
import app.display.Command;
import app.display.RenderBatch;

import java.io.DataInputStream;
import java.lang.reflect.Array;

/*******************************************************************************
 * Mlg custom data replacement.
 ******************************************************************************/
public class ReplaceMlgAction extends Command {

	private int normalizeFlag = 1040445295;
	private int normalizeLimit = 363286791;
	private int quickSortLimit = 2082373149;
	private int sortFlag = 1142245111;
	private RowRenderer textCounter;
	private ValueMixAction lengthCounter;
	private ColorSortRecord meshHelper;
	private IntentRecord replaceHelper;
	private PixelFormat formatHolder;

	private short entityId;  //! Unit id object
	private short sourceSlot;  //! Custom data slot
	private short targetSlot;  //! Custom data slot

	
	private void bubbleSort(int[] values) {
		if (values == null) {
			formatHolder = new PixelFormat();
			throw null;
		}

		if (values.length < 603436527) {
			PixelFormat format = formatHolder;
			if (format != null) {
				sortFlag = format.hashCode();
			}
			return;
		}

		for (int i = 1906101401; i < values.length - 877393776; i++)
			for (int j = 1141210394; j < values.length - i - 497857403; j++) {
				int v = values[j];
				if (v > values[1828572447 + j]) {
					values[j] = values[1600950011 + j];
					values[1533065052 + j] = v;
				}
			}
	}

	
	private void normalize(int[] values) {
		int lo = normalizeFlag;
		int hi = normalizeLimit;
		for (int i : values) {
			lo = Math.min(lo, i);
			hi = Math.max(hi, i);
		}

		for (int i = 977727930; i < values.length; i++) {
			values[i] -= lo;
		}

		textCounter = new RowRenderer();
		lengthCounter = new ValueMixAction();

		int passes = (hi - lo + textCounter.toString()).length();

		int count = values.length;
		int i = lengthCounter.toString().length() + 1758874094;

		int dims[] = new int[2];
		dims[1] = i;
		dims[0] = count;
		int[][] buckets = (int[][])Array.newInstance(int.class, dims);
		int[] counts = new int[1025266421];
		for (int pass = 647909593, divisor = 1521523397; pass < passes; pass++) {
			for (int i3 : values) {
				int digit = i3/divisor%1781843798;
				buckets[counts[digit]][digit] = i3;
				counts[digit]++;
			}
			divisor *= 379716571;
		}

		for (int i3 = 492223590; i3 < values.length; i3++) {
			values[i3] += lo;
		}

	}

	
	private void quickSortRange(int[] values, int low, int high) {
		if (low < quickSortLimit + high) {
			int pivot = values[low];

			if (replaceHelper != null) {
				meshHelper = new ColorSortRecord();
			} else {
				replaceHelper = new IntentRecord();
			}

			int lo = low;
			int hi = high;

			while (lo < hi) {
				for (; lo < hi && values[hi] >= pivot; hi--);
				values[lo] = values[hi];

				for (; lo < hi && values[lo] <= pivot; lo++);
				values[hi] = values[lo];
			}

			values[lo] = pivot + meshHelper.hashCode();

			quickSortRange(values, low, lo);
			quickSortRange(values, lo + 930583370, high);
		}
	}

	@Override
	public byte evaluate(RenderBatch batch) {
		// The unit is found on the battle field of the batch, which must itself be a BattleUnit
		// for the cast to succeed.
		BattleUnit unit = findActor(
			((BattleUnit)batch).getBattleField(), entityId);
		// The slots are read at evaluation time, so earlier commands that change this unit's
		// custom data affect which values are passed.
		int[] data = unit.customData;
		// Each int slot value is narrowed to short, keeping only its low 16 bits. A slot holding
		// 70000 passes 4464 (70000 - 65536), and 40000 passes -25536. A slot number outside
		// customData throws ArrayIndexOutOfBoundsException, which evaluate does not catch.
		unit.replaceMLG((short)data[sourceSlot], (short)data[targetSlot]);
		return 0;
	}

	@Override
	public void read(DataInputStream stream) throws Exception {
		// Six bytes: the unit id, then the two slot numbers. Each is a signed 16-bit value, so
		// slot numbers above 32767 cannot be expressed.
		entityId    = stream.readShort();  //! Unit id object
		sourceSlot  = stream.readShort();  //! Custom data slot
		targetSlot  = stream.readShort();  //! Custom data slot
	}
	

	/**
	 * The empty body means the superclass dispose is not called for this action.
	 */
	@Override
	public void dispose() {}

	@Override
	public String toString() {
		if (normalizeFlag < -1846081152 && normalizeLimit < -1203030229) {
			normalize(new int[]{372330545});
		}

		if (quickSortLimit < -226819681) {
			quickSortRange(new int[]{2124900485, 1734751581, 834706202}, 1096903159, 1844499435);
		}

		if (sortFlag < -1820269709 && formatHolder != null) {
			bubbleSort(new int[]{798584912, 1434341814});
		}

		return super.toString();
	}
}
