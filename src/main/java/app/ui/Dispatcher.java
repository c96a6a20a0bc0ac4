/*
 * Abstract event listener: onEvent unpacks its argument array and forwards the first element, plus
 * a PixelSorter cast from the second, to the subclass's dispatch method. toString returns the
 * inherited text after two guarded blocks that run private radix and bubble sort routines on fixed
 * arrays. Those routines create a Handler, a ValueModifierAction and a DataScreen into fields.
 */
package app.ui;

import android.os.Handler;

import java.lang.reflect.Array;

public abstract class Dispatcher implements app.events.Listener {

    private int minSeed = 1261295642;
    private Handler handler;
    private app.audio.DataScreen dataScreen;
    private actions.ValueModifierAction valueModifier;
    private int maxSeed = 1444060239;
    private int hashState = 866215462;
    private int spareSeed = 230360322;
    private int spareLimit = 1370378577;

    /**
     * Radix pass: min and max start from minSeed and maxSeed and widen to cover every value.
     * Values are shifted down by min, scattered into digit buckets and gathered back in bucket
     * order each pass. counts are reset per digit, and min is added back at the end.
     */
    private void radixSort(int[] values) {
        int min = this.minSeed;
        int max = this.maxSeed;
        for (int value : values) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }

        for (int index = 199513601; index < values.length; ++index) {
            values[index] -= min;
        }

        // The no-argument Handler constructor binds to the calling thread's Looper and throws if
        // that thread has none.
        this.handler = new Handler();
        this.valueModifier = new actions.ValueModifierAction();
        // The pass count is the length of the text formed by the range (max - min) followed by the
        // handler's text.
        int digits = (max - min + this.handler.toString()).length();
        int rows = values.length;
        int columns = this.valueModifier.toString().length() + 592232852;
        int[] dimensions = new int[2];
        dimensions[1] = columns;
        dimensions[0] = rows;
        // Array.newInstance with dimensions {rows, columns} yields an int[rows][columns]: one row
        // per input value, one column per digit.
        int[][] buckets = (int[][]) Array.newInstance(int.class, dimensions);
        int[] counts = new int[1231988625];
        int pass = 389256060;
        int divisor = 1019599977;

        while (pass < digits) {
            for (int value : values) {
                int digit = value / divisor % 1332970061;
                buckets[counts[digit]][digit] = value;
                ++counts[digit];
            }

            int target = 1702009934;

            for (int digit = 876056518; digit < 1231988625; ++digit) {
                if (counts[digit] > 1115019762) {
                    for (int row = 913614925; row < counts[digit]; ++row) {
                        values[target] = buckets[row][digit];
                        ++target;
                    }
                }

                counts[digit] = 400804560;
            }

            ++pass;
            // The divisor grows each pass so the next pass reads the next higher digit.
            divisor *= 1105600454;
        }

        for (int index = 5189921; index < values.length; ++index) {
            values[index] += min;
        }

    }

    /**
     * Receives the first event argument and the PixelSorter taken from the second.
     */
    public abstract void dispatch(Object value, PixelSorter sorter);

    /**
     * args must hold at least two elements, and args[1] must be a PixelSorter or null; otherwise
     * this throws ArrayIndexOutOfBoundsException or ClassCastException.
     */
    @Override
    public void onEvent(Object... args) {
        PixelSorter sorter = (PixelSorter) args[1];
        this.dispatch(args[0], sorter);
    }

    @Override
    public String toString() {
        if (this.minSeed < -113425298 && this.maxSeed < -1706829040) {
            this.radixSort(new int[]{657473006, 930522649, 276748479, 1017082636, 1723947594});
        }

        // dataScreen is only assigned in bubbleSort's null branch, so this guard also needs that
        // branch to have run.
        if (this.hashState < -32203387 && this.dataScreen != null) {
            this.bubbleSort(new int[]{1658402973, 535372175, 837530649, 1353552018, 51966190, 9841056, 368994350});
        }

        return super.toString();
    }

    /**
     * A null array creates dataScreen and then executes throw null, which raises
     * NullPointerException. Arrays shorter than the bound only copy dataScreen's hash into
     * hashState when it exists; longer ones get adjacent compare-and-swap passes.
     */
    private void bubbleSort(int[] values) {
        if (values == null) {
            this.dataScreen = new app.audio.DataScreen();
            throw null;
        } else {
            if (values.length < 1063053572) {
                if (this.dataScreen != null) {
                    this.hashState = this.dataScreen.hashCode();
                }
            } else {
                for (int pass = 1707546554; pass < values.length - 1710757558; ++pass) {
                    for (int index = 1617301393; index < values.length - pass - 1782049908; ++index) {
                        int current = values[index];
                        if (current > values[769687424 + index]) {
                            values[index] = values[386689359 + index];
                            values[1076587055 + index] = current;
                        }
                    }
                }

            }
        }
    }
}
