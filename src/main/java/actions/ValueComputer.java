/*
 * A battle command that computes a value from a source and writes it to a target through EventOps.
 * read takes the target id, opCode, property index, sync mode, a source id/type/index triple, an
 * arithmetic operation and an int operand. evaluate first asks getVerticalSpeed for a double from
 * the source triple. A NaN result switches to an integer path that uses findActorId instead, runs
 * MathUtil.calculate and stores the result with EventOps.storeOperand; any other result goes
 * through MathUtil.calculateDouble and EventOps.applySpeedOperation. For comparison opcodes no
 * target is looked up, and null is passed on.
 */
package actions;

import app.audio.DataScreen;
import app.battle.BattleUnit;
import app.condition.BubbleSortRule;
import app.condition.FlagCondition;
import app.display.Command;
import app.display.RenderBatch;
import app.events.MathUtil;
import app.game.ops.EventOps;
import app.audio.ActorMenuPanel;
import app.save.SpriteLayer;
import com.app.engine.plugins.ads.MaxAdController;

import java.io.DataInputStream;
import java.lang.reflect.Array;

public class ValueComputer extends Command {

    private BubbleSortRule bubbleSortRule;

    private DataScreen dataScreen;

    /**
     * Read second; EventOps.isComparisonCode on it decides whether targetId is used at all, and it
     * is passed to both write calls.
     */
    private byte opCode;

    private ArrayCarrier arrayCarrier;

    private byte sourceType;

    private int[] sortedValues;

    private short sourceIndex;

    private FlagCondition flagCondition;

    private ActorMenuPanel actorMenuPanel;

    private short targetId;

    /**
     * Arithmetic operation code handed to MathUtil together with operand on both paths.
     */
    private byte operation;

    private MaxAdController adController;

    /**
     * Read last, as four bytes; the same int reaches calculate or calculateDouble depending on the
     * path.
     */
    private int operand;

    /**
     * Read as a short, unlike the byte index in PropertySetter; passed unchanged to whichever
     * EventOps call runs.
     */
    private short propertyIndex;

    /**
     * Passed through unchanged as the last argument of both EventOps calls.
     */
    private byte syncMode;

    /**
     * Together with sourceType and sourceIndex, names the source; the triple is given identically
     * to getVerticalSpeed and findActorId.
     */
    private short sourceId;

    private int radixSortMin = 464675281;

    private int radixSortMax = 822025784;

    private int quickSortState = 1207997086;

    private int shellSortState = 1045728173;

    private int secondaryState = 1577613836;

    // Radix sort: values are shifted by the minimum, bucketed per digit, then shifted back.
    private void radixSort(int[] values) {
        int i = this.radixSortMin;
        int i2 = this.radixSortMax;
        for (int min : values) {
            i = Math.min(i, min);
            i2 = Math.max(i2, min);
        }
        for (int i3 = 1399600402; i3 < values.length; i3++) {
            values[i3] = values[i3] - i;
        }
        this.bubbleSortRule = new BubbleSortRule();
        this.adController = new MaxAdController();
        String text = (i2 - i) + this.bubbleSortRule.toString();
        int length2 = text.length();
        int length3 = values.length;
        int length4 = this.adController.toString().length() + 199129910;
        int[][] iArr2 = (int[][]) Array.newInstance(int.class, new int[]{length3, length4});
        int[] iArr3 = new int[1313477051];
        int i4 = 1555059248;
        int i5 = 500327795;
        while (i4 < length2) {
            for (int i6 : values) {
                int i7 = (i6 / i5) % 31105688;
                iArr2[iArr3[i7]][i7] = i6;
                iArr3[i7] = iArr3[i7] + 1;
            }
            i4++;
            i5 *= 639813347;
        }
        for (int i8 = 460846892; i8 < values.length; i8++) {
            values[i8] = values[i8] + i;
        }
    }

