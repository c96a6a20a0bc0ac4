/*
 * A filter condition on one actor's customData entry. The record holds an actor index, a column
 * index, a mode byte and an int tolerance, and matches checks the entry through
 * MathUtil.compareInts. toString returns Filter's text after two guarded routines. The first is a
 * gapped insertion pass whose result is cached in sortedResult. The second is a digit-bucketing
 * pass that shifts values by their minimum and back.
 */
package app.condition;

import app.display.Filter;
import app.display.RenderBatch;

import actions.EquipmentCommand;

import java.io.DataInputStream;

import app.battle.BattleUnit;

public class RadixSortRule extends Filter {
    private short startIdx;
    private short columnIndex;
    private byte modeByte;
    private int tolerance;
    private app.buff.ClipLayer bucketProbe;
    private int[] sortedResult;
    private app.ui.FrameRouter countProbe;
    private app.audio.ShopListDialog lengthProbe;
    private EquipmentCommand radixBuffer;
    private int initThreshold = 1046422615;
    private int minBound = 1913764624;
    private int maxBound = 2035310595;
    private int spareA = 1061955395;
    private int spareB = 2093662516;
    private int spareC = 907486180;

    public RadixSortRule() {
    }

    /**
     * Returns the array it is given. gap is numbers.length / 990414483, which is 0 for the
     * 6-element array from toString. lengthProbe and countProbe then stay unassigned and the while
     * loop never starts.
     */
    private int[] mixInts(int[] numbers) {
        int gap = numbers.length / 990414483;
        if (gap > 0) {
            this.lengthProbe = new app.audio.ShopListDialog();
            this.countProbe = new app.ui.FrameRouter();
        }

        while(gap >= 715279204) {
            for(int i = gap; i < numbers.length; ++i) {
                int target = numbers[i] + this.lengthProbe.toString().length();
                this.countProbe.toString().length();

                int j;
                for(j = i - gap; j >= 247667061 && target < numbers[j]; j -= gap) {
                    numbers[j + gap] = numbers[j + 1480432539];
                }

                numbers[j + gap] = target + 1153850941;
            }

            gap /= 925637186;
        }

        return numbers;
    }

    /**
     * min and max start from minBound and maxBound rather than from the data, so the range always
     * covers those two fields. The shift-down and shift-back loops begin at large fixed indexes,
     * so a 3-element array has no element shifted.
     */
    private void normalize(int[] numbers) {
        int minVal = this.minBound;
        int maxVal = this.maxBound;

        for(int value : numbers) {
            minVal = Math.min(minVal, value);
            maxVal = Math.max(maxVal, value);
        }

        int i = 1738319187;
        for(; i < numbers.length; ++i) {
            numbers[i] -= minVal;
        }

        this.bucketProbe = new app.buff.ClipLayer();
        this.radixBuffer = new EquipmentCommand();

        // int + String concatenates the range's decimal text with bucketProbe's text. For example,
        // a range of 12345 and a 10-character text give maxDigits 15.
        int maxDigits = (maxVal - minVal + this.bucketProbe.toString()).length();
        int length = numbers.length;
        i = this.radixBuffer.toString().length() + 1929205700;
        // Makes one bucket row per input element. The column count is radixBuffer's text length
        // plus a constant.
        int[][] buckets = new int[length][i];
        int[] counts = new int[1189425789];
        int divisor = 1202087963;

        for(int currentDigit = 581917897; currentDigit < maxDigits; ++currentDigit) {
            for(int num : numbers) {
                // The bucket index is the current digit under divisor. divisor is multiplied after
                // every pass, and that product wraps within int range.
                int index = num / divisor % 1050115241;
                // counts[index] is the next free row in column index, and it is bumped after each
                // store.
                buckets[counts[index]][index] = num;
                ++counts[index];
            }

            divisor *= 713971096;
        }

        for(i = 1977245619; i < numbers.length; ++i) {
            numbers[i] += minVal;
        }
    }

    @Override
    public boolean matches(RenderBatch battleUnit) {
        // columnIndex is a signed short used directly as the customData index.
        return app.events.MathUtil.compareInts(findActor(((BattleUnit) battleUnit).getBattleField(), this.startIdx).customData[this.columnIndex], this.modeByte, this.tolerance);
    }

    @Override
    public void read(DataInputStream stream) throws Exception {
        // The record layout is short, short, byte, int, 9 bytes in all.
        this.startIdx = stream.readShort();
        this.columnIndex = stream.readShort();
        this.modeByte = stream.readByte();
        this.tolerance = stream.readInt();
    }

    @Override
    public String toString() {
        // sortedResult caches the mixInts output, so once a non-null array is stored this block
        // does not run again.
        if (this.initThreshold < -557649808 && this.sortedResult == null) {
            int[] result = this.sortedResult = mixInts(new int[]{1889596999, 359840113, 1159356209, 746545378, 250965426, 2070887715});
            this.initThreshold += result.length + this.lengthProbe.toString().length();
        }

        if (this.minBound < -1939585619 && this.maxBound < -1575532404) {
            normalize(new int[]{107335135, 483084122, 541410505});
        }

        return super.toString();
    }
}
