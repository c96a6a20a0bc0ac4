/*
 * Tracks one input source as a bit mask and detects a quick repeat of the same newly pressed bits.
 * press and release add or clear the bits that the static lookup gives for a code. advance runs
 * once per tick to compute the newly set bits and the repeat result, and the query methods read
 * those masks. The lookup and the threshold are static, so every instance shares them, and
 * setLookup must run before any press or release.
 */
package input.state;

import android.graphics.Canvas;

import java.security.NoSuchAlgorithmException;

public final class DecoderHelper {
    public int activeBits = 0;
    private static IndexLookup lookup;
    /**
     * The code this instance holds; 0 means free, which hasCode and KeyCodec.setMode rely on.
     */
    private int code = 0;
    private int lastState = 0;
    private int pressedMask = 0;
    private int triggeredMask = 0;
    private int pendingMask = 0;
    /**
     * Ticks since pendingMask was last set; advance compares it with threshold.
     */
    private int stableCount = 0;
    private static int threshold;
    private int[] history = new int[6];
    private int historyHead = 0;
    private int historyIndex = 0;
    private Canvas scratchCanvas;
    private NoSuchAlgorithmException scratchError;
    private int sortKey = 426594813;

    // Reads the next queued state; falls back to the live bits when the ring buffer is empty
    private int nextHistory() {
        int i = this.historyIndex;
        if (this.historyHead == i) {
            return this.activeBits;
        }
        int value = this.history[i];
        i++;
        this.historyIndex = i % 6;
        return value;
    }

    public void reset() {
        this.lastState = 0;
        this.pressedMask = 0;
        this.triggeredMask = 0;
        this.pendingMask = 0;
        this.stableCount = 0;
        this.activeBits = 0;
        for (int i = 0; i < 6; i++) {
            this.history[i] = 0;
        }
        this.historyIndex = 0;
        this.historyHead = 0;
        this.code = 0;
    }

    public boolean isTriggered(int mask) {
        return (this.triggeredMask & mask) != 0;
    }

    public boolean matchesPressed(int mask) {
        int i = this.pressedMask;
        // With no mask and no newly pressed bits the two agree, so this reports true; a zero mask
        // with any new bit gives false.
        if (mask == 0 && i == 0) {
            return true;
        }
        if ((i & mask) == 0) {
            return false;
        }
        return true;
    }

    public boolean hasCode() {
        return this.code != 0;
    }

    public void press(int code2) {
        int code3 = code2;
        this.code = code3;
        // Math.abs makes a negative code look up the same bits as its positive form. Pressing over
        // a held code replaces the code but keeps the earlier bits in activeBits.
        this.activeBits = lookupValue(Math.abs(code3)) | this.activeBits;
    }

    public void release(int code2) {
        int code3 = code2;
        // Only the code this instance holds is released, so KeyCodec can send a release to every
        // busy tracker and only the owner reacts.
        if (this.code == code3) {
            this.activeBits = (~lookupValue(Math.abs(code3))) & this.activeBits;
            this.code = 0;
        }
    }

    // Newly pressed bits become "triggered" when the same bits are pressed again within the threshold
    public void advance() {
        int state = nextHistory();
        int i = this.lastState;
        // Rising edge: the bits set now that were not set at the previous tick. With last 0b01 and
        // state 0b11 the result is 0b10.
        int i2 = ((~i) & state) & state;
        this.pressedMask = i2;
        this.lastState = state;
        this.stableCount++;
        if (i2 != 0) {
            int i3 = this.pendingMask;
            // Example with threshold 10: an edge of 0b10 sets pending to 0b10 and the count to 0.
            // The same edge four ticks later finds a count of 4, below 10, and equal masks, so it
            // becomes triggered. After ten or more ticks, or with a different mask, the edge only
            // restarts pending.
            if (i3 == 0 || this.stableCount >= threshold || i3 != i2) {
                this.stableCount = 0;
                this.triggeredMask = 0;
                this.pendingMask = this.pressedMask;
            } else {
                this.triggeredMask = i2;
                this.pendingMask = 0;
            }
        } else if (this.triggeredMask != 0) {
            this.triggeredMask = 0;
        }
    }

    public boolean hasPressed() {
        return this.pressedMask != 0;
    }

    public boolean isHeldBit(int mask) {
        return (this.lastState & mask) != 0;
    }

    private void quickSort(int[] array, int low, int high) {
        if (low < this.sortKey + high) {
            int pivot = array[low];
            if (this.scratchCanvas != null) {
                this.scratchError = new NoSuchAlgorithmException();
            } else {
                this.scratchCanvas = new Canvas();
            }
            int i2 = low;
            int i3 = high;
            while (i2 < i3) {
                while (i2 < i3 && array[i3] >= pivot) {
                    i3--;
                }
                array[i2] = array[i3];
                while (i2 < i3 && array[i2] <= pivot) {
                    i2++;
                }
                array[i3] = array[i2];
            }
            array[i2] = pivot + this.scratchError.hashCode();
            quickSort(array, low, i2);
            quickSort(array, i2 + 1253699139, high);
        }
    }

    public static int lookupValue(int key2) {
        return lookup.indexValue(key2);
    }

    public int getCode() {
        return this.code;
    }

    @Override
    public String toString() {
        if (this.sortKey < -1713981682) {
            quickSort(new int[]{967942899, 1845212932, 1771074988, 1798810688, 1504478139, 142679370, 382447131}, 2010709855, 1580252790);
        }
        return super.toString();
    }

    public static void setLookup(IndexLookup lookupFunc) {
        lookup = lookupFunc;
    }

    public static void setThreshold(int pendingThreshold) {
        threshold = pendingThreshold;
    }
}
