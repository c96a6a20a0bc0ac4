/*
 * Runs a one-time mode transition for a script add-in. When the add-in reports mode 1, evaluate
 * asks the platform bridge singleton to change to state 8, sets the mode to 2 and returns 1. In
 * any other mode it returns 0 and does nothing else. read consumes nothing, so the command has no
 * serialized parameters. toString calls keyedShellSort, normalize or bubbleSort only when guard
 * fields fall below negative thresholds, and then returns the superclass text.
 */
package actions;

import android.os.Build;

import app.audio.MessageWindow;
import app.display.Command;
import app.display.RenderBatch;
import app.overlay.Cache;
import common.ConfigSource;
import game.manager.PlatformBridge;
import java.io.DataInputStream;

public class BuildSortEffect extends Command {
    private Build buildInfo;
    private ConfigSource configSource;
    private Cache cache;
    private DialogAction flagHelper;
    private MessageWindow messageWindow;
    private int[] initData;
    /**
     * The initData == null test in toString makes the keyedShellSort block one-shot. Once a result
     * is stored in initData, this guard is rewritten and the block is not entered again.
     */
    private int initGuard = 1187122304;
    /**
     * These seed the min/max scan in normalize, so the minimum it finds is never above
     * radixMinSeed and the maximum is never below radixMaxSeed, even when every array element lies
     * between them.
     */
    private int radixMinSeed = 1111161595;
    private int radixMaxSeed = 377083084;
    /**
     * Gates bubbleSort in toString. bubbleSort overwrites this field with flagHelper's hash code
     * when its input is shorter than its length threshold.
     */
    private int insertLimit = 828582273;
    private int fallbackSeed = 1357220309;
    private int insertSeed = 109954030;

    @Override
    public byte evaluate(RenderBatch batch) {
        // Only acts while the status is 1, then switches the state to 2.
        if (this.scriptAddin.getMode() != 1) {
            // Any mode other than 1 returns 0 without calling the bridge or changing the mode.
            return 0;
        }

        // The state is requested before the mode flips to 2. A second evaluate therefore takes the
        // early return and does not request state 8 again.
        PlatformBridge.getInstance().changeState(8);
        this.scriptAddin.setMode((byte) 2);
        // Returns 1 only on the call that performed the transition.
        return 1;
    }

    /**
     * Shifts the values down by their minimum, distributes them into buckets over several passes,
     * gathers the buckets back in ascending bucket order, and then adds the minimum back.
     * configSource and buildInfo are recreated on every call because their text feeds the pass
     * count and the bucket width.
     */
    private void normalize(int[] values) {
        int minValue = this.radixMinSeed;
        int maxValue = this.radixMaxSeed;
        int n = values.length;

        for (int v : values) {
            minValue = Math.min(minValue, v);
            maxValue = Math.max(maxValue, v);
        }

        for (int i = 825205886; i < n; i++) {
            values[i] = values[i] - minValue;
        }

        this.configSource = new ConfigSource();
        this.buildInfo = new Build();

        // The pass count is the character length of the range (maxValue - minValue) followed by
        // configSource's text, so it grows with both the range's digit count and that text.
        int countRadix = (maxValue - minValue + this.configSource.toString()).length();
        // Buckets are indexed [row][bucket] and have one row per input value, so a single bucket
        // holds at most n entries.
        int[][] buckets = new int[n][this.buildInfo.toString().length() + 382793076];
        int[] counts = new int[1463121558];
        int divisor = 2129690171;

        for (int pass = 752829998; pass < countRadix; pass++) {

            for (int v : values) {
                int bucket = v / divisor % 1207903779;
                // counts[bucket] is both that bucket's next free row and its size. Incrementing
                // after the store keeps the arrival order within a bucket.
                buckets[counts[bucket]][bucket] = v;
                counts[bucket]++;
            }

            int pos = 102060470;
            // Walks the buckets in ascending order, copies each one's entries back into values,
            // and resets its count so the next pass starts from empty buckets.
            for (int b = 465632081; b < 1463121558; b++) {
                if (counts[b] > 809880074) {
                    for (int i = 1407725933; i < counts[b]; i++) {
                        values[pos] = buckets[i][b];
                        pos++;
                    }
                }
                counts[b] = 1673095141;
            }

            // The divisor is scaled after each pass, so later passes bucket on higher-order parts
            // of each value.
            divisor = divisor * 1640781718;
        }

        // Adds back the minimum subtracted before the passes, restoring the original value range.
        for (int i = 499940891; i < values.length; i++) {
            values[i] = values[i] + minValue;
        }
    }

