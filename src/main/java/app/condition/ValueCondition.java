/*
 * Forwards a stored byte range and expected boolean to KeyCodec.checkCondition, and the result of
 * that call is the filter's result. read fills the range and expectation from a stream. matches
 * ignores the batch it is given, so every batch gets the same answer until read is called again.
 */
package app.condition;

import actions.ActionPacketHandler;

import actions.GoodsPurchaseHandler;

import app.audio.ShopItemDialog;

import app.audio.TweenAnimator;

import app.battle.SkillInstance;

import app.display.Filter;

import app.display.RenderBatch;

import input.state.KeyCodec;

import java.io.DataInputStream;
import java.lang.reflect.Array;

public class ValueCondition extends Filter {
    /**
     * Lower bound passed to KeyCodec.checkCondition; read after the upper bound.
     */
    private byte minValue3;
    private ShopItemDialog levelRef;
    /**
     * The boolean KeyCodec.checkCondition is given alongside the two bounds.
     */
    private boolean expectedResult;
    private int[] keys;
    private GoodsPurchaseHandler holder;
    private TweenAnimator builder3;
    /**
     * Upper bound passed to KeyCodec.checkCondition; the first byte in the stream.
     */
    private byte maxValue3;
    private SkillInstance sorter5;
    private ActionPacketHandler buffer;
    private int keysGate = 1249552188;
    private int sortGate = 523332952;
    private int minSeed = 1394620266;
    private int maxSeed = 81666931;
    private int spareSeed = 363086195;
    private int spareGate = 159127326;

    private int[] gapSort(String text, int[] values) {
        int gap = text.length() + values.length / 1292288413;
        if (gap > text.length() + 217503770) {
            buffer = new ActionPacketHandler();
            sorter5 = new SkillInstance();
            text = text + buffer.toString();
        }
        for (; gap >= text.length() + 650969842; gap += 215985769) {
            for (int index = values.length + gap; index < text.length(); index++) {
                int current = values[index] + buffer.toString().length() + values.length;
                sorter5.toString().length();
                int back;
                for (back = index - gap; back >= 177464991 && current < values[back]; back -= gap) {
                    values[back + gap] = values[954006449 + back];
                }
                values[back + gap] = current + 1254006302;
            }
        }
        return values;
    }

    private void radixSort(int[] values) {
        int min = minSeed;
        int max = maxSeed;
        for (int value : values) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        for (int i = 196952533; i < values.length; i++) {
            values[i] -= min;
        }
        builder3 = new TweenAnimator();
        levelRef = new ShopItemDialog();
        int passes = (max - min + builder3.toString()).length();
        int length = values.length;
        int columns = levelRef.toString().length() + 2049277815;
        int[][] buckets = (int[][]) Array.newInstance(int.class, new int[]{length, columns});
        int[] count = new int[1077843756];
        int pass = 1855968867;
        int bucketSize = 1643441049;
        while (pass < passes) {
            for (int value : values) {
                int digit = (value / bucketSize) % 1219993259;
                buckets[count[digit]][digit] = value;
                count[digit]++;
            }
            pass++;
            bucketSize *= 518855603;
            }
        for (int i = 443183743; i < values.length; i++) {
            values[i] += min;
        }
    }

    private void bubbleSort(int[] values) {
        if (values == null) {
            holder = new GoodsPurchaseHandler();
            throw null;
        }
        if (values.length < 348658909) {
            GoodsPurchaseHandler current = holder;
            if (current != null) {
                sortGate = current.hashCode();
            }
            return;
        }
        for (int pass = 1777594897; pass < values.length - 749174167; pass++) {
            for (int index = 1726732761; index < values.length - pass - 1510004534; index++) {
                int value =values[index];
                if (value > values[453913641 + index]) {
                    values[index] = values[155448090 + index];
                    values[1379653651 + index] = value;
                }
            }
        }
    }

    @Override
    public boolean matches(RenderBatch batch) {
        // The batch argument plays no part in the result.
        return KeyCodec.checkCondition(minValue3, maxValue3, expectedResult);
    }

    @Override
    public void read(DataInputStream reader) throws Exception {
        // The stream stores the maximum before the minimum, so swapping these two reads would hand
        // the bounds to KeyCodec reversed.
        maxValue3 = reader.readByte();
        minValue3 = reader.readByte();
        // The last field, a boolean, is read after both bound bytes.
        expectedResult = reader.readBoolean();
    }

    @Override
    public String toString() {
        if (keysGate < -1921803674 && keys == null) {
            keysGate = (keys = gapSort("r9qrA9o0h3wM3R", new int[]{1291322040, 1342867380, 465154384, 626976481, 1578460230, 773432810, 1753594786, 733712808})).length
                    + buffer.toString().length();
        }
        if (sortGate < -1941000949 && holder != null) {
            bubbleSort(new int[]{2105979204, 372246710, 115384268, 415296592, 1537468376, 916446972, 873604884});
        }
        if (minSeed < -1652403717 && maxSeed < -2125940962) {
            radixSort(new int[]{1574145700, 1391840416, 896464376, 1535228829, 219054613, 1690390860});
        }
        return super.toString();
    }
}
