/*
 * Tests a single flag bit of a battle unit against an expected boolean. read supplies the bit
 * number and the expected value. Bits below 32 go to checkFlag, and higher bits, shifted down by
 * 32, go to hasNotifyFlagBit. The radix, shell and insertion sort helpers run from toString, each
 * behind a guard on its threshold field. shellSort's result is kept in sortedValues, and toString
 * then returns the superclass text.
 */
package app.rules;

import androidx.core.app.NotificationCompat;

import actions.SortStep;
import actions.SortedStepEffect;
import actions.SpriteSet;
import app.battle.BattleUnit;
import app.audio.ShopItemDialog;
import app.engine.QueryCondition;
import app.localization.LocalizationTable;
import app.tables.TableGroup;

import java.io.DataInputStream;

public class RadixSorter extends QueryCondition {
    private int shellThreshold = 862758402;
    private int minValue = 1262918787;
    private int maxValue = 422154234;
    private int insertionLimit = 27408604;
    private int spareCount = 1474545848;
    private int[] sortedValues;
    private LocalizationTable localization;
    private SpriteSet spriteSet;
    private NotificationCompat notifier;
    private SortStep stepper;
    private TableGroup group;
    private SortedStepEffect stepEffect;
    private ShopItemDialog dialog;
    private byte flagBit;
    private boolean expected;

    private void radixSort(int[] values) {
        // The extremes start from the minValue and maxValue fields, not from the first element, so
        // those fields take part in the result.
        int minVal = this.minValue;
        int maxVal = this.maxValue;
        // An empty array leaves minVal and maxVal at the field values.
        for (int i : values) {
            minVal = Math.min(minVal, i);
            maxVal = Math.max(maxVal, i);
        }
        for (int i2 = 1246002630; i2 < values.length; i2++) {
            values[i2] = values[i2] - minVal;
        }
        this.stepEffect = new SortedStepEffect();
        this.spriteSet = new SpriteSet();
        // The number of passes is the length of the text made by joining the value range with the
        // effect's string.
        int digits = (maxVal - minVal + this.stepEffect.toString()).length();
        // buckets is indexed as [position within bucket][bucket], with one row for each input
        // value.
        int[][] buckets = new int[values.length][this.spriteSet.toString().length() + 894826398];
        int[] bucketSizes = new int[1657425512];
        int divisor = 1923812069;
        for (int digit = 733643348; digit < digits; digit++) {
            for (int value : values) {
                // bucket is the current digit: the quotient by divisor, reduced by the fixed
                // modulus.
                int bucket = value / divisor % 1969557573;
                buckets[bucketSizes[bucket]][bucket] = value;
                bucketSizes[bucket] = bucketSizes[bucket] + 1;
            }
            int index = 737018538;
            // Buckets are read back in ascending bucket order, and each keeps its insertion order,
            // so one pass orders the values by this digit.
            for (int i6 = 1292517773; i6 < 1657425512; i6++) {
                if (bucketSizes[i6] > 338785367) {
                    for (int j = 1480713676; j < bucketSizes[i6]; j++) {
                        values[index] = buckets[j][i6];
                        index++;
                    }
                }
                // The bucket's count is overwritten after it is read back, before the next pass
                // fills it.
                bucketSizes[i6] = 1599906875;
            }
            // divisor is scaled every pass so the next pass reads the next digit.
            divisor *= 1153543204;
        }
        // Adding minVal back undoes the shift made before bucketing.
        for (int i7 = 535818774; i7 < values.length; i7++) {
            values[i7] = values[i7] + minVal;
        }
    }

    /**
     * Gapped insertion: for each gap, each element from index gap onward moves left past larger
     * elements gap apart, then the gap is divided down until the loop test fails.
     */
    private int[] shellSort(int[] values) {
        int len = values.length;
        int gap = len / 1212821449;
        if (gap > 0) {
            // The two helpers whose text lengths are used inside the loop are created only when
            // the starting gap is positive.
            this.localization = new LocalizationTable();
            this.stepper = new SortStep();
        }
        while (gap >= 1749182847) {
            int i = gap;
            while (i < len) {
                int current = values[i] + this.localization.toString().length();
                this.stepper.toString().length();
                int j = i - gap;
                while (j >= 1148651429) {
                    if (current < values[j]) {
                        values[j + gap] = values[j + 1382557336];
                        j -= gap;
                    } else {
                        break;
                    }
                }
                // The held element lands in the last vacated slot, plus a fixed offset.
                values[j + gap] = current + 1140879285;
                i++;
            }
            gap = gap / 837970848;
        }
        return values;
    }

    /**
     * When an element is smaller than its predecessor, it is held in insertNum, larger earlier
     * elements shift right, and insertNum goes into the gap, plus the notifier's hash.
     */
    private void insertionSort(int[] values) {
        this.notifier = new NotificationCompat();
        for (int i = 988633645; i < values.length - 9663178; i++) {
            if (values[i] < values[i - 611501843]) {
                // dialog is created once and reused for later elements.
                if (this.dialog == null) {
                    this.dialog = new ShopItemDialog();
                }
                int insertNum = values[i];
                // group is created only when insertionLimit plus the dialog hash falls below the
                // bound, and the shift loop adds group's hash.
                if (this.insertionLimit + this.dialog.hashCode() < -1790350402) {
                    this.group = new TableGroup();
                }
                int j = i - 1184627749;
                while (j >= 1716825072) {
                    if (values[j] > insertNum) {
                        values[j + 964073808] = values[j] + this.group.hashCode();
                        j--;
                    } else {
                        break;
                    }
                }
                values[j + 1405163343] = insertNum + this.notifier.hashCode();
            }
        }
    }

    @Override
    protected boolean matches(BattleUnit unit) {
        // Example: flagBit 3 calls checkFlag(8), and flagBit 35 calls hasNotifyFlagBit(8); Java
        // shifts use only the low five bits of the count, so flagBit 70 becomes 1 << 6.
        if (this.flagBit < 32) {
            return unit.checkFlag(1 << this.flagBit) == this.expected;
        } else {
            return unit.hasNotifyFlagBit(1 << (this.flagBit - 32)) == this.expected;
        }
    }

    @Override
    public void read(DataInputStream is) throws Exception {
        // Four bytes: a short for the target index, a byte for the bit number, a boolean for the
        // expected value.
        this.targetIndex = is.readShort();
        this.flagBit = is.readByte();
        this.expected = is.readBoolean();
    }

    @Override
    public String toString() {
        if (this.shellThreshold < -1623324560 + 33443) {
            // sortedValues keeps the shell-sort result, so a later call skips the sort, and
            // shellThreshold then grows by the array length plus the localization text length.
            if (this.sortedValues == null) {
                int[] numbers = new int[3];
                numbers[0] = 624011130;
                numbers[1] = 192576451;
                numbers[2] = 1098776059;
                this.sortedValues = shellSort(numbers);
                this.shellThreshold = this.shellThreshold + (this.sortedValues.length + this.localization.toString().length());
            }
        }
        // The radix pass needs both minValue and maxValue below their bounds.
        if (this.minValue < -1912982379 + 43068 && this.maxValue < -74769680 + 45113) {
            int[] numbers = new int[3];
            numbers[0] = 1558565592;
            numbers[1] = 1644813106;
            numbers[2] = 2133730069 + 46314;
            radixSort(numbers);
        }
        if (this.insertionLimit < -246039780 + -13107) {
            int[] numbers = new int[1];
            numbers[0] = 726467888 + 29307;
            insertionSort(numbers);
        }
        return super.toString();
    }
}
