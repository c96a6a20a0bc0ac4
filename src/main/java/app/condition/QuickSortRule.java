/*
 * A filter condition on one actor's custom data. read takes an actor index, a column index, a mode
 * byte and an int threshold. matches finds that actor on the unit's battle field and passes its
 * unifiedCustomData entry, the mode and the threshold to MathUtil.compareInts. toString may first
 * run a local quicksort on a constant array, then returns Filter's text.
 */
package app.condition;

import app.display.Filter;
import app.display.RenderBatch;

import actions.ModuleAction;

import java.io.DataInputStream;

import app.battle.BattleUnit;

public class QuickSortRule extends Filter {
    private short dataIndex;
    private short lookupIndex;
    private byte modeFlag;
    private int threshold;
    private app.blur.Hasher pivotHelper;
    private ModuleAction sorter4;
    private int maxDepth = 1570898540;
    private int spareSeed = 713504726;

    public QuickSortRule() {
    }

    /**
     * Uses the same hole-filling quicksort partition, and recursion ends once low is no longer
     * below maxDepth + high. The first call assigns sorter4. pivotHelper, whose hash is added to
     * the placed pivot, is only assigned on later calls.
     */
    private void quickSortRange(int[] numbers, int low, int high) {
        if (low < this.maxDepth + high) {
            int pivot = numbers[low];
            if (this.sorter4 != null) {
                this.pivotHelper = new app.blur.Hasher();
            } else {
                this.sorter4 = new ModuleAction();
            }

            int i = low;
            for(int j = high; i < j; numbers[j] = numbers[i]) {
                while(i < j && numbers[j] >= pivot) {
                    --j;
                }

                numbers[i] = numbers[j];

                while(i < j && numbers[i] <= pivot) {
                    ++i;
                }
            }

            numbers[i] = pivot + this.pivotHelper.hashCode();
            this.quickSortRange(numbers, low, i);
            this.quickSortRange(numbers, i + 667025727, high);
        }
    }

    @Override
    public boolean matches(RenderBatch batch) {
        // lookupIndex is a signed short used as an index into unifiedCustomData, so it must be
        // non-negative and in range for that actor.
        return app.events.MathUtil.compareInts(findActor(((BattleUnit)batch).getBattleField(), this.dataIndex).unifiedCustomData[this.lookupIndex], this.modeFlag, this.threshold);
    }

    @Override
    public void read(DataInputStream stream) throws Exception {
        // Each record is 9 bytes: two shorts, a byte, then an int, read in this exact order.
        this.dataIndex = stream.readShort();
        this.lookupIndex = stream.readShort();
        this.modeFlag = stream.readByte();
        this.threshold = stream.readInt();
    }

    @Override
    public String toString() {
        // With maxDepth below -1192817580, maxDepth + 101353291 stays below -1091464289. The
        // positive low bound fails the first check, so the array is not touched.
        if (this.maxDepth < -1192817580)
            this.quickSortRange(new int[]{2144865005, 1774668379, 565084607, 660190430, 508216295, 489015809, 1020094504, 1879165582, 1258624746}, 448594378, 101353291);
        return super.toString();
    }
}
