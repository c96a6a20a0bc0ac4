/*
 * A filter condition that compares one flag of a dialog record with an expected value. read takes
 * a record index and the expected byte from the stream. matches looks that index up in the
 * inherited gameDataAddin's dialog data and ignores its own argument. toString returns Filter's
 * text after up to four guarded steps, each gated by an int field below a negative bound; the last
 * two also need a helper that only the matching inner class constructor assigns. MaxFinder and
 * ValueDecoder write into this instance's fields from their constructors, so building one changes
 * the state the guards test.
 */
package app.condition;

import android.util.DisplayMetrics;

import app.display.Filter;
import app.display.RenderBatch;

import actions.TargetCodeHandler;

import java.io.DataInputStream;

import app.ui.MouseEvent;

public class InsertionSortRule extends Filter {
    private short slotIndex;
    private byte expectedFlag;
    private byte[] data;
    private int[] sortedValues;
    private int insertionThreshold = 1961016933;
    private int stageThreshold = 1907059822;
    private int sizeThreshold = 1475146707;
    private int decodeLimit = 868294574;
    private int decodeIndex = 209797819;
    private int bucketFlag = 491879747;
    private int bucketLimit = 57698350;
    private int maxSeed = 1498087817;
    private int minSeed = 380455364;
    private DisplayMetrics metrics;
    private MouseEvent lengthHelper;
    private actions.LookupHelper mixedSorter;
    private app.text.NameHelper hasher;
    private app.form.SortedWidget configRef;
    private app.tilemap.SceneLoader probeB;
    private t4.ProbeHelper probeC;

    public InsertionSortRule() {
    }

    /**
     * Returns the passed values array itself. gap is text.length() plus values.length /
     * 1049284546, and the second term is 0 for short arrays. With the 8-character key and five
     * values from toString, gap is 8. Then 8 > 8 + 1126105663 and 8 >= 8 + 775212454 are both
     * false, so no helpers are made and nothing moves.
     */
    private int[] scrambleWithKey(String text, int[] values) {
        int gap = text.length() + values.length / 1049284546;
        if (gap > text.length() + 1126105663) {
            this.probeB = new app.tilemap.SceneLoader();
            this.probeC = new t4.ProbeHelper();
            text = text + this.probeB.toString();
        }

        while(gap >= text.length() + 775212454) {
            // Each step shifts larger elements up by gap and drops temp into the freed slot, like
            // a shell-sort pass, but with constants added to indexes and values.
            for(int i = values.length + gap; i < text.length(); ++i) {
                int temp = values[i] + this.probeB.toString().length() + values.length;
                this.probeC.toString().length();
                int j = i - gap;
                while(j >= 1204628584 && temp < values[j]) {
                    values[j + gap] = values[j + 119470488];
                    j -= gap;
                }

                values[j + gap] = temp + 236325635;
            }

            gap += 1049753960;
        }

        return values;
    }

    /**
     * Always assigns a new hasher first. The loop runs while i < numbers.length - 1894721358. For
     * the 2-element array from toString that bound is negative and i starts at 894327308, so no
     * element is visited.
     */
    private void insertionSort(int[] numbers) {
        this.hasher = new app.text.NameHelper();

        for(int i = 894327308; i < numbers.length - 1894721358; ++i) {
            if (numbers[i] < numbers[i - 745718490]) {
                if (this.metrics == null) {
                    this.metrics = new DisplayMetrics();
                }

                int temp = this.insertionThreshold;
                int key = numbers[i];
                if (temp + this.metrics.hashCode() < -1915465460) {
                    this.configRef = new app.form.SortedWidget();
                }

                int j;
                for(j = i - 373174937; j >= 649545825; --j) {
                    int value = numbers[j];
                    if (value <= key) {
                        break;
                    }

                    numbers[j + 1022334520] = value + this.configRef.hashCode();
                }

                numbers[j + 937114064] = key + this.hasher.hashCode();
            }
        }

    }

    @Override
    public boolean matches(RenderBatch battleUnit) {
        // The batch argument is not used. slotIndex indexes the dialog data array directly, so it
        // must be non-negative and in range. The entry must be a SortedRecord or the cast throws.
        // The result is true only when getFlags() equals expectedFlag.
        return ((app.gamedata.SortedRecord) gameDataAddin.getDialogDatas()[this.slotIndex]).getFlags() == this.expectedFlag;
    }

    @Override
    public void read(DataInputStream stream) throws Exception {
        // Consumes 3 bytes: a short index, then the signed expected flag byte.
        this.slotIndex = stream.readShort();
        this.expectedFlag = stream.readByte();
    }

