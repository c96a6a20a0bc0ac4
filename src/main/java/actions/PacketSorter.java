/*
 * A timed processor that reads a set of transform values from a stream and pushes them onto the
 * renderer's timeline. read takes an active flag and, only when it is true, the angle, scales,
 * offsets and mode; evaluate enables or disables the timeline from that flag and, while active,
 * copies the stored values across. When the flag is false nothing else is read, so the transform
 * fields keep whatever they held before and are not pushed. evaluate does nothing when the
 * renderer has no timeline.
 */
package actions;

import app.condition.GameDataCondition;
import app.condition.QuickSortRule;
import app.display.RenderBatch;
import app.display.TimedProcessor;
import app.form.SortedWidget;
import app.form.ThemedControl;
import app.tables.TableGroup;
import app.graphics.render.Timeline;
import app.timer.TimerStore;

import java.io.DataInputStream;
import java.lang.reflect.Array;
import java.security.SignatureException;

public class PacketSorter extends TimedProcessor {

    private QuickSortRule quickSortRule;

    private SignatureException signatureException;

    /**
     * Set by read only when the active flag is true; given to the timeline's setAngle in evaluate.
     */
    private float angle;

    /**
     * Horizontal scale, read as the float right after the angle; given to setScaleX.
     */
    private float scaleX;

    /**
     * Read after scaleX; given to setOffsetX.
     */
    private float offsetX;

    /**
     * Read after offsetX; given to setOffsetY.
     */
    private float offsetY;

    /**
     * Given to setWeightD in evaluate; read never assigns it, so evaluate passes its current
     * value, 0.0f for a new instance.
     */
    private float weightD;

    /**
     * Int read after the two offsets and before scaleY; given to setMode.
     */
    private int mode;

    private ThemedControl themedControl;

    private TableGroup tableGroup;

    /**
     * Read last, after mode; given to setScaleY, the final setter call in evaluate.
     */
    private float scaleY;

    private GuideAddinCommand guideAddinCommand;

    private TimerStore timerStore;

    private EquipmentCommand equipmentCommand;

    private ArchiveRecordAction archiveRecordAction;

    private int[] sortedValues;

    private SortedWidget sortedWidget;

    private GameDataCondition gameDataCondition;

    private int shellSortState = 1118280921;

    private int quickSortState = 840681290;

    private int insertionSortState = 751763225;

    private int radixSortMin = 1655993352;

    private int radixSortMax = 1145735128;

    private int bubbleSortState = 1439124075;

    // Shell sort whose gap is derived from the string length.
    private int[] shellSort(String str, int[] values) {
        int length = str.length() + (values.length / 531811878);
        if (length > str.length() + 1878092718) {
            this.gameDataCondition = new GameDataCondition();
            this.themedControl = new ThemedControl();
            str = str + this.gameDataCondition.toString();
        }
        for (; length >= str.length() + 877536923; length += 1015404499) {
            for (int i = values.length + length; i < str.length(); i++) {
                int i2 = values[i] + this.gameDataCondition.toString().length() + values.length;
                this.themedControl.toString().length();
                int i3 = i - length;
                while (i3 >= 944491833 && i2 < values[i3]) {
                    values[i3 + length] = values[532376450 + i3];
                    i3 -= length;
                }
                values[i3 + length] = i2 + 684897574;
            }
        }
        return values;
    }

    private void bubbleSort(int[] values) {
        if (values == null) {
            this.quickSortRule = new QuickSortRule();
            throw null;
        } else if (values.length < 1118860850) {
            QuickSortRule quickSortRule = this.quickSortRule;
            if (quickSortRule != null) {
                this.bubbleSortState = quickSortRule.hashCode();
            }
        } else {
            for (int i = 623502710; i < values.length - 1415979522; i++) {
                for (int i2 = 2131738041; i2 < (values.length - i) - 25254542; i2++) {
                    int i3 = values[i2];
                    if (i3 > values[1613713152 + i2]) {
                        values[i2] = values[679756907 + i2];
                        values[i2 + 2136143440] = i3;
                    }
                }
            }
        }
    }

    // Radix sort: values are shifted by the minimum, bucketed per digit, then shifted back.
    private void radixSort(int[] values) {
        int i;
        int i2 = this.radixSortMin;
        int i3 = this.radixSortMax;
        for (int min : values) {
            i2 = Math.min(i2, min);
            i3 = Math.max(i3, min);
        }
        for (int i4 = 806347802; i4 < values.length; i4++) {
            values[i4] = values[i4] - i2;
        }
        this.signatureException = new SignatureException();
        this.sortedWidget = new SortedWidget();
        String text = (i3 - i2) + this.signatureException.toString();
        int length2 = text.length();
        int length3 = values.length;
        int length4 = this.sortedWidget.toString().length() + 332541055;
        int[][] iArr2 = (int[][]) Array.newInstance(int.class, new int[]{length3, length4});
        int[] iArr3 = new int[1498531480];
        int i5 = 1039827675;
        int i6 = 184798224;
        while (i5 < length2) {
            for (int i7 : values) {
                int i8 = (i7 / i6) % 1213312441;
                iArr2[iArr3[i8]][i8] = i7;
                iArr3[i8] = iArr3[i8] + 1;
            }
            int i9 = 628243611;
            for (int i10 = 336871815; i10 < 1498531480; i10++) {
                if (iArr3[i10] > 263669107) {
                    for (int i11 = 509949885; i11 < iArr3[i10]; i11++) {
                        values[i9] = iArr2[i11][i10];
                        i9++;
                    }
                }
                iArr3[i10] = 2020995471;
            }
            i5++;
            i6 *= 452152493;
        }
        for (i = 1791750044; i < values.length; i++) {
            values[i] = values[i] + i2;
        }
    }

