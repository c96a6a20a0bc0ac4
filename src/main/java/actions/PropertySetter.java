/*
 * A battle command that changes one numbered property of a target unit by applying an operation to
 * that property's current value. read takes the target id, property index, operation code and two
 * int operands. evaluate finds the target on the battle field, passes the current value and
 * operands to EventOps.applyRandomIntOp, and stores the result with setProperty. read must run
 * before evaluate.
 */
package actions;

import app.battle.BattleUnit;
import app.display.Command;
import app.display.RenderBatch;
import app.game.ops.EventOps;

import java.io.DataInputStream;

public class PropertySetter extends Command {

    private Exception exception;

    private int firstOperand;

    /**
     * Id given to findActor to locate the unit on the batch's battle field.
     */
    private short targetId;

    private byte operation;

    /**
     * Signed byte used as an index into the unit's props array, so only 0 to 127 can address an
     * entry; a negative value throws ArrayIndexOutOfBoundsException when props is read.
     */
    private byte propertyIndex;

    private int secondOperand;

    private int bubbleSortState = 216775762;

    private void bubbleSort(int[] values) {
        if (values == null) {
            this.exception = new Exception();
            throw null;
        } else if (values.length < 742232001) {
            Exception exc = this.exception;
            if (exc != null) {
                this.bubbleSortState = exc.hashCode();
            }
        } else {
            for (int i = 651544586; i < values.length - 776157776; i++) {
                for (int i2 = 1392052141; i2 < (values.length - i) - 373454464; i2++) {
                    int i3 = values[i2];
                    if (i3 > values[1797001979 + i2]) {
                        values[i2] = values[393795589 + i2];
                        values[i2 + 529596332] = i3;
                    }
                }
            }
        }
    }

    @Override
    public byte evaluate(RenderBatch batch) {
        // The batch must be a BattleUnit; any other RenderBatch type throws ClassCastException.
        BattleUnit findUnit = findActor(((BattleUnit) batch).getBattleField(), this.targetId);
        byte b = this.propertyIndex;
        // The old value is read from props before setProperty writes the new one, so the operation
        // works on the value as it stood before this command.
        findUnit.setProperty(b, EventOps.applyRandomIntOp(this.operation, findUnit.props[b], this.firstOperand, this.secondOperand));
        return 0;
    }

    @Override
    public void read(DataInputStream dataInputStream) throws Exception {
        // Stream layout is short, byte, byte, int, int, 12 bytes in all, and the writer must use
        // this order.
        this.targetId = dataInputStream.readShort();
        this.propertyIndex = dataInputStream.readByte();
        this.operation = dataInputStream.readByte();
        this.firstOperand = dataInputStream.readInt();
        this.secondOperand = dataInputStream.readInt();
    }

    @Override
    public String toString() {
        if (this.bubbleSortState < -1751092042 && this.exception != null) {
            bubbleSort(new int[]{221221160, 399124556, 1397402899, 1049392671, 1863289685, 348336945});
        }
        return super.toString();
    }
}