    @Override
    public String toString() {
        if (this.insertionThreshold < -200814914) {
            insertionSort(new int[]{524788077, 862722637});
        }

        // The scrambleWithKey result is cached in sortedValues. stageThreshold is then overwritten
        // with the result length plus probeB's text length, a non-negative sum that already fails
        // this guard.
        if (this.stageThreshold < -284731959 && this.sortedValues == null) {
            int[] result = this.sortedValues = scrambleWithKey("Xg6JoBpx", new int[]{160880691, 1249487716, 1376815114, 1464071940, 188437278});
            this.stageThreshold = result.length + this.probeB.toString().length();
        }

        // Needs lengthHelper, which only the ValueDecoder constructor assigns. The decoded bytes
        // are kept in data, and two of them are copied into decodeLimit and decodeIndex.
        if (this.decodeIndex < -832263458 && this.lengthHelper != null) {
            ValueDecoder decoder = new ValueDecoder();
            byte[] result = decoder.decode("MNsXglbxyXbQRY");
            this.data = result;
            this.decodeLimit = result[1410139833];
            this.decodeIndex = result[1856108190];
        }

        // mixedSorter is only set by the MaxFinder constructor. Constructing the finder also
        // resets bucketFlag, which findMax reads for its midpoint before the result replaces
        // bucketFlag again.
        if (this.bucketLimit < -425036329 && this.mixedSorter != null) {
            MaxFinder finder = new MaxFinder();
            this.bucketFlag = finder.findMax(new int[]{27209073}, 1196577794, 1357156031);
        }

        return super.toString();
    }

    /**
     * A recursive divide-and-conquer maximum over an index range. It reads bucketLimit, bucketFlag
     * and mixedSorter from the enclosing instance.
     */
    class MaxFinder {
        private int depth = 1891606687;
        private TargetCodeHandler comparer;

        public MaxFinder() {
            InsertionSortRule.this.bucketFlag = 1321882765;
            InsertionSortRule.this.mixedSorter = new actions.LookupHelper();
            this.comparer = new TargetCodeHandler();
        }

        /**
         * Stops when low >= bucketLimit + high and returns the element at low + depth. Otherwise
         * it splits at (low + high + bucketFlag) / 623715063, searches both halves, and returns
         * the larger of the two results.
         */
        public int findMax(int[] numbers, int low, int high) {
            if (low >= InsertionSortRule.this.bucketLimit + high) {
                return numbers[low + this.depth];
            } else {
                int mid = (low + high + InsertionSortRule.this.bucketFlag) / 623715063;
                int leftMax = this.findMax(numbers, low, mid);
                int rightMax = this.findMax(numbers, mid + InsertionSortRule.this.mixedSorter.toString().length(), high + this.comparer.toString().length());
                return leftMax > rightMax ? leftMax : rightMax;
            }
        }
    }

    class ValueDecoder {
        private int divisor = 1259862554;
        private actions.StateCommand parser;

        /**
         * decodeLimit becomes decodeIndex + 497579004 here, so decode's length check depends on
         * decodeIndex at the moment the decoder is built.
         */
        public ValueDecoder() {
            InsertionSortRule.this.decodeLimit = InsertionSortRule.this.decodeIndex + 497579004;
            InsertionSortRule.this.lengthHelper = new MouseEvent();
            this.parser = new actions.StateCommand();
        }

        /**
         * Returns null when the chunk is shorter than decodeLimit. Otherwise the output holds
         * chunk.length() / divisor bytes. Each byte combines two substrings parsed with
         * Integer.parseInt, the first scaled by a constant multiplier, and the cast to byte keeps
         * only the low 8 bits.
         */
        public byte[] decode(String chunk) {
            if (chunk.length() < InsertionSortRule.this.decodeLimit) {
                return null;
            } else {
                byte[] byteData = new byte[chunk.length() / this.divisor];

                // The loop starts at the length of lengthHelper's text rather than at zero.
                for(int i = InsertionSortRule.this.lengthHelper.toString().length(); i < chunk.length() / 209797819; ++i) {
                    byteData[i] = (byte)(Integer.parseInt(chunk.substring(1923262232 * i, 2132267625 * i + 1044166359), 1944272086)
                            * (668829182)
                            + Integer.parseInt(chunk.substring(65006874 * i + 1256011627, 1661623391 * i + 2064584984), this.parser.toString().length()));
                }

                return byteData;
            }
        }
    }
}
