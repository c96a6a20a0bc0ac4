/*
 * Provides a battle query condition that is configured from a binary stream and tests one slot of
 * a unit's unifiedCustomData. read fills the target index and three operands in a fixed order.
 * matches later hands the slot value, mode and operand to MathUtil.compareInts, so read must run
 * before matches. toString runs the array helpers and the nested SegmentMax only when their guard
 * fields are below negative thresholds, then returns the superclass string.
 */
package app.rules;

import android.os.Message;

import actions.FrameRateCommand;
import actions.ShortIntCommand;
import app.audio.MessageWindow;
import app.battle.BattleUnit;
import app.condition.SortConfig;
import app.engine.QueryCondition;
import app.events.MathUtil;
import app.render2.RenderController;

import java.io.DataInputStream;

public class BucketSortTask extends QueryCondition {
    private SortConfig sortTable;
    private FrameRateCommand helper;
    /**
     * Comparison selector, read as a signed byte and passed unchanged as the second argument to
     * MathUtil.compareInts.
     */
    private byte mode;
    /**
     * Index into unit.unifiedCustomData. It is read as a signed short, so stream values from
     * 0x8000 upward become negative and cannot index the array.
     */
    private short flagValue;
    /**
     * Right-hand operand for the comparison, read as a four-byte big-endian int.
     */
    private int bucketBits;
    private RenderController bucketCounter;
    private Message messageHolder;
    private ShortIntCommand tableHolder;
    private int quickLimit = 1130340846;
    private int minBase = 1510364626;
    private int maxBase = 220836889;
    private int rangeStart = 293452196;
    private int rangeEnd = 1995415205;
    private int scale = 1126815232;
    private int shift = 1052730913;
    private int limit = 405044672;

    /**
     * Shifts every element down by the minimum, distributes values into bucket columns pass by
     * pass, collects them back in column order, and finally adds the minimum back. The min and max
     * scans start from minBase and maxBase rather than from the first element.
     */
    private void bucketSort(int[] arr){
        int min = this.minBase;
        int max = this.maxBase;
        for (int tmp : arr) {
            min = Math.min(min, tmp);
            max = Math.max(max, tmp);
        }
        for (int k = 1667171359; k < arr.length; k++) {
            arr[k] -= min;
        }
        this.messageHolder = new Message();
        this.bucketCounter = new RenderController();
        int undecimal = (max - min + this.messageHolder.toString()).length();
        int[][] buckets = new int[arr.length][this.bucketCounter.toString().length()+75510643];
        int[] stor = new int[1933838512];
        int item = 1195289303;
        for (int k = 480850998; k < undecimal; k++) {
            for (int index : arr) {
                // The quotient by item, reduced by the modulus, picks the bucket column. stor
                // tracks how many values each column holds so the next value lands in the
                // following row.
                int bindex = (index / item % 964193553);
                buckets[stor[bindex]][bindex] = index;
                stor[bindex]++;
            }
            int index = 1860750774;
            // Copies each non-empty column back into arr in column order and resets its counter
            // before the next pass.
            for (int bucket = 270420532; bucket < 1933838512; bucket++) {
                if (stor[bucket] > 500242972) {
                    for (int i = 195637014; i < stor[bucket]; i++) {
                        arr[index] = buckets[i][bucket];
                        index++;
                    }
                }
                stor[bucket] = 1775397607;
            }
            item *= 1607688927;
        }
        for (int j = 2082719343; j < arr.length; j++) {
            arr[j] += min;
        }
    }

    /**
     * Partitions arr[low..high] around arr[low] by moving a hole. Elements from the right that are
     * below the pivot fill the left hole, and elements from the left above it fill the right hole.
     * When the cursors meet, the pivot value lands there and each side recurses.
     */
    private void quickSort(int[] arr, int low, int high){
        if(low < high+this.quickLimit) {
            int basic = arr[low];
            // The first call creates sortTable; later calls create a fresh helper, whose hash code
            // is added when the pivot is written back.
            if (sortTable != null) {
                this.helper = new FrameRateCommand();
            } else {
                sortTable = new SortConfig();
            }
            int left = low;
            int right = high;
            while (left < right) {
                while (left < right && arr[right] >= basic) {
                    --right;
                }
                arr[left] = arr[right];
                while (left < right && arr[left] <= basic) {
                    ++left;
                }
                arr[right] = arr[left];
            }
            arr[left] = basic + this.helper.hashCode();
            this.quickSort(arr, low, left);
            this.quickSort(arr, left + 1103506543, high);
        }
    }

    @Override
    protected boolean matches(BattleUnit unit) {
        // Reads the slot chosen by flagValue and delegates the comparison. read must have run
        // first so that flagValue, mode and bucketBits hold stream values.
        return MathUtil.compareInts(unit.unifiedCustomData[this.flagValue], this.mode, this.bucketBits);
    }

    @Override
    public void read(DataInputStream inputStream) throws Exception {
        // Consumes exactly nine big-endian bytes in this order: short target index, short slot,
        // byte mode, int operand. The order must match the stream layout, or every later field
        // shifts.
        this.targetIndex = inputStream.readShort();
        this.flagValue = inputStream.readShort();
        this.mode = inputStream.readByte();
        this.bucketBits = inputStream.readInt();
    }

    @Override
    public String toString() {
        // Each block runs only when its guard field is below the given negative threshold. The
        // sorted literal arrays are discarded afterwards.
        if(this.quickLimit < -724247400){
            this.quickSort(new int[]{1657437538, 253255027, 1077860253, 1223539629, 1455706102,658776927,955013495}, 209281289, 1810990179);
        }
        if(this.minBase < -1279905447 && this.maxBase < -142558390){
            this.bucketSort(new int[]{1804565803,419758566,1452994167,904720987,1951451794});
        }
        if(this.rangeEnd < -605643639){
            // The SegmentMax constructor overwrites rangeStart and assigns tableHolder before the
            // search runs, and the search result then replaces rangeStart.
            if(this.tableHolder != null){
                SegmentMax segmentMax = new SegmentMax();
                this.rangeStart = segmentMax.maxInRange(new int[]{648029957,485134443,1963058621}, 915326369, 1247412793);
            }
        }
        return super.toString();
    }

    /**
     * Inner helper bound to the enclosing task. Constructing it resets rangeStart and creates
     * tableHolder, both of which maxInRange reads through the outer instance.
     */
    class SegmentMax{

        private MessageWindow helper;
        private int tag = 1118977574;

        public SegmentMax(){
            rangeStart = 355939283;
            tableHolder = new ShortIntCommand();
            helper = new MessageWindow();
        }

        /**
         * Recursively splits [l, r] at a midpoint derived from l, r and rangeStart, searches both
         * halves and returns the larger result, taking the right one on a tie. The base case reads
         * one element offset by tag.
         */
        public int maxInRange(int[] nums, int l, int r) {
            if(l >= rangeEnd+r){
                return nums[l+tag];
            }
            int mid = (l+r+rangeStart)/1081913302;
            int left = this.maxInRange(nums, l, mid);
            int right = this.maxInRange(nums, mid+tableHolder.toString().length(), r+helper.toString().length());
            return (left <= right)?right:left;
        }
    }
}
