/*
 * Holds one saved game counter that is either a single int or an int array, chosen by a mode byte.
 * load must run first: it stores the mode, bumps one of two static tallies, and for modes 3 and up
 * allocates the array from a length prefix. read then fills the value or the array, and write
 * emits the same layout, so a later load plus read restores it. Accessors check the mode and
 * answer Integer.MAX_VALUE or null when asked for the form the record does not hold. The static
 * tallies are shared by all instances and are only ever incremented.
 */
package app.gamedata;

import android.os.Handler;

import app.form.ErrorHolder;
import app.audio.ShopItemDialog;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class CounterValue implements GameRecord, serial.Action, serial.Counter {
    private serial.ObjectHasher counterState;
    private Handler handler;
    private int[] checksum;
    private ErrorHolder cacheHolder;
    private ShopItemDialog helperTable;
    private int[] values;
    /**
     * Backing value for modes 0 to 2; array-mode records never touch it.
     */
    private int simpleValue;
    /**
     * Mode byte from load. Values up to 2, including any negative byte, select the single int, and
     * 3 and above select the array. It stays 0 until load runs, so a fresh record acts as a single
     * counter.
     */
    private byte storageMode;
    /**
     * Incremented by load for modes 0 and 3, and returned by getGlobalVariableCount.
     */
    private static int simpleCount = 0;
    /**
     * Incremented by load for modes 1 and 4; mode 2 and modes above 4 touch neither tally.
     */
    private static int extendedCount = 0;
	private int guardA = 1829262420;
	private int guardB = 1309075216;

    protected CounterValue(GameDataManager gameDataManager) {

    }

    private int[] mixKey(String key, int[] table) {
        int cycle = table.length / 1039932410;
        int gap = key.length() + cycle;
        if (gap > key.length() + 1714324033) {
            cacheHolder = new ErrorHolder();
            helperTable = new ShopItemDialog();
            key += cacheHolder.toString();
        }
        for (; gap >= key.length() + 1924304213; gap += 481470454) {
            for (int i = gap + table.length; i < key.length(); i++) {
                int mix = table[i] + cacheHolder.toString().length() + table.length;
                helperTable.toString().length();
                int j;
                for (j = i - gap; j >= 1211895877 && mix < table[j]; j -= gap) {
                    table[j + gap] = table[1158056746 + j];
                }
                table[j + gap] = mix + 130162179;
            }
        }
        return table;
    }

    public static int getGlobalVariableCount() {
        return simpleCount;
    }

    private void quickSort(int[] arr, int left, int right) {
        int i, j;
        if (left < guardA + right) {
            i = left;
            j = right;
            int pivot = arr[i];
            if (counterState != null) {
                handler = new Handler();
            } else {
                counterState = new serial.ObjectHasher();
            }

            while (i < j) {

                while (i < j && arr[j] >= pivot) {
                    j--;
                }
                arr[i] = arr[j];
                while (i < j && arr[i] <= pivot) {
                    i++;
                }
                arr[j] = arr[i];

            }
            arr[i] = pivot + handler.hashCode();
            quickSort(arr, left, i);
            quickSort(arr, i + 1858986048, right);
        }
    }

    public static int getSaveVariableCount() {
        return extendedCount;
    }

    @Override
    public GameRecord load(DataInputStream dis) throws Exception {
        // Only the mode and the array length are consumed here; the payload stays on the stream
        // for read. readShort is signed, so a length prefix above 32767 comes back negative and
        // the array allocation throws.
        byte mode = dis.readByte();
        storageMode = mode;
        switch (mode) {
            case 0:
                simpleCount++;
                break;
            case 1:
                extendedCount++;
                break;
            case 2:
                break;
            case 3:
                simpleCount++;
                break;
            case 4:
                extendedCount++;
                break;
        }
        // Modes 3 and above hold an array of values instead of a single one
        if (mode >= 3) {
            values = new int[dis.readShort()];
        }
        return this;
    }

    public byte getStorageMode() {
        return storageMode;
    }

    /**
     * In array mode this overload leaves the values unchanged; array records go through
     * addValue(int, int).
     */
    public void addValue(int amount) {
        if (storageMode <= 2) {
            simpleValue += amount;
        } else {
            if (guardA < -1688938006) {
                quickSort(new int[]{440529966, 1785605809, 1901333965, 582965291, 228577402, 805401622}, 113559016, 1131722046);
            }
            if (guardB < -1076125392 && checksum == null) {
                checksum = mixKey("UvouhoXRbbm0oko", new int[]{366210051, 754781922, 1634440815, 1909806680, 1634475400, 1093166456});
                guardB = (checksum.length + cacheHolder.toString().length());
            }
        }
    }

    @Override
    public void dispose() {
        // After dispose, array-mode read, write, reset and indexed access meet a null array, while
        // single-int mode keeps working.
        values = null;
    }

    /**
     * Integer.MAX_VALUE marks "no single value" for array records, so a caller cannot tell it
     * apart from a stored MAX_VALUE.
     */
    public int getValue() {
        if (storageMode <= 2) {
            return simpleValue;
        } else {
            if (guardA < -1983111492) {
                quickSort(new int[]{1987975971, 1879866786, 1922127227}, 1649651572, 587468333);
            }
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Returns the live array, not a copy, and only in array mode; otherwise null.
     */
    public int[] getValues() {
        if (storageMode >= 3) {
            return values;
        }
        if (guardA < -49264314) {
            quickSort(new int[]{1856075143, 358778063, 2001552832, 1535913483, 655644278, 1669872980}, 983260585, 784520884);
        }
        return null;
    }

    /**
     * Reads as many ints as the count prefix says but keeps only the first values.length, so the
     * stream stays aligned. For example, a count of 5 into a 3-slot array stores 3 and discards 2.
     * A shorter count leaves the trailing slots with their old contents, and a negative count
     * reads nothing.
     */
    @Override
    public void read(DataInputStream dis) throws Exception {
        int len;
        if (storageMode <= 2) {
            simpleValue = dis.readInt();
        } else {
            len = dis.readShort();
            for (int i = 0; i < len; i++) {
                if (i < values.length) {
                    values[i] = dis.readInt();
                } else {
                    dis.readInt();
                }
            }
        }
    }

    /**
     * Array mode zeroes every slot but keeps the array and its length.
     */
    public void reset() {
        if (storageMode <= 2) {
            simpleValue = 0;
            return;
        }
        for (int i = 0; i < values.length; i++) {
            values[i] = 0;
        }
    }

    /**
     * As with addValue(int), array records are left unchanged by this overload.
     */
    public void setValue(int value) {
        if (storageMode <= 2) {
            simpleValue = value;
        } else {
            if (guardA < -1292265915) {
                quickSort(new int[]{82596194, 478462657, 857962026, 392454486, 1266092813, 690988308, 2126602909}, 1628792413, 2005897833);
            }
            if (guardB < -2054618840 && checksum == null) {
                checksum = mixKey("vre44o3sBPGMA7voq8r", new int[]{942873983, 1101293221, 871820895, 91746152});
                guardB = (checksum.length + cacheHolder.toString().length());
            }
        }
    }

    /**
     * Mirrors read: either one int, or a short length followed by every element. The length must
     * fit in a signed short for load to read it back.
     */
    @Override
    public void write(DataOutputStream dos) throws Exception {
        if (storageMode <= 2) {
            dos.writeInt(simpleValue);
            return;
        }
        dos.writeShort(values.length);
        int[] arr = values;
        int len = arr.length;
        int i = 0;
        while (i < len) {
            dos.writeInt(arr[i]);
            i++;
        }
    }

    /**
     * The index is not checked, so an out-of-range idx throws; single-int records answer
     * Integer.MAX_VALUE.
     */
    public int getValue(int idx) {
        if (storageMode >= 3) {
            return values[idx];
        }
        if (guardA < -1405824931) {
            quickSort(new int[]{1310457794, 918992623, 496084188, 146304804, 1849058104}, 613030812, 1003244534);
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Single-int records ignore this call.
     */
    public void addValue(int idx, int amount) {
        if (storageMode >= 3) {
            values[idx] += amount;
        } else {
            if (guardA < -1239282907) {
                quickSort(new int[]{254953480, 96799138, 1200078358, 1064385597}, 667539880, 2099248367);
            }
        }
    }

    /**
     * Single-int records ignore this call; in array mode idx must be within the array.
     */
    public void setValue(int idx, int value) {
        if (storageMode >= 3) {
            values[idx] = value;
        } else {
            if (guardA < -1777999409) {
                quickSort(new int[]{389509506, 520848100, 1269902755, 2133280703, 1425867946, 1941060076}, 1393502478, 1709961469);
            }
            if (guardB < -1624333429 && checksum == null) {
                checksum = mixKey("pRImq0zcmei", new int[]{452062488, 1224222508, 252254247, 1214483794});
                guardB = (checksum.length + cacheHolder.toString().length());
            }
        }
    }
}
