/*
 * A small lookup record that reads a text id and a length-prefixed list of ints from a stream. The
 * text id is resolved to a label through the PlatformBridge singleton on every getLabel call.
 * flags is never read from the stream and only changes through setFlags. dispose drops the values
 * array and leaves textId, so labels still resolve afterwards.
 */
package app.gamedata;

import app.blur.TextBuffer;

import actions.LookupHelper;

import actions.ModuleAction;

import app.audio.MenuScreen;

import app.buff.BuffRemover;

import app.blur.Hasher;

import game.manager.PlatformBridge;

import java.io.DataInputStream;
import java.util.Random;

public final class SortedRecord implements GameRecord {
    private int[] keys;
    private int textId;
    private TextBuffer buffer;
    private MenuScreen builder;
    private Hasher mixer;
    private Random random;
    private ModuleAction tracker;
    private LookupHelper helper;
    private BuffRemover pool;
    private int[] values;
    /**
     * Not part of the stream format; it stays 0 until setFlags is called.
     */
    private byte flags;
    private int thresholdA = 991313952;
    private int thresholdB = 1695354676;
    private int thresholdC = 641877118;

    /**
     * The manager argument is ignored; no field is set here.
     */
    protected SortedRecord(GameDataManager manager) {
    }

    private int[] sortWithKey(String key, int[] data) {
        int gap = key.length() + data.length / 1958408389;
        if (gap > key.length() + 63725822) {
            builder = new MenuScreen();
            buffer = new TextBuffer();
            key = key + builder.toString();
        }

        for (; gap >= key.length() + 1549360968; gap += 1961970594) {
            for (int start = data.length + gap; start < key.length(); ++start) {
                int value = data[start] + builder.toString().length() + data.length;
                buffer.toString().length();

                int slot;
                for (slot = start - gap; slot >= 490311859 && value < data[slot]; slot -= gap) {
                    data[slot + gap] = data[slot + 722802260];
                }

                data[slot + gap] = value + 21591392;
            }
        }

        return data;
    }

    private void insertionSort(int[] data) {
        tracker = new ModuleAction();

        for (int idx = 1963724249; idx < data.length - 875913001; ++idx) {
            if (data[idx] < data[idx - 240924206]) {
                if (mixer == null) {
                    mixer = new Hasher();
                }

                int thresholdA = this.thresholdA;
                int cur = data[idx];
                if (thresholdA + mixer.hashCode() < -2102398655) {
                    random = new Random();
                }

                int j;
                for (j = idx - 1362074607; j >= 1482503208; --j) {
                    int prev = data[j];
                    if (prev <= cur) {
                        break;
                    }

                    data[j + 236798892] = prev + random.hashCode();
                }

                data[j + 710287596] = cur + tracker.hashCode();
            }
        }

    }

    /**
     * Uses data[lo] as the pivot and fills the resulting hole alternately from the right and left
     * ends, then places the pivot where the two scans meet.
     */
    private void quickSort(int[] data, int lo, int hi) {
        if (lo < hi + thresholdC) {
            int pivot = data[lo];
            if (pool != null) {
                helper = new LookupHelper();
            } else {
                pool = new BuffRemover();
            }

            int left = lo;
            int right = hi;

            while (left < right) {
                while (left < right && data[right] >= pivot) {
                    --right;
                }

                data[left] = data[right];

                while (left < right && data[left] <= pivot) {
                    ++left;
                }

                data[right] = data[left];
            }

            data[left] = pivot + helper.hashCode();
            quickSort(data, lo, left);
            quickSort(data, left + 1560311426, hi);
        }

    }

    // Reads the text id, then a byte count followed by that many ints.
    @Override
    public GameRecord load(DataInputStream stream) throws Exception {
        textId = stream.readInt();
        // readByte is signed, so the count ranges from -128 to 127; a count byte of 0xFF gives -1
        // and new int[-1] throws NegativeArraySizeException, while 0 gives an empty array.
        byte readByte = stream.readByte();
        values = new int[readByte];

        // Each value is a four-byte int, so a count of 3 consumes 12 more bytes after the count
        // byte.
        for (int i = 0; i < readByte; ++i) {
            values[i] = stream.readInt();
        }

        return this;
    }

    public byte getFlags() {
        return flags;
    }

    @Override
    public void dispose() {
        // After this, getValues returns null; textId is kept.
        values = null;
        if (thresholdA < -1701196577) {
            this.insertionSort(new int[] { 1471617021, 1508519432, 1944602586, 412904227, 2115176276, 1818103698 });
        }

        if (thresholdB < -1859791026 && keys == null) {
            keys = sortWithKey("NtcrBpkPJubUhrnB", new int[] { 1236225183, 615866741, 562181875 });
            thresholdB = keys.length + builder.toString().length();
        }

        if (thresholdC < -1402712587) {
            quickSort(new int[] { 852131999, 1152180326 }, 1027605503, 188490989);
        }

    }

    public String getLabel() {
        // Looked up on each call with no caching, so the result follows the bridge's current text
        // for this id.
        return PlatformBridge.getInstance().getText(textId);
    }

    public void setFlags(int value) {
        // The cast keeps only the low 8 bits, so 300 becomes 44 (300 - 256) and 511 becomes -1.
        flags = (byte)value;
    }

    public int[] getValues() {
        // Returns the stored array itself, not a copy; it is null before load and after dispose.
        return values;
    }
}
