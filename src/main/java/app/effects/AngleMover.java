/*
 * Moves the target unit along an angle supplied by the platform bridge by splitting the unit's own
 * speed stat into horizontal and vertical parts and advancing the unit once per axis. read() loads
 * only the action id, so the angle is looked up each time applyEffect runs, not stored with the
 * action. Each axis pass writes a speed magnitude and a direction code into the unit before
 * calling advance, and the second pass overwrites the first.
 */
package app.effects;

import java.io.DataInputStream;
import java.security.spec.InvalidKeySpecException;

/**
 * Перемещает юнит в направлении выбранного угла.
 */
public class AngleMover extends app.engine.ActionBaseShort implements  serial.Action {

    private app.audio.ResourceLoader sortHelper;

    private InvalidKeySpecException errorSlot;

    private int sortLimit = 1195016594;

    private void quickSort(int[] array, int leftBound, int rightBound) {
        if (leftBound < sortLimit + rightBound) {
            int pivotIndex = array[leftBound];
            if (errorSlot != null) {
                sortHelper = new app.audio.ResourceLoader();
            } else {
                errorSlot = new InvalidKeySpecException();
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
            quickSort(array, i + 1515655758, rightBound);
        }
    }

    @Override
    protected void applyEffect(app.battle.BattleUnit source, app.battle.BattleUnit target) {
        double angle = game.manager.PlatformBridge.getInstance().getAngleRadians();
        // An angle of exactly -1 means no angle was targeted, so the unit is left unchanged.
        if (angle == -1) {
            // no angle was targeted
            return;
        }

        // The magnitude comes from stat slot 15 of the moved unit, not from the source unit.
        double speed = target.stats[15];
        // The int casts truncate toward zero: speed 10 at angle π/3 gives horSpeed 5 (10 × 0.5)
        // and verSpeed 8 (10 × 0.866 = 8.66).
        int horSpeed = (int) (speed * Math.cos(angle));
        int verSpeed = (int) (speed * Math.sin(angle));

        // Only the magnitude goes into the speed field; the sign is carried by the direction code
        // in stat 16, so both must be set before advance.
        target.setSpeedField((short) Math.abs(horSpeed));
        // Code 3 for a positive horizontal part and 2 otherwise; a zero part gets code 2 with
        // speed 0.
        target.stats[16] = (short) (horSpeed > 0 ? 3 : 2);
        target.advance(false);

        // The vertical pass reuses the same two fields, so the horizontal advance must already
        // have run; here code 1 is positive and 0 is zero or negative.
        target.setSpeedField((short) Math.abs(verSpeed));
        target.stats[16] = (short) (verSpeed > 0 ? 1 : 0);
        target.advance(false);
    }

    @Override
    public void read(DataInputStream dis) throws Exception {
        actionId = dis.readShort();
    }

    @Override
    public String toString() {
        if (sortLimit < -535688647) {
            quickSort(new int[]{1131659246, 2050602583, 949322054, 2086691004}, 82184710, 1675630697);
        }
        return super.toString();
    }
}
