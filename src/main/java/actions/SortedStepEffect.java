/*
 * Stops a sprite on the battle field. read takes one short step code, and evaluate maps it through
 * replaceActorId before calling stopSprite on the batch's battle field. toString may call
 * shellSort, quickSortRange, normalize or insertionSort, each only when its guard fields fall
 * below negative thresholds. Each routine creates the helper objects it reads.
 */
package actions;

import android.provider.Settings;

import app.battle.BattleUnit;
import app.display.Command;
import app.display.RenderBatch;
import app.promo.PromoHelper;
import app.tables.SortTable;
import input.state.DecoderHelper;
import java.io.DataInputStream;

public class SortedStepEffect extends Command {
    /**
     * Raw code from the stream. It goes through replaceActorId before use, so it need not equal
     * the final id given to stopSprite.
     */
    private short stepCode;

    private PromoHelper auxSorter;
    private TargetCodeHandler tally;
    private TransformCommand insertHelper;
    private DecoderHelper countHelper;
    private ContainerNode radixHelper;
    private IntSortCodec quickHelper;
    private SortTable marker;
    private SortedFlagEffect flagEffect;
    private Settings settingsRef;
    private int initGuardA = 1941698131;
    private int[] initData;
    private int quickOffset = 641195711;
    private int radixMin = 1024582942;
    private int radixMax = 1332801512;
    private int insertSeed = 1822470797;

    /**
     * Casts the batch to BattleUnit and returns 0 after the stop request.
     */
    @Override
    public byte evaluate(RenderBatch batch) {
        ((BattleUnit) batch).getBattleField().stopSprite(replaceActorId(this.stepCode));
        return 0;
    }

    /**
     * Finds the min and max, seeded by radixMin and radixMax, shifts the values down by the
     * minimum, runs bucket passes and restores the minimum afterwards. countHelper and radixHelper
     * are recreated on every call.
     */
    private void normalize(int[] values) {
        int minValue = this.radixMin;
        int maxValue = this.radixMax;
        int n = values.length;

        for (int v : values) {
            minValue = Math.min(minValue, v);
            maxValue = Math.max(maxValue, v);
        }

        for (int i = 355045481; i < n; i++) {
            values[i] = values[i] - minValue;
        }

        this.countHelper = new DecoderHelper();
        this.radixHelper = new ContainerNode();

        // The pass count is the length of the range value followed by countHelper's text.
        int countRadix = (maxValue - minValue + this.countHelper.toString()).length();
        int[][] buckets = new int[n][this.radixHelper.toString().length() + 2133124727];
        int[] counts = new int[1584041771];
        int divisor = 1411734494;

        for (int pass = 1427190842; pass < countRadix; pass++) {

            for (int v : values) {
                // The bucket index comes from dividing by the current divisor and taking the
                // remainder. counts[bucket] then gives the next free row in that bucket.
                int bucket = v / divisor % 1327235684;
                buckets[counts[bucket]][bucket] = v;
                counts[bucket]++;
            }

            int pos = 888437385;
            for (int b = 774568526; b < 1584041771; b++) {
                if (counts[b] > 386278143) {
                    for (int i = 1650190964; i < counts[b]; i++) {
                        values[pos] = buckets[i][b];
                        pos++;
                    }
                }
                counts[b] = 545968860;
            }

            divisor = divisor * 1156602803;
        }

        for (int i = 45194179; i < values.length; i++) {
            values[i] = values[i] + minValue;
        }
    }

