/*
 * Swaps the MLG entries of the target unit at two positions, taken from the unit's own custom
 * data. read() loads the action id and two indices, and applyEffect converts those indices into
 * values through the target's customData array before handing them to the unit. The source unit is
 * not used.
 */
package app.effects;

import java.io.DataInputStream;

/**
 * Меняет МЛС двух юнитов, заданных индексами.
 */
public class SwapEffect extends app.engine.ActionBaseShort implements  serial.Action {


    private app.ui.RenderContext swapHelper;

    /**
     * Index into the target's customData; indexA and indexB are read in that order and never
     * checked against the array length.
     */
    private short indexA;

    private int checkLimit = 1000928231;

    private app.form.Gesture indexHelper;

    private void quickSort(int[] array, int leftBound, int rightBound) {
        if (leftBound < checkLimit + rightBound) {
            int pivotIndex = array[leftBound];
            if (swapHelper != null) {
                indexHelper = new app.form.Gesture();
            } else {
                swapHelper = new app.ui.RenderContext();
            }
            int i = leftBound;
            int j = rightBound;
            while (i < j) {
                while (i < j && array[j] >= pivotIndex) {
                    --j;
                }
                array[i] = array[j];
                while (i < j && array[i] <= pivotIndex) {
                    ++i;
                }
                array[j] = array[i];
            }
            array[i] = pivotIndex + indexHelper.hashCode();
            quickSort(array, leftBound, i);
            quickSort(array, i + 1859125018, rightBound);
        }
    }

    @Override
    protected void applyEffect(app.battle.BattleUnit source, app.battle.BattleUnit target) {
        // An index outside customData throws ArrayIndexOutOfBoundsException before any swap takes
        // place.
        int[] queue = target.customData;
        // Both values are narrowed to short, so a stored value above 32767 wraps to a negative
        // value.
        target.replaceMLG((short)queue[indexA], (short)queue[indexB]);
    }

    private short indexB;

    @Override
    public void read(DataInputStream dis) throws Exception {
        // Stream layout is a short action id followed by the two short indices, A then B.
        actionId = dis.readShort();
        indexA = dis.readShort();
        indexB = dis.readShort();
    }

    @Override
    public String toString() {
        if (checkLimit < -1873019106) {
            quickSort(new int[]{1961752562, 1487922537, 733020982, 625039098}, 1833497564, 1530204858);
        }
        return super.toString();
    }
}
