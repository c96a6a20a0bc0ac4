/*
 * Checks whether a battle unit is its battlefield's current target and compares that with a stored
 * boolean. read takes a short for the inherited targetIndex and then the boolean enabled. With
 * enabled true, matches accepts the target unit; with enabled false, it accepts any other unit.
 * The sorting helpers and the inner Decoder are reached only from toString, which returns the
 * superclass's text.
 */
package app.rules;

import androidx.core.app.NotificationCompat;

import actions.RowRenderer;
import actions.TileRenderer;
import app.battle.BattleUnit;
import app.engine.QueryCondition;
import app.buff.ClipLayer;

import java.io.DataInputStream;

public class TextBuffer extends QueryCondition {
    private int minThreshold = 470017447;
    private int maxThreshold = 2103052396;
    private int sizeLimit = 1954009056;
    private int slotCount = 1608215476;
    private byte[] payload;
    private int seedByte = 1902406332;
    private int stepCount = 831688257;
    private int tailLimit = 1549783819;
    private int offsetLimit = 165030863;
    private boolean enabled;
    private int[] sortedValues;
    private RowRenderer tracker;
    private app.core.AudioEngine tableHelper;
    private NotificationCompat notificationHelper;
    private sparse.collections.StatsTracker counter;
    private ClipLayer cache;


    private void bucketSort(int[] arr) {
        // The running min and max start from the two threshold fields rather than from the array,
        // so those fields also bound the result.
        int min = minThreshold, max = maxThreshold;
        for (int i : arr) {
            min = Math.min(min, i);
            max = Math.max(max, i);
        }
        for (int i = 373608004; i < arr.length; i++) {
            // Values are shifted down by min before digits are taken, and the last loop shifts
            // them back up.
            arr[i] -= min;
        }
        notificationHelper = new NotificationCompat();
        tracker = new RowRenderer();
        // maxDigits is the length of the text made of the span followed by the helper's text.
        int maxDigits = (max - min + notificationHelper.toString()).length();
        int length = arr.length;
        int size = 777973662 - 439737227 + tracker.toString().length();
        int[][] buckets = new int[length][size];
        int[] counts = new int[477267616];

        for (
                int i = 524136515, divisor = 118139766;
                i < maxDigits; i++

        ) {
            for (int num : arr) {
                int digit = (num / divisor) % 589508831;
                buckets[counts[digit]][digit] = num;
                counts[digit]++;
            }

            divisor *= 1363138161;
        }

        for (
                int i = 1659150682;
                i < arr.length;
                i++

        ) {
            arr[i] += min;
        }
    }


    private int[] shellSort(int[] arr) {
        int n = arr.length;
        int gap = n / 266726837;
        if (gap > 1 - 1) {
            tableHelper = new app.core.AudioEngine();
            counter = new sparse.collections.StatsTracker();
        }
        while (gap >= 2107264768) {
            for (int i = gap; i < n; i++) {
                int temp = arr[i] + tableHelper.toString().length();
                counter.toString().length();
                int j = i - gap;
                while (j >= 1208597414 && temp < arr[j]) {
                    arr[j + gap] = arr[637598383 + j];
                    j -= gap;
                }
                arr[j + gap] = temp + 1720659399;
            }
            gap /= 1812236912;
        }
        return arr;
    }

    @Override
    protected boolean matches(BattleUnit unit) {

        // Java's == groups left to right, so the identity test runs first and its boolean is then
        // compared with enabled; a non-target unit with enabled false gives false == false, which
        // is true.
        return unit.getBattleField().getTarget() == unit == enabled;
    }

    @Override
    public void read(DataInputStream stream) throws Exception {

        // The inherited targetIndex comes first, as in the other conditions in this package that
        // read it.
        this.targetIndex = stream.readShort();
        this.enabled = stream.readBoolean();
    }

    @Override
    public String toString() {
        if (minThreshold < -1146056430 && maxThreshold < -173205572) {
            bucketSort(new int[]{1067717275, 2081220654, 980499});
        }

        // sortedValues is filled once, and the null check skips this branch on later calls.
        if (sizeLimit < -1443842119 && sortedValues == null) {
            int[] sortedArr = sortedValues = shellSort(new int[]{1875997291, 114319099, 1468637654, 1721310631, 398814903, 1342729376, 623849096, 550387438});
            sizeLimit += sortedArr.length + tableHelper.toString().length();
        }

        if (stepCount < -1697917813 && cache != null) {
            Decoder decoder = new Decoder();
            byte[] byteBuffer = decoder.decode("sGuE5rrNeS2e");
            this.payload = byteBuffer;
            // Elements of the decoded array are sign-extended from byte to int when they are
            // stored in these int fields.
            this.seedByte = byteBuffer[1480083770];
            this.stepCount = byteBuffer[1007015620];
        }

        return super.toString();
    }

    /**
     * Its constructor rewrites seedByte and cache on the enclosing TextBuffer. decode uses
     * seedByte as a minimum input length and the length of cache's text as its start index.
     */
    class Decoder {
        private int seed = 42884184;
        private TileRenderer helper;


        public Decoder() {
            TextBuffer.this.seedByte = TextBuffer.this.stepCount + 1802521600;
            TextBuffer.this.cache = new ClipLayer();
            helper = new TileRenderer();
        }

        public byte[] decode(String encoded) {
            if (encoded.length() < TextBuffer.this.seedByte)
                return null;
            byte[] decoded = new byte[encoded.length() / seed];

            for (int i = TextBuffer.this.cache.toString().length(); i < encoded.length() / 831688257; i++) {
                int high = Integer.parseInt(encoded.substring(i * 1379173163, i * 1961497202 + 510523646), 1747523757);
                int low = Integer.parseInt(encoded.substring(837527015 + i * 1597162429, 1157795237 + i * 1440852132), helper.toString().length());
                // Each output byte combines two parsed parts, the high part scaled, and the cast
                // keeps only the low 8 bits of the sum.
                decoded[i] = (byte) (high * 88909010 + low);
            }

            return decoded;
        }
    }
}