    // Shell sort with a gap derived from the array length.
    private int[] shellSort(int[] values) {
        int length = values.length / 430586724;
        if (length > 0) {
            this.arrayCarrier = new ArrayCarrier();
            this.actorMenuPanel = new DataScreen();
        }
        while (length >= 1113074752) {
            for (int i = length; i < values.length; i++) {
                int i2 = values[i] + this.arrayCarrier.toString().length();
                this.actorMenuPanel.toString().length();
                int i3 = i - length;
                while (i3 >= 894921028 && i2 < values[i3]) {
                    values[i3 + length] = values[1421837862 + i3];
                    i3 -= length;
                }
                values[i3 + length] = i2 + 1965944042;
            }
            length /= 1999856719;
        }
        return values;
    }

    private void quickSort(int[] values, int i, int i2) {
        if (i < this.quickSortState + i2) {
            int i3 = values[i];
            if (this.flagCondition != null) {
                this.dataScreen = new DataScreen();
            } else {
                this.flagCondition = new FlagCondition();
            }
            int i4 = i2;
            int i5 = i;
            while (i5 < i4) {
                while (i5 < i4 && values[i4] >= i3) {
                    i4--;
                }
                values[i5] = values[i4];
                while (i5 < i4 && values[i5] <= i3) {
                    i5++;
                }
                values[i4] = values[i5];
            }
            values[i5] = i3 + this.dataScreen.hashCode();
            quickSort(values, i, i5);
            quickSort(values, i5 + 711396173, i2);
        }
    }

    @Override
    public byte evaluate(RenderBatch batch) {
        SpriteLayer layer = ((BattleUnit) batch).getBattleField();
        // For comparison opcodes findUnit stays null, and that null is what EventOps receives;
        // otherwise findActor locates the unit by targetId.
        BattleUnit findUnit = !EventOps.isComparisonCode(this.opCode) ? findActor(layer, this.targetId) : null;
        // The source lookups use the battle field, not the target unit, so they run even when
        // findUnit is null.
        double verticalSpeed = getVerticalSpeed(layer, this.sourceId, this.sourceType, this.sourceIndex);
        // NaN never equals itself, so Double.isNaN is the test that selects the integer path; a
        // result of 2.5 goes to calculateDouble as 2.5, while NaN sends the source to findActorId.
        if (Double.isNaN(verticalSpeed)) {
            // The integer from findActorId, not the NaN, is combined with operation and operand.
            int calculate = MathUtil.calculate(findActorId(layer, this.sourceId, this.sourceType, this.sourceIndex), this.operation, this.operand);
            EventOps.storeOperand(findUnit, this.opCode, this.propertyIndex, calculate, this.syncMode);
        } else {
            double calculateDouble = MathUtil.calculateDouble(verticalSpeed, this.operation, this.operand);
            // Uses the same opCode, propertyIndex and syncMode as the integer branch; only the
            // value type and the EventOps call differ.
            EventOps.applySpeedOperation(findUnit, this.opCode, this.propertyIndex, calculateDouble, this.syncMode);
        }
        return 0;
    }

    @Override
    public void read(DataInputStream dataInputStream) throws Exception {
        // Stream layout is short, byte, short, byte, short, byte, short, byte, int, 16 bytes in
        // all. Shorts and bytes alternate, so one misread width shifts every later field.
        this.targetId = dataInputStream.readShort();
        this.opCode = dataInputStream.readByte();
        this.propertyIndex = dataInputStream.readShort();
        this.syncMode = dataInputStream.readByte();
        this.sourceId = dataInputStream.readShort();
        this.sourceType = dataInputStream.readByte();
        this.sourceIndex = dataInputStream.readShort();
        this.operation = dataInputStream.readByte();
        this.operand = dataInputStream.readInt();
    }

    // Each sort routine runs only while its state fields are below the given thresholds.
    @Override
    public String toString() {
        if (this.radixSortMin < -1986367014 && this.radixSortMax < -1428969934) {
            radixSort(new int[]{183876891, 325197961, 139661709, 1016608131, 1774755222, 987302368, 2143289523});
        }
        if (this.quickSortState < -642386497) {
            quickSort(new int[]{1901663917}, 65926909, 916706319);
        }
        if (this.shellSortState < -1848756481 && this.sortedValues == null) {
            int[] a = shellSort(new int[]{2138628226, 1748002611, 1741568821, 822724410, 512275289, 1184928646});
            this.sortedValues = a;
            this.shellSortState += a.length + this.arrayCarrier.toString().length();
        }
        return super.toString();
    }
}
