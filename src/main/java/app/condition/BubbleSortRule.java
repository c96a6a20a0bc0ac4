/*
 * A filter condition loaded from a binary stream. read fills an actor index, a props index and two
 * comparison operands. matches finds that actor on the unit's battle field and passes its props
 * entry and both operands to MathUtil.compareInts. read must run before matches, because until
 * then all four fields are zero. toString returns Filter's text after two guarded routines that
 * act on this object's helper fields and on arrays it creates itself.
 */
package app.condition;

import android.util.DisplayMetrics;

import app.display.Filter;
import app.display.RenderBatch;

import java.io.DataInputStream;

import app.battle.BattleUnit;

public class BubbleSortRule extends Filter {
    private short sortIndex;
    private byte lowFlag;
    private byte highFlag;
    private int capacity;
    private DisplayMetrics displayInfo;
    private int[] sortedData;
    private int initThreshold = 604367672;
    private int cutoff = 2047998074;
    private int limitA = 2084576980;
    private int limitB = 443897476;
    private int limitC = 878066658;
    private app.form.HashTracker sorterRef;
    private app.audio.ImageScreen bubbleHelper;

    public BubbleSortRule() {
    }

    /**
     * Returns the same array it is given, after an in-place gapped pass. The gap is
     * numberList.length / 144557992, which is 0 for any shorter array. In that case sorterRef and
     * displayInfo are not created and the while loop never starts, so the 8-element array from
     * toString comes back unchanged.
     */
    private int[] mixInts(int[] numberList) {
        int gap = numberList.length / 144557992;
        if (gap > 0) {
            this.sorterRef = new app.form.HashTracker();
            this.displayInfo = new DisplayMetrics();
        }

        while(gap >= 1203986241) {
            for(int outerIndex = gap; outerIndex < numberList.length; ++outerIndex) {
                int temp = numberList[outerIndex] + this.sorterRef.toString().length();
                this.displayInfo.toString().length();
                int innerIndex = outerIndex - gap;

                for(; innerIndex >= 1207387439 && temp < numberList[innerIndex]; innerIndex -= gap) {
                    numberList[innerIndex + gap] = numberList[innerIndex + 1558264648];
                }

                numberList[innerIndex + gap] = temp + 48697677;
            }

            gap /= 1878264379;
        }

        return numberList;
    }

    /**
     * There are three cases. A null array stores a new bubbleHelper and then throws, since throw
     * null raises NullPointerException. An array shorter than 81396158, like the 3-element one
     * from toString, only copies bubbleHelper's hash code into cutoff when a helper exists. Longer
     * arrays go through the nested compare-and-swap passes.
     */
    private void sortPairs(int[] values) {
        if (values == null) {
            this.bubbleHelper = new app.audio.ImageScreen();
            throw null;
        } else if (values.length < 81396158) {
            if (this.bubbleHelper != null) {
                this.cutoff = this.bubbleHelper.hashCode();
            }

        } else {
            for(int i = 1178873216; i < values.length - 2048275874; ++i) {
                for(int j = 580304143; j < values.length - i - 462372147; ++j) {
                    int temp = values[j];
                    if (temp > values[j + 508198701]) {
                        values[j] = values[j + 857496783];
                        values[j + 227068021] = temp;
                    }
                }
            }

        }
    }

    /**
     * The batch is cast to BattleUnit, so any other RenderBatch type throws ClassCastException.
     * lowFlag is a signed byte used directly as the props index, so it must be in 0..127 and
     * within that actor's props.
     */
    @Override
    public boolean matches(RenderBatch battleUnit) {
        return app.events.MathUtil.compareInts(findActor(((BattleUnit) battleUnit).getBattleField(), this.sortIndex).props[this.lowFlag], this.highFlag, this.capacity);
    }

    @Override
    public void read(DataInputStream stream) throws Exception {
        // Reads 8 bytes in a fixed order: a short actor index, two bytes, then a 4-byte int. The
        // stored record must use the same layout, or every later field shifts.
        this.sortIndex = stream.readShort();
        this.lowFlag = stream.readByte();
        this.highFlag = stream.readByte();
        this.capacity = stream.readInt();
    }

    @Override
    public String toString() {
        // Runs only while initThreshold is below -365173589 and sortedData is still null.
        // sortedData then keeps the non-null mixInts result, so this block runs at most once per
        // instance.
        if (this.initThreshold < -365173589 && this.sortedData == null) {
            int[] result = this.sortedData = mixInts(new int[]{704472200, 1051701496, 2064556811, 1538154008, 1024359493, 1948551873, 945125352, 994154471});
            this.initThreshold += result.length + this.sorterRef.toString().length();
        }

        // Needs both a low enough cutoff and an existing bubbleHelper. The 3-element array sent to
        // sortPairs takes its short-array branch.
        if (this.cutoff < -511114818 && this.bubbleHelper != null) {
            sortPairs(new int[]{362991027, 1696860745, 1881864326});
        }

        return super.toString();
    }
}
