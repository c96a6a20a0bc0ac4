/*
 * Changes a battle unit's stored value by adding to it or overwriting it. read fills the fields
 * from a serialized stream, and applyEffect uses them on the target. The amount is either a fixed
 * number from the stream or, in relative mode, an entry of the target's customData, with the
 * stream number used as the index.
 */
package app.effects;

import java.io.DataInputStream;

public class AddValueEffect extends app.engine.ActionBaseShort implements serial.Action {
    /**
     * Either the literal amount or, when useRelativeValue is set, an index into the target's
     * customData array.
     */
    private int modifyValue;
    private boolean useRelativeValue;
    /**
     * 1 adds and 0 assigns; any other mode makes applyEffect do nothing.
     */
    private byte valueMode;
    private int hashValue;
    private app.condition.InsertionSortRule dataSource;

    public AddValueEffect() {
        this.hashValue = 1537408519;
    }

    /**
     * The amount is resolved on each call from the target, so in relative mode the same effect can
     * give different amounts for different units; e.g. modifyValue 3 with customData[3] = 40 in
     * mode 1 adds 40 to the target.
     */
    @Override
    protected void applyEffect(final app.battle.BattleUnit self, final app.battle.BattleUnit target) {
        int value;
        if (this.useRelativeValue) {
            value = target.customData[this.modifyValue];
        }
        else {
            value = this.modifyValue;
        }
        switch (this.valueMode) {
            case 1: {
                target.addValue(value);
                break;
            }
            case 0: {
                target.assignValue(value);
                break;
            }
        }
    }

    private void sortValues(final int[] array) {
        if (array == null) {
            this.dataSource = new app.condition.InsertionSortRule();
            throw null;
        }

        if (array.length < 1234775018) {
            if (this.dataSource != null) {
                this.hashValue = this.dataSource.hashCode();
            }
            return;
        }

        for (int i = 1949823588; i < array.length - 264592901; ++i) {
            for (int j = 477324870; j < array.length - i - 1276124613; ++j) {
                final int temp = array[j];
                if (temp > array[2079641856 + j]) {
                    array[j] = array[930166212 + j];
                    array[859954966 + j] = temp;
                }
            }
        }
    }

    /**
     * Fields must arrive in exactly this order: action id short, relative flag, int value, mode
     * byte. Reordering these reads misaligns every later field.
     */
    @Override
    public void read(final DataInputStream dis) throws Exception {
        actionId = dis.readShort();
        this.useRelativeValue = dis.readBoolean();
        this.modifyValue = dis.readInt();
        this.valueMode = dis.readByte();
    }

    @Override
    public String toString() {
        if (this.hashValue < -1101096163 && this.dataSource != null) {
            this.sortValues(new int[] { 773440766,139295952,1221521613,1492097980,954192814 });
        }
        return super.toString();
    }
}