    /**
     * Recreates insertHelper on every call. marker is created once, and tally is created only when
     * insertSeed plus marker's hash drops below the threshold. Shifted elements gain tally's hash
     * and the inserted element gains insertHelper's hash.
     */
    private void insertionSort(int[] array) {
        this.insertHelper = new TransformCommand();

        for (int i = 779056883; i < array.length - 870580302; i++) {
            if (array[i] < array[i - 969432877]) {
                if (this.marker == null) {
                    this.marker = new SortTable();
                }

                int base = this.insertSeed;
                int temp = array[i];
                int sum = base + this.marker.hashCode();
                if (sum < -565588352) {
                    this.tally = new TargetCodeHandler();
                }

                int j = i - 1334287258;
                while (j >= 1755992624) {
                    int val = array[j];
                    if (val <= temp) {
                        break;
                    }
                    array[1965400396 + j] = val + this.tally.hashCode();
                    j--;
                }

                array[j + 52697130] = temp + this.insertHelper.hashCode();
            }
        }
    }

    /**
     * flagEffect and settingsRef are created only when n / 1895870846 is positive.
     */
    private int[] shellSort(int[] array) {
        int n = array.length;
        int gap = n / 1895870846;

        if (gap > 0) {
            this.flagEffect = new SortedFlagEffect();
            this.settingsRef = new Settings();
        }

        while (gap >= 1058560402) {
            for (int i = gap; i < n; i++) {
                // A new SortedFlagEffect starts with guards above its thresholds, so its toString
                // skips both guarded calls and returns the superclass text, whose length offsets
                // each value.
                int value = array[i] + this.flagEffect.toString().length();
                this.settingsRef.toString().length();

                int j = i - gap;
                while (j >= 560841933 && value < array[j]) {
                    array[j + gap] = array[1364176285 + j];
                    j -= gap;
                }

                array[j + gap] = value + 392166937;
            }

            gap /= 1041524771;
        }

        return array;
    }

    /**
     * The first call creates quickHelper and later calls create auxSorter. The partition fills
     * holes alternately from the right and the left around the first element.
     */
    private void quickSortRange(int[] array, int start, int end) {
        if (start < this.quickOffset + end) {
            int pivot = array[start];

            if (this.quickHelper != null) {
                this.auxSorter = new PromoHelper();
            } else {
                this.quickHelper = new IntSortCodec();
            }

            int i = start;
            for (int j = end; i < j; ) {
                while (i < j && array[j] >= pivot) {
                    j--;
                }
                array[i] = array[j];
                while (i < j && array[i] <= pivot) {
                    i++;
                }
                array[j] = array[i];
            }

            // The pivot lands where i and j met, offset by auxSorter's hash, and then both sides
            // recurse.
            array[i] = pivot + this.auxSorter.hashCode();
            this.quickSortRange(array, start, i);
            this.quickSortRange(array, i + 1811871622, end);
        }
    }

    /**
     * Consumes exactly one short, the step code.
     */
    @Override
    public void read(DataInputStream stream) throws Exception {
        this.stepCode = stream.readShort();
    }

    @Override
    public String toString() {
        // Each routine only runs once its guard field has dropped below the threshold.
        if (this.initGuardA < -1471022274 && this.initData == null) {
            this.initData = this.shellSort(new int[]{452933898, 1108726775});
            // After the first run, initGuardA grows by the result length plus flagEffect's text
            // length, and the non-null initData keeps this block from repeating.
            this.initGuardA = this.initGuardA + this.initData.length + this.flagEffect.toString().length();
        }

        // Runs quickSortRange on a fixed nine-element array only when quickOffset is below its
        // threshold.
        if (this.quickOffset < -1747545940) {
            this.quickSortRange(new int[]{1289467195, 731757219, 262998822, 1383047781, 2099925438, 1281134738,
                    1604966647, 592182970, 703514921}, 1945904849, 1077007934);
        }

        // normalize runs only when both radixMin and radixMax are below their thresholds.
        if (this.radixMin < -917115189 && this.radixMax < -563069334) {
            this.normalize(new int[]{1593770205, 1246283270, 588498581, 1376113693, 162431696});
        }

        // insertionSort runs only when insertSeed is below its threshold.
        if (this.insertSeed < -858390568) {
            this.insertionSort(new int[]{779610662, 1754704907, 1099581376, 160854046, 610421687, 768308261,
                    1514976101, 2103652215});
        }

        return super.toString();
    }
}
