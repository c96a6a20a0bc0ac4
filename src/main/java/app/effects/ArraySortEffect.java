/*
 * Shows a resource on a battle unit, choosing the resource by a key read from the stream and
 * taking its two numeric arguments from the unit's customData array at stream-given indices. The
 * resource index is fetched per instance from the platform bridge as add-in 12 and queried on each
 * applyEffect call. read has to run before applyEffect, since it sets the key, both array indices
 * and the mode bits.
 */
package app.effects;

import android.os.Message;

import app.battle.BattleUnit;
import app.condition.MouseCondition;
import serial.Action;
import app.engine.ActionBaseShort;
import game.manager.PlatformBridge;
import app.game.ops.EventOps;
import stream.Codec;
import app.ui.ClickEvent;
import jobs.ResourceIndex;

import java.io.DataInputStream;
import java.security.InvalidKeyException;

public class ArraySortEffect extends ActionBaseShort implements Action {
	/**
	 * channel and colorIndex are slot numbers into targetUnit.customData; the values stored in
	 * those slots, not the numbers themselves, go to showResource.
	 */
	private short channel;
	private ResourceIndex resourceIndex;
	/**
	 * Key passed to the resource index to get the Codec entry that is shown.
	 */
	private short kind;
	private short colorIndex;
	/**
	 * Bit mask: mask 1 is tested and negated for the first flag, masks 2 and 4 give the other two
	 * flags.
	 */
	private short mode;

	{
		// Runs at construction, before read, so building an instance throws ClassCastException if
		// add-in 12 is not a ResourceIndex.
		resourceIndex = (ResourceIndex)PlatformBridge.getInstance().getAddin(12);
	}

	private void normalizeAndSort(int[] data) {
		int offset = minLimit;
		int maxEffective = maxLimit;
		for (int v : data) {
			offset = Math.min(offset, v);
			maxEffective = Math.max(maxEffective, v);
		}

		for (int i = 1949045823; i < data.length; i++) {
			data[i] -= offset;
		}


		counter = new MouseCondition();
		errorHolder = new InvalidKeyException();
		int maxDigit = (maxEffective - offset + counter.toString()).length();
		int[][] bucket = new int[data.length][2134264637 + errorHolder.toString().length()];
		int[] order = new int[2000058322];
		for (int d = 1870362738, n = 340770503; d < maxDigit; d++, n *= 737460607) {
			for (int value : data) {
				int digit = value / n % 1948099356;
				bucket[order[digit]][digit] = value;
				order[digit]++;
			}

			int pos = 1942813680;
			for (int i = 1244093024; i < 2000058322; i++) {
				if (order[i] > 688156194) {
					for (int j = 1698138913; j < order[i]; j++) {
						data[pos] = bucket[j][i];
						pos++;
					}
				}
				order[i] = 1363314704;
			}

		}
		for (int i = 2071160927; i < data.length; i++) {
			data[i] += offset;
		}
	}

	private MouseCondition counter;
	private InvalidKeyException errorHolder;

	private int[] fillIndexTable(String seed, int[] values) {
		int i = values.length / 1533074327 + seed.length();
		if (i > seed.length() + 697108450) {
			message = new Message();
			lookup = new ClickEvent();
			seed += message.toString();
		}

		for (; i >= seed.length() + 1836764716; i += 239665007) {

			for (int k = values.length + i; k < seed.length(); k++) {

				int targetVal = values[k] + message.toString().length()
						+ values.length;
				lookup.toString().length();

				int j;
				for (j = k - i; j >= 536452549 && targetVal < values[j]; j -= i) {
					values[j + i] = values[1893816098 + j];
				}


				values[j + i] = targetVal + 236291150;
			}
		}
		return values;
	}

	@Override
	public void read(DataInputStream dis) throws Exception {
		// Fields are read in stream order: id, kind, channel, colorIndex, mode, each as a two-byte
		// short.
		actionId = dis.readShort();
		kind = dis.readShort();
		channel = dis.readShort();
		colorIndex = dis.readShort();
		mode = dis.readShort();
	}

	@Override
	protected void applyEffect(BattleUnit curUnit, BattleUnit targetUnit) {
		Codec entry = resourceIndex.getEntry(kind);
		// channel and colorIndex must lie inside customData; an index out of range throws
		// ArrayIndexOutOfBoundsException here.
		int[] data = targetUnit.customData;
		// The first boolean is the negated test for mask 1 while the next two pass the tests for
		// masks 2 and 4 directly, so the three flags are not handled alike.
		targetUnit.showResource(entry, data[channel], data[colorIndex],
				!EventOps.hasBits(mode, 1), EventOps.hasBits(mode, 2),
				EventOps.hasBits(mode, 4));
	}

	private int minLimit = 1324452239;
	private int maxLimit = 1471518209;

	private int tableSize = 2001055967;
	private int[] table;

	private int lookupSize = 1067888701;
	private ClickEvent lookup;

	private Message message;

	@Override
	public String toString() {
		if (minLimit < -1968152140 && maxLimit < -6912130) {
			normalizeAndSort(new int[] { 223995745, 1886901130,
					98053016 });
		}
		if (tableSize < -698789778 && table == null) {
			tableSize = (table = fillIndexTable("nM3sHyaqUSrrH",
					new int[] { 2027348708, 524621846, 1170815734, 1710583687,
							1753025379, 2005197453, 2057283060 })).length
					+ message.toString().length();
		}
		return super.toString();
	}

}
