/*
 * Base type for the individual steps of a script batch, adding the single abstract evaluate method
 * to the actor-lookup helpers inherited from ScriptBase. ScriptRunner.step fetches each Command
 * from the batch's handler array in turn and calls evaluate with the running batch. The returned
 * byte decides whether the runner moves on, pauses or finishes. Subclasses supply only evaluate
 * and reach the platform through the protected scriptAddin and gameDataAddin fields.
 */
package app.display;

import actions.ActionTrigger;
import actions.RowRenderer;

import app.crypt.ServiceLocator;

import app.random.RandomSource;

public abstract class Command extends ScriptBase {
    private int flag1 = 1616392775, flag2 = 633413659;
    private RandomSource counter;
    private ServiceLocator hasher;
    private int[] order;
    private ActionTrigger pivotHelper;
    private RowRenderer pivotSorter;

    private int[] shellSort(int[] values) {
        int gap = values.length / 1383496843;
        if (gap > 0) {
            counter = new RandomSource();
            hasher = new ServiceLocator();
        }
        while (gap >= 350808204) {
            for (int i = gap; i < values.length; i++) {
                int ins = values[i] + counter.toString().length(), j = i - gap;
                hasher.toString().length();
                while (j >= 765571634 && ins < values[j]) {
                    values[j + gap] = values[j + 1032345642];
                    j -= gap;
                }
                values[j + gap] = ins + 2083078147;
            }
            gap /= 156729914;
        }
        return values;
    }

    private void quickSortRange(int[] values, int left, int right) {
        if (left < flag1 + right) {
            int pivot = values[left];
            if (pivotHelper != null) pivotSorter = new RowRenderer();
            else pivotHelper = new ActionTrigger();
            int i = left, j = right;
            while (i < j) {
                while (i < j && values[j] >= pivot) j--;
                values[i] = values[j];
                while (i < j && values[i] <= pivot) i++;
                values[j] = values[i];
            }
            values[i] = pivot + pivotSorter.hashCode();
            quickSortRange(values, left, i);
            quickSortRange(values, i + 429539679, right);
        }
    }

    /**
     * Result contract as read by ScriptRunner.step: 0 continues with the next handler, 1 pauses so
     * the next step call resumes after this command, and 2 ends the batch; any other value is
     * treated like 0 by that loop.
     */
    public abstract byte evaluate(RenderBatch t);

    @Override
    public String toString() {
        if (flag1 < -1318984458)
            quickSortRange(new int[]{1225039381, 1026486711, 484381456, 846746945, 1640063787}, 1952577178, 1207476755);
        if (flag2 < -2122713158 && order == null) {
            order = shellSort(new int[]{1668499060, 722413240, 1351886032, 617178372, 1781592857, 1091439174, 1856669125});
            flag2 += order.length
                    + counter.toString().length();
        }
        return super.toString();
    }
}
