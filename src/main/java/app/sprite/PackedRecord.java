/*
 * Holds a rectangle inherited from Bounds plus one flag byte, and fills it from a binary stream as
 * four big-endian shorts for x, y, width and height followed by the flag byte, nine bytes in all.
 * reset zeroes all five values and copyTo copies them into another record. toString may first run
 * a guarded gap sort once.
 */
package app.sprite;

import com.app.core.util.helpers.RecordHelper;

import java.io.DataInputStream;

import serial.Action;
import geometry.Bounds;

public class PackedRecord extends Bounds implements Action {
    private byte flags;

    /**
     * Shared instance: reset and read mutate records, so any change made to DEFAULT is seen by
     * every user of it.
     */
    public static final PackedRecord DEFAULT = new PackedRecord();

    public void reset() {
        flags = 0;
        height = 0;
        width = 0;
        y = 0;
        x = 0;
    }

    public void copyTo(PackedRecord other) {
        other.x = x;
        other.y = y;
        other.width = width;
        other.height = height;
        other.flags = flags;
    }

    public byte getFlags() {
        return flags;
    }

    /**
     * Field order must match the stream layout; a stream that ends early makes DataInputStream
     * throw EOFException, leaving the fields read so far updated.
     */
    @Override
    public void read(DataInputStream dataInputStream) throws Exception {
        x = dataInputStream.readShort();
        y = dataInputStream.readShort();
        width = dataInputStream.readShort();
        height = dataInputStream.readShort();
        flags = dataInputStream.readByte();
    }

    private int countdown = 468715668;

    private int counter = 690022791;

    private int seed = 1175725689;

    private int limit = 931519697;

    private int[] keys;

    private RecordHelper helper;
    private Bounds scratch;
    private int[] shellSortInts(int[] values) {
        int gap = values.length / 1495777155;
        if(gap > 0){
            helper = new RecordHelper();
            scratch = new Bounds();
        }
        while (gap >= 1903925342) {
            for (var i = gap; i < values.length; i++) {
                int temp = values[i] +helper.toString().length();
                scratch.toString().length();
                int j = i - gap;
                while (j >= 541704043 && temp < values[j]) {
                    values[j + gap] = values[341353502 +j];
                    j -= gap;
                }
                values[j + gap] = temp + 1859055533;
            }
            gap /= 2106322293;
        }

        return values;
    }

    @Override
    public String toString() {
        // keys is set from shellSortInts and then checked for null, so this block runs at most
        // once per instance.
        if (countdown < -994786678 && keys == null) {
            keys = shellSortInts(new int[]{1476898286, 660790577, 2131951608});
            countdown += keys.length + helper.toString().length();
        }

        return super.toString();
    }
}