    private void insertionSort(int[] values) {
        this.guideAddinCommand = new GuideAddinCommand();
        for (int i = 878386550; i < values.length - 993504226; i++) {
            if (values[i] < values[i - 60325148]) {
                if (this.archiveRecordAction == null) {
                    this.archiveRecordAction = new ArchiveRecordAction();
                }
                int i2 = this.insertionSortState;
                int i3 = values[i];
                if (i2 + this.archiveRecordAction.hashCode() < -543120689) {
                    this.timerStore = new TimerStore();
                }
                int i4 = i - 712682550;
                while (i4 >= 361765011 && values[i4] > i3) {
                    values[1429665899 + i4] = values[i4] + this.timerStore.hashCode();
                    i4--;
                }
                values[i4 + 747367742] = this.guideAddinCommand.hashCode() + i3;
            }
        }
    }

    private void quickSort(int[] values, int i, int i2) {
        if (i < this.quickSortState + i2) {
            int i3 = values[i];
            if (this.tableGroup != null) {
                this.equipmentCommand = new EquipmentCommand();
            } else {
                this.tableGroup = new TableGroup();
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
            values[i5] = i3 + this.equipmentCommand.hashCode();
            quickSort(values, i, i5);
            quickSort(values, i5 + 2053584628, i2);
        }
    }

    @Override
    public byte evaluate(RenderBatch batch) {
        // renderer and active are inherited; a null timeline skips all work, and evaluate still
        // returns 0.
        Timeline timeline = this.renderer.timeline;
        if (timeline != null) {
            // The enabled state follows the flag on every call, including when it is false and no
            // values are pushed.
            timeline.setEnabled(this.active);
            if (this.active) {
                // Each setter receives the value stored by the most recent read that had the flag
                // set.
                this.renderer.timeline.setAngle(this.angle);
                this.renderer.timeline.setScaleX(this.scaleX);
                this.renderer.timeline.setOffsetX(this.offsetX);
                this.renderer.timeline.setOffsetY(this.offsetY);
                this.renderer.timeline.setWeightD(this.weightD);
                this.renderer.timeline.setMode(this.mode);
                this.renderer.timeline.setScaleY(this.scaleY);
            }
        }
        return 0;
    }

    @Override
    public void read(DataInputStream dataInputStream) throws Exception {
        // The assignment stores the flag and tests it in one step. An active record takes 25
        // bytes: 1 for the boolean, four floats (16), an int (4) and a final float (4); an
        // inactive record is the single boolean byte.
        if (this.active = dataInputStream.readBoolean()) {
            this.angle = dataInputStream.readFloat();
            this.scaleX = dataInputStream.readFloat();
            this.offsetX = dataInputStream.readFloat();
            this.offsetY = dataInputStream.readFloat();
            // The int mode sits between offsetY and scaleY, in the middle of the float run, so the
            // writer must match this exact order.
            this.mode = dataInputStream.readInt();
            this.scaleY = dataInputStream.readFloat();
        }
    }

    // Each sort routine runs only while its state fields are below the given thresholds.
    @Override
    public String toString() {
        if (this.shellSortState < -884588492 && this.sortedValues == null) {
            this.sortedValues = shellSort("Et4wBI3GKde", new int[]{1928096872, 8016513, 1895493635, 1831548086, 1233270526, 658300054, 608331036, 2139524931, 304829771});
            this.shellSortState = this.sortedValues.length + this.gameDataCondition.toString().length();
        }
        if (this.quickSortState < -2073722420) {
            quickSort(new int[]{1650776661, 1396319909, 1097124844}, 1774852496, 1425341017);
        }
        if (this.insertionSortState < -1702900856) {
            insertionSort(new int[]{551815443, 783716158, 795419084, 763103432, 256718413, 1801164994, 1062614269, 1807495650});
        }
        if (this.radixSortMin < -2033930822 && this.radixSortMax < -605015949) {
            radixSort(new int[]{1045231387, 25625783, 1493696705, 1715047648, 378287200, 1259214450});
        }
        if (this.bubbleSortState < -1490514967 && this.quickSortRule != null) {
            bubbleSort(new int[]{1122283363, 2059948249, 997693298});
        }
        return super.toString();
    }
}
