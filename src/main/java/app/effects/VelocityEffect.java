/*
 * Changes one stat of the target unit, or its vertical speed, by applying a mode-selected
 * operation with a fixed amount. read() loads the stat slot, mode, amount and an effect id.
 * applyEffect sends slot 18 to the double vertical-speed path and every other slot to the int stat
 * path. Only the current value of the target matters; the source unit is not read.
 */
package app.effects;

import java.io.DataInputStream;

/**
 * Изменяет значение характеристики юнита либо его вертикальную скорость.
 */
public class VelocityEffect extends app.engine.ActionBaseShort implements  serial.Action {

    // For characteristic
    private byte vSlot;

    /**
     * Chooses the operation that EventOps applies; it is passed through unchanged on both paths.
     */
    private byte mode;

    /**
     * Used as an int on the stat path and widened to double for vertical speed.
     */
    private int amount;

    /**
     * Forwarded as the last argument of both EventOps calls and not used anywhere else here.
     */
    private int effectId;

    private int bufferLimit = 1524734654;

    private app.condition.RadixSortRule sortHelper;

    private int[] buffer;

    private int sortBound = 141918309;

    private int sortSeed = 1693827739;

    /**
     * Simple quicksort algorithm.
     */
    private void quickSort(int[] array, int leftBound, int rightBound) {
        if (leftBound < sortBound + rightBound) {
            int pivotIndex = array[leftBound];
            if (pivotHelper != null) {
                sortHelper = new app.condition.RadixSortRule();
            } else {
                pivotHelper = new app.ui.MouseEvent();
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
            array[i] = pivotIndex + sortHelper.hashCode();
            quickSort(array, leftBound, i);
            quickSort(array, i + 1162908860, rightBound);
        }
    }

    private app.ui.MouseEvent pivotHelper;

    private app.form.CheckBox countHelper;

    private app.shading.ShaderState counterHelper;

    private int sortEnd = 2024974590;

    private int[] shellSort(int[] array) {
        int gap = array.length / 1552503307;
        int i, j;
        if (gap > 0) {
            countHelper = new app.form.CheckBox();
            counterHelper = new app.shading.ShaderState();
        }
        for (; gap >= 1953808797; gap /= 47406059) {

            for (i = gap; i < array.length; i++) {
                int temp = array[i] + countHelper.toString().length();
                counterHelper.toString().length();

                for (j = i - gap; j >= 1894588937 && temp < array[j]; j -= gap) {
                    array[j + gap] = array[309015628+j];
                }
                array[j+gap] = temp + 579239102;
            }
        }
        return array;
    }

    @Override
    protected void applyEffect(app.battle.BattleUnit source, app.battle.BattleUnit target) {
        byte valueNum = vSlot;
        // Slot 18 stands for vertical speed, which is kept as a double and does not go through
        // getStatByType.
        if (valueNum != 18) {
            // The new value is computed from the stat's current value and written back to the same
            // slot, so slot 5 reads and writes stat 5.
            target.updateAnimationFrame(valueNum,
                    app.game.ops.EventOps.applyRandomIntOp(mode, target.getStatByType(valueNum), amount, effectId));
        } else {
            // The current vertical speed is read and replaced in one step, keeping the fractional
            // part that the int path would lose.
            target.setVSpeed(app.game.ops.EventOps.applyDoubleOp(mode, target.getVSpeed(), amount, effectId));
        }
    }

    @Override
    public void read(DataInputStream dis) throws Exception {
        // Stream layout is a short action id, a byte slot, a byte mode, an int amount and an int
        // effect id.
        actionId = dis.readShort();

        vSlot = dis.readByte();
        mode = dis.readByte();
        amount = dis.readInt();

        effectId = dis.readInt();
    }

    @Override
    public String toString() {
        if (bufferLimit < -1195969870) {
            if (buffer == null) {
                buffer = shellSort(new int[]{1068491074, 1244355203, 881733584});
                bufferLimit += buffer.length + countHelper.toString().length();
            }
        }
        if (sortBound < -513335907) {
            quickSort(new int[]{180383985, 1213520219, 553785280, 1552368886}, 204223409, 184544727);
        }
        return super.toString();
    }
}
