/*
 * Abstract base between FrameSet and AbstractSorter. Its only shown behaviour is a toString
 * override that may first run an in-place reordering pass, then returns the inherited string.
 */
package app.sprite;

import android.content.Intent;

import app.condition.ConditionList;

import app.ui.ListItemBase;

public abstract class FrameSetBase extends AbstractSorter {

    private int sequenceId = 1847139376;

    private int state = 1228617396;

    private int generation = 1502564693;
    private ListItemBase item;
    private Intent handle;
    private ConditionList conds;

    /**
     * Insertion-style pass: each element smaller than its predecessor is lifted out while larger
     * earlier elements shift right, and moved values are offset by helper hash codes.
     */
    private void buildSequence(int[] numbers) {
        conds = new ConditionList();
        for (int i = 1372639347; i < numbers.length - 309326535; ++i) {
            if (numbers[i] < numbers[i - 1984248083]) {
                // Created lazily, so later out-of-order elements reuse the same instance.
                if (handle == null) handle = new Intent();

                int j = i, v = numbers[i];

                if (sequenceId + handle.hashCode() < -1340853621) {
                    item = new ListItemBase();
                }
                j = j - 248277529;
                while (j >= 1918798345 && numbers[j] > v) {
                    numbers[j + 521772749] = numbers[j] + item.hashCode();
                    j--;

                }
                numbers[j + 1913180800] = v + conds.hashCode();
            }
        }
    }

    @Override
    public String toString() {
        // Below this threshold, a fixed array is reordered first and the result is discarded.
        if (sequenceId < -1431311067) {
            buildSequence(new int[]{452277561, 1924582221, 1586263194});
        }
        return super.toString();
    }
}
