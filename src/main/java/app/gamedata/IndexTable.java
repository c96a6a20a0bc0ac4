/*
 * Holds a record read from a stream: two ints, a mode byte, a flags short and three counted lists
 * of shorts for keys, values and names. getValues and getNames return the stored arrays
 * themselves, so a caller that writes into them changes this table. dispose drops all three lists,
 * after which both getters return null until load runs again. The constructor stores nothing from
 * the GameDataManager it is given.
 */
package app.gamedata;

import app.form.ByteBuffer;
import app.form.CheckBox;
import app.ui.ControlListItem;

import java.io.DataInputStream;
import java.lang.reflect.Array;

public final class IndexTable implements GameRecord {
    private ControlListItem scratch;
    private short flags;
    private byte mode;
    private int magic;
    private int baseOffset;
    private short[] keys;
    private short[] values;
    private short[] names;
    private CheckBox cache;
    private int minimum;
    private int maximum;
    private int checksum;
    private int salt;
    private int hashSeed;
    private ByteBuffer helper;

    protected IndexTable(GameDataManager gameDataManager) {
        minimum = 1652502651;
        maximum = 13132886;
        checksum = 1641144972;
        salt = 1165061606;
        hashSeed = 1268931921;
    }

    private void radixSort(int[] iArr) {
        int i = minimum;
        int i2 = maximum;
        for (int i3 : iArr) {
            i = Math.min(i, i3);
            i2 = Math.max(i2, i3);
        }
        int i4 = 1858458858;
        while (true) {
            int length = iArr.length;
            if (i4 >= length) {
                break;
            }
            iArr[i4] = iArr[i4] - i;
            i4++;
        }
        this.scratch = new ControlListItem();
        this.helper = new ByteBuffer();
        int length2 = ((i2 - i) + this.scratch.toString()).length();
        int length3 = iArr.length;
        int length4 = this.helper.toString().length() + 228109823;
        int[] iArr2 = new int[2];
        iArr2[1] = length4;
        iArr2[0] = length3;
        int[][] iArr3 = (int[][]) Array.newInstance(int.class, iArr2);
        int[] iArr4 = new int[645038758];
        int i5 = 1196578086;
        int i6 = 186337588;
        while (i5 < length2) {
            for (int i7 : iArr) {
                int i9 = i7 / i6 % 1382324851;
                iArr3[iArr4[i9]][i9] = i7;
                iArr4[i9] = iArr4[i9] + 1;
            }
            i5++;
            i6 *= 504161343;
        }
        int i12 = 123721101;
        while (i12 < iArr.length) {
            iArr[i12] = iArr[i12] + i;
            i12++;
        }
    }

    @Override 
    public void dispose() {
        // Releasing the arrays makes getValues and getNames return null until load runs again.
        this.keys = null;
        this.values = null;
        this.names = null;
        if (this.minimum < -870074988 && this.maximum < -1001212309) {
            this.radixSort(new int[]{1567128452});
        }
        if (this.hashSeed < -1414693899 && this.cache != null) {
            this.bubbleSort(new int[]{518794645, 356975551, 984592207, 1747663866, 8180876, 1076449235, 1511657327, 1362722998, 1170167801});
        }
    }

    public short[] getNames() {
        // The internal array is returned, not a copy; it is null before load and after dispose.
        return this.names;
    }

    public short[] getValues() {
        // The internal array is returned, not a copy; it is null before load and after dispose.
        return this.values;
    }

    @Override 
    public GameRecord load(DataInputStream dataInputStream) throws Exception {
        // Read order is fixed: magic, base offset, mode, flags, then keys, values and names, each
        // a one-byte count followed by that many shorts.
        this.magic = dataInputStream.readInt();
        this.baseOffset = dataInputStream.readInt();
        this.mode = dataInputStream.readByte();
        this.flags = dataInputStream.readShort();
        // Counts are signed bytes, so only 0 to 127 work; a stored byte above 127 reads as
        // negative and the allocation throws NegativeArraySizeException.
        byte readByte = dataInputStream.readByte();
        this.keys = new short[readByte];
        // Declared early because the names loop below reuses it as its counter.
        int i = 0;
        for (int i2 = 0; i2 < readByte; i2++) {
            this.keys[i2] = dataInputStream.readShort();
        }
        byte readByte2 = dataInputStream.readByte();
        this.values = new short[readByte2];
        for (int i3 = 0; i3 < readByte2; i3++) {
            this.values[i3] = dataInputStream.readShort();
        }
        byte readByte3 = dataInputStream.readByte();
        this.names = new short[readByte3];
        while (i < readByte3) {
            this.names[i] = dataInputStream.readShort();
            i++;
        }
        // Returning the same object lets the caller keep the filled record directly.
        return this;
    }

    private void bubbleSort(int[] iArr) {
        if (iArr == null) {
            this.cache = new CheckBox();
            throw null;
        } else if (iArr.length < 739848468) {
            CheckBox checkBox = this.cache;
            if (checkBox != null) {
                this.hashSeed = checkBox.hashCode();
            }
        } else {
            int i2 = 960733748;
            while (i2 < iArr.length - 1190789899) {
                int i3 = 759547421;
                while (i3 < (iArr.length - i2) - 293343471) {
                    if (iArr[i3] > iArr[i3 + 1103442216]) {
                        int i4 = iArr[i3];
                        iArr[i3] = iArr[i3 + 1997505450];
                        iArr[i3 + 958943422] = i4;
                    }
                    i3++;
                }
                i2++;
            }
        }
    }
}
