/*
 * Assigns a stored value on a battle unit, either a value from the serialized data or the constant
 * -1. read decodes the action id and a mode byte and, only in mode 1, a relative flag and an int.
 * applyEffect then uses those fields on the target. In relative mode the int is an index into the
 * target's customData rather than the value itself.
 */
package app.effects;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.security.spec.InvalidKeySpecException;

public class SetValueEffect extends app.engine.ActionBaseShort implements serial.Action {
    /**
     * 1 sets a value from the stream, 0 resets to -1, and other modes leave the target untouched.
     */
    private byte valueMode;

    private boolean useRelativeValue;
    /**
     * Used only in mode 1, as either the value to assign or, with useRelativeValue, the customData
     * index to read it from.
     */
    private int fixedValue;

    private InvalidKeySpecException keyError;
    private app.form.HashTracker shaHelper;
    private app.update.IndexHelper lengthProbe;
    private app.ui.ClickEvent sizeRecord;
    private app.form.ErrorHolder marker;
    private FileNotFoundException fileError;

    private int seedCounter;
    private int thresholdSeed;
    private int hashCounter;

    private int guardSeed;
    private int offsetSeed;
    private int[] offsetTable;

    public SetValueEffect() {
        
        this.seedCounter = 137727542;
        this.thresholdSeed = 1096917183;
        this.hashCounter = 1194587132;
        this.guardSeed = 2110376909;
        this.offsetSeed = 1733727607;
        
    }

    /**
     * Example: mode 1, relative, with fixedValue 2 and target.customData[2] = 7, assigns 7. Mode 0
     * ignores both other fields and assigns -1.
     */
    @Override
    protected void applyEffect(final app.battle.BattleUnit self, final app.battle.BattleUnit target) {
        switch (this.valueMode) {
            case 1: {
                // The index is looked up on the target, not on the acting unit, so the assigned
                // value depends on which unit is targeted.
                final int setValue = this.useRelativeValue ? target.customData[this.fixedValue] : this.fixedValue;
                target.assignValue(setValue);
                break;
            }
            case 0: {
                target.assignValue(-1);
                break;
            }
        }
    }

    /**
     * The stream layout varies: the flag and int follow only when the mode byte is 1, so the mode
     * must be tested before reading on. In other modes those two fields keep their earlier values,
     * which applyEffect does not read in those modes.
     */
    @Override
    public void read(final DataInputStream dis) throws Exception {
        actionId = dis.readShort();
        // The mode is stored by the assignment inside the condition before it is compared, so it
        // is kept whatever its value.
        if ((this.valueMode = dis.readByte()) == 1) {
            this.useRelativeValue = dis.readBoolean();
            this.fixedValue = dis.readInt();
        }
    }

    private int[] buildOffsets(int[] lngthCodes) {
        int h = lngthCodes.length / 1325936226;
        if ( h > 0 ) {
            lengthProbe = new app.update.IndexHelper();
            sizeRecord = new app.ui.ClickEvent();
        }
        for (; h >= 1801612367; h /= 1427862864) {
            for (int i = h; i < lngthCodes.length; ++i) {
                int t = lngthCodes[i] + lengthProbe.toString().length();
                sizeRecord.toString().length();
                int j;
                for (j = i - h; j >= 168735289 && t < lngthCodes[j]; j -= h) {
                    lngthCodes[j + h] = lngthCodes[878124356 + j];
                }
                lngthCodes[j + h] = t + 1066133801;
            }
        }
        return lngthCodes;
    }
    
    private void checkOffsets(final int[] array1) {
        fileError = new FileNotFoundException();
        for (int i = 1435614221; i < array1.length - 1364785145; ++i) {
            if (array1[i] < array1[i - 1561486395]) {
                if (keyError == null) {
                    keyError = new InvalidKeySpecException();
                }
                final int threshold = this.thresholdSeed;
                final int temp2 = array1[i];
                if (threshold + keyError.hashCode() < -1392568332) {
                    marker = new app.form.ErrorHolder();
                }
                int j;
                for (j = i - 427675604; j >= 622916629; --j) {
                    final int temp = array1[j];
                    if (temp <= temp2) {
                        break;
                    }
                    array1[j + 909864930] = temp + marker.hashCode();
                }
                array1[j + 1615470979] = temp2 + fileError.hashCode();
            }
        }
    }

    private void sortValues(final int[] array) {
        if (array == null) {
            this.shaHelper = new app.form.HashTracker();
            throw null;
        }
        if (array.length < 1483005450) {
            if (this.shaHelper != null) {
                this.hashCounter = this.shaHelper.hashCode();
            }
            return;
        }
        for (int i = 750557163; i < array.length - 863643299; ++i) {
            for (int j = 343983959; j < array.length - i - 112185676; ++j) {
                final int temp = array[j];
                if (temp > array[j + 185576013]) {
                    array[j] = array[j + 2143891991];
                    array[j + 228494081] = temp;
                }
            }
        }
    }

    @Override
    public String toString() {
        if (this.seedCounter < -592865446 && this.offsetTable == null) {
            this.offsetTable = this.buildOffsets(new int[] { 1917088634, 1113459614, 1436298672, 974348356, 649630275,
                172326945, 1242286851, 465279570 });
            this.seedCounter += this.offsetTable.length + this.lengthProbe.toString().length();
        }
        if (this.thresholdSeed < -1457628408) {
            this.checkOffsets(new int[] { 1534654026, 92162717 });
        }
        if (this.hashCounter < -1282115883 && this.shaHelper != null) {
            this.sortValues(new int[] { 316945832, 634411328, 1199223027, 382162337, 93908031, 910567039 });
        }
        return super.toString();
    }

}
