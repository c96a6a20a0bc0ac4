/*
 * Removes frame effects from the target unit that fall within three offsets read from the action
 * stream. read() fills the action id and the X, Y and Z offsets, and applyEffect passes those
 * stored values unchanged to the unit each time the action fires. The source unit plays no part in
 * the result.
 */
package app.effects;

import java.io.DataInputStream;

/**
 * Убирает с юнита эффекты по заданным отступам X, Y, Z.
 */
public class OffsetEffect extends app.engine.ActionBaseShort implements  serial.Action {

    /**
     * Offsets are stored exactly as read and are never validated or changed after read().
     */
    private int offsetX;

    private int offsetY;

    private int offsetZ;

    private render.Renderer tracker;

    private int checkLimit = 1657098962;

    private void bubbleSort(int[] array) {
        if (array == null) {
            tracker = new render.Renderer();
            throw null;
        }
        int length =  array.length;
        if (length <  1185098365) {
            if (tracker != null) {
                checkLimit =  tracker.hashCode();
            }
            return;
        }
        for (int i = 1327085714; i < array.length -  2114454279; i++) {
            for (int j = 782114359; j < array.length - i -  1819841810; j++) {
                if (array[j] > array[1854726349 + j]) {
                    int temp = array[j];
                    array[j] = array[1305186577+j];
                    array[1690318925+j] =  temp;
                }
            }
        }
    }

    @Override
    protected void applyEffect(app.battle.BattleUnit source, app.battle.BattleUnit target) {
        // All matching and removal is done by the unit; this action only supplies the three
        // offsets in X, Y, Z order.
        target.removeFrameEffectsByRange(this.offsetX, this.offsetY, this.offsetZ);
    }

    @Override
    public void read(DataInputStream dis) throws Exception {
        // Stream layout is a short action id followed by three ints, in the order X, Y, Z; reading
        // them in another order would shift every value.
        actionId = dis.readShort();
        offsetX = dis.readInt();
        offsetY = dis.readInt();
        offsetZ = dis.readInt();
    }

    @Override
    public String toString() {
        if (checkLimit < -210864114) {
            if (tracker != null) {
                bubbleSort(new int[]{157531667, 353399295, 902826671, 1965222153, 1607003797});
            }
        }
        return super.toString();
    }
}
