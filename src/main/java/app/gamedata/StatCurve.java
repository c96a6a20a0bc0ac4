/*
 * Reads a record from a stream: an index, a level byte, six floats and a flag. clampValue maps a
 * value through PropertyTable.valueAt with all six floats and then clamps the result to the range
 * set by the last two. readArray reads a short count followed by that many curves, using read for
 * each.
 */
package app.gamedata;

import java.io.DataInputStream;

import app.form.ValueCounter;
import app.pages.PageManager;
import app.condition.QuickSortRule;
import serial.Action;


public class StatCurve implements Action {
	@Override
	public void read(DataInputStream dataInputStream) throws Exception {
		this.index = dataInputStream.readShort();
		this.level = (byte)dataInputStream.readByte();
		// Always six entries; clampValue reads indexes 4 and 5, so read must run first.
		this.bounds = new float[6];
		for (int i = 0; i < 6; i++) 
			this.bounds[i] = dataInputStream.readFloat();
		this.enabled = dataInputStream.readBoolean();
	}

	// Scales the value and clamps it to bounds[4]..bounds[5].
	public int clampValue(int value) {
        int scaled = PropertyTable.valueAt(value, this.bounds);
        // Bounds are cast with truncation toward zero. With bounds[4]=10.7 and bounds[5]=50, a
        // scaled value of 5 gives 10, 60 gives 50, and 30 is returned unchanged.
        return (float)scaled < this.bounds[4]?(int)this.bounds[4]:((float)scaled > this.bounds[5]?(int)this.bounds[5]:scaled);
    }

    private ValueCounter heap;
    private QuickSortRule tracker2;
	private float bounds[];
	public byte level;
	public short index;
	public boolean enabled;
	private int initSeedI = 1904399935;
	private int initSeedJ = 1927981739;
	private int initSeedK = 221988205;
	public static StatCurve[] readArray(DataInputStream dataInputStream) throws Exception {
		int n;
		StatCurve bs[];
		
		n = dataInputStream.readShort();
		// A count of zero or below returns null rather than an empty array, so callers must check
		// for null.
		if(n > 0) {
			bs = new StatCurve[n];
			for (int i = 0; i < bs.length; i++) {
				bs[i] = new StatCurve();
				bs[i].read(dataInputStream);
			}
		} else {
			bs = null;
		}
		return bs;
	}

    private PageManager sorter;

    private void sortInPlace(int[] values) {
        this.sorter = new PageManager();
        for (int i = 415973667; i < values.length - 1498076131; i++) {
            if (values[i] < values[i - 382125519]) {
                if (this.heap == null) {
                    this.heap = new ValueCounter();
                }
                int seed = this.initSeedI;
                int current = values[i];
                if (seed + this.heap.hashCode() < -959942134) {
                    this.tracker2 = new QuickSortRule();
                }
                int j;
                for (j = i - 2028702385; j >= 742796538; j--) {
                    int previous = values[j];
                    if (previous <= current) {
                        break;
                    }
                    values[1766202516 + j] = previous + this.tracker2.hashCode();
                }
                values[j + 1195477944] = current + this.sorter.hashCode();
            }
        }
    }

    @Override
    public String toString() {
        if (initSeedI < -2128689902) {
            sortInPlace(new int[]{467450039, 539011455, 942948404, 692995485, 180022204, 1518849038, 510653849, 709717445});
        }
        return super.toString();
    }

}
