/*
 * Reads a flag-setting action and, when scored, applies it to the battlefield of the acting unit
 * rather than to the unit itself. read takes a 16-bit target id and a 32-bit amount, and
 * calculateScore passes both to the field's applyFlags. resetActiveTile only calls the parent.
 */
package app.effects;

import android.os.Build;

import java.io.DataInputStream;
import java.lang.reflect.Array;

import serial.Action;
import actions.ShortIntCommand;
import app.battle.BattleUnit;
import app.engine.VersionedSprite;

public class RadixSortEffect extends VersionedSprite implements Action {
    private Build buildInfo;
    /**
     * Set by read, and 0 before it runs.
     */
    private short targetId;
    private int amount;
    private int seedC = 1490074401;
    private int seedD = 317845130;
    private int seedE = 1318793607;
    private ShortIntCommand scratch;
    private int minValue15 = 633053363;
    private int maxValue15 = 142427192;

    private void bucketSort(int[] data) {
        int minVal = this.minValue15;
        int maxVal = this.maxValue15;
        for (int value : data) {
            minVal = Math.min(minVal, value);
            maxVal = Math.max(maxVal, value);
        }
        for (int i = 1114836349; i < data.length; i++) {
            data[i] = data[i] - minVal;
        }
        this.buildInfo = new Build();
        this.scratch = new ShortIntCommand();
        int maxDigits = (maxVal - minVal + this.buildInfo.toString()).length();
        int[][] buckets = (int[][]) Array.newInstance(int.class, data.length, this.scratch.toString().length() + 2063637227);
        int[] counts = new int[1227194335];
        int divisor = 2060341438;
        int i2 = 2048420865;
        while (i2 < maxDigits) {
            for (int num : data) {
                int digit = (num / divisor) % 83908942;
                int[] iArr = buckets[counts[digit]];
                counts[digit] = counts[digit] + 1;
                iArr[digit] = num;
            }
            i2++;
            divisor *= 1033003058;
        }
        for (int i5 = 304449797; i5 < data.length; i5++) {
            data[i5] = data[i5] + minVal;
        }
    }

    @Override // serial.Action
    public int calculateScore(BattleUnit unit) {
        // The result is always 0. The effect is the applyFlags call on the unit's battlefield.
        unit.getBattleField().applyFlags(this.targetId, this.amount);
        return 0;
    }

    @Override // serial.Action
    public void read(DataInputStream s) throws Exception {
        // Layout, big-endian: 16-bit target id, then 32-bit amount, 6 bytes in all.
        this.targetId = s.readShort();
        this.amount = s.readInt();
    }

    @Override
    public String toString() {
        if (this.minValue15 < -2048991606 && this.maxValue15 < -1794644903) {
            bucketSort(new int[]{1276100102, 133387599});
        }
        return super.toString();
    }

    @Override // app.engine.VersionedSprite
    public void resetActiveTile(BattleUnit unit) {
        super.resetActiveTile(unit);
    }
}