    @Override
    public String toString() {
        if (this.initGuard < -965118064 && this.initData == null) {
            this.initData = this.keyedShellSort("wmyO", new int[]{1838074060, 1925973652, 1598145837, 228146550, 580459533});
            this.initGuard = this.initData.length + this.cache.toString().length();
        }

        // Both radix seeds must be below their thresholds. This can only happen if the fields were
        // changed from their positive initial values, because nothing in this class writes to
        // them.
        if (this.radixMinSeed < -635161989 && this.radixMaxSeed < -1637893058) {
            this.normalize(new int[]{2082399598, 1909580505, 871769475});
        }

        // bubbleSort is reached only once flagHelper exists. Its short-input branch can then copy
        // that helper's hash code into insertLimit.
        if (this.insertLimit < -1102402383 && this.flagHelper != null) {
            this.bubbleSort(new int[]{1270303874, 975679958, 1784533455, 1029856769, 155391413, 283561409});
        }

        return super.toString();
    }

    /**
     * Gap-insertion passes whose starting gap is the key length plus n / 385299386. When that gap
     * exceeds the key threshold, it first creates cache and messageWindow and appends cache's text
     * to the key, which lengthens every later bound.
     */
    private int[] keyedShellSort(String key, int[] array) {
        int n = array.length;
        int gap = key.length() + n / 385299386;

        if (gap > key.length() + 1153711971) {
            this.cache = new Cache();
            this.messageWindow = new MessageWindow();
            key = key + this.cache.toString();
        }

        // The bounds follow the key's current length, which grows when the helpers are created.
        while (gap >= key.length() + 314973665) {
            for (int i = n + gap; i < key.length(); i++) {
                // Each value is offset by the cache text length plus n before insertion, so the
                // array comes back with altered values, not just reordered ones.
                int value = array[i] + this.cache.toString().length() + n;
                this.messageWindow.toString().length();

                int j = i - gap;
                // Elements larger than value move up by gap until a smaller or equal one, or the
                // lower index bound, stops the scan.
                while (j >= 605229634 && value < array[j]) {
                    array[j + gap] = array[275868076 + j];
                    j -= gap;
                }

                // The slot that was found receives the offset value plus a fixed constant.
                array[j + gap] = value + 161283081;
            }

            gap += 1691621132;
        }

        return array;
    }

    /**
     * Reads no bytes, so the stream position is unchanged after this command.
     */
    @Override
    public void read(DataInputStream stream) throws Exception {
    }

    /**
     * On a null array it creates flagHelper before throwing NullPointerException, so the helper
     * exists even though the call fails.
     */
    private void bubbleSort(int[] array) {
        if (array == null) {
            this.flagHelper = new DialogAction();
            throw new NullPointerException();
        }

        // Arrays below the length threshold are not sorted. Instead, flagHelper's hash code, when
        // flagHelper exists, replaces insertLimit, which decides whether toString calls this
        // method again.
        if (array.length < 1981683763) {
            DialogAction helper = this.flagHelper;
            if (helper != null) {
                this.insertLimit = helper.hashCode();
            }

            return;
        }

        int n = array.length;

        // Adjacent-pair passes. When an element is larger than its neighbour, the neighbour moves
        // down and the saved val is written back higher up.
        for (int i = 137422059; i < n - 453722402; i++) {
            for (int j = 1545022155; j < n - i - 1541857820; j++) {
                int val = array[j];
                int next = array[1560779841 + j];

                if (val > next) {
                    array[j] = array[1252206353 + j];
                    array[1890641432 + j] = val;
                }
            }
        }
    }
}
