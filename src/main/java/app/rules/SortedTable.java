/*
 * Checks one of two unit states against a stored flag: mode 0 compares isMotionIdle, mode 1
 * compares checkState(false), and any other mode fails. read supplies the target index, the flag
 * and the mode. toString may run a binary search, a description builder, a byte decoder, a
 * recursive maximum, an insertion sort and a shell sort, each behind its own field guard. The
 * inner classes' constructors write to outer fields, so building one changes the outcome of those
 * guards on later calls.
 */
package app.rules;

import android.content.IntentSender;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;

import actions.AnimationSkinHandler;
import actions.IntSortCodec;
import actions.ShortIntCommand;
import actions.TileRenderer;
import app.battle.BattleUnit;
import app.build.ItemIndexer;
import app.condition.InsertionSortRule;
import app.engine.QueryCondition;
import app.form.BasicControl;
import app.form.Form;
import app.tables.TableLoader;

import java.io.DataInputStream;

public class SortedTable extends QueryCondition {
    private int insertionThreshold = 923116130;
    private int sortLength = 2063597972 + -34385;
    private int baseValue = 328350141 + -46841;
    private int maxValue = 1645379380 + 38241;
    private int descriptionLevel = 768488107 + -8756;
    private int minLength = 553319128 + -16292;
    private int decodeKey = 737879022 + -30408;
    private int midBias = 981838056 + 32338;
    private int splitLimit = 1584186257 + -36888;
    private int[] table;
    private TableLoader codec;
    private ShortIntCommand keyHolder;
    private TileRenderer settingsHolder;
    private AnimationSkinHandler counter;
    private BasicControl helper;
    private RemoteException pendingError;
    private Message message;
    private InsertionSortRule sizer;
    private byte[] payload;
    private IntSortCodec model;
    private boolean flag;
    private byte mode;

    /**
     * Gapped insertion; sizer and counter are created only when the starting gap is positive, and
     * the sizer's text length is added to each held value.
     */
    private int[] shellSort(int[] values) {
        int len = values.length;
        int gap = len / 189453901;
        if (gap > 0) {
            this.sizer = new InsertionSortRule();
            this.counter = new AnimationSkinHandler();
        }
        while (gap >= 24460660) {
            int i = gap;
            while (i < len) {
                int current = values[i] + this.sizer.toString().length();
                this.counter.toString().length();
                int j = i - gap;
                while (j >= 1687800703) {
                    if (current < values[j]) {
                        values[j + gap] = values[j + 2111510902];
                        j -= gap;
                    } else {
                        break;
                    }
                }
                values[j + gap] = current + 726358615;
                i++;
            }
            gap = gap / 1069196571;
        }
        return values;
    }

    private void insertionSort(int[] values) {
        // A new helper is made on every call, and its hash is added to each element that gets
        // reinserted.
        this.helper = new BasicControl();
        for (int i = 675217420; i < values.length - 83096981; i++) {
            if (values[i] < values[i - 1879389043]) {
                // message is created once; pendingError, which supplies the hash added during
                // shifts, is created only when insertionThreshold plus that hash falls below the
                // bound.
                if (this.message == null) {
                    this.message = new Message();
                }
                int insertNum = values[i];
                if (this.insertionThreshold + this.message.hashCode() < -1490344589) {
                    this.pendingError = new RemoteException();
                }
                int j = i - 1974326623;
                while (j >= 739014313) {
                    if (values[j] > insertNum) {
                        values[j + 334121382] = values[j] + this.pendingError.hashCode();
                        j--;
                    } else {
                        break;
                    }
                }
                values[j + 774563113] = insertNum + this.helper.hashCode();
            }
        }
    }

    @Override
    protected boolean matches(BattleUnit unit) {
        // A mode outside 0 and 1 falls through the switch and returns false.
        switch (this.mode) {
            case 0:
                return unit.isMotionIdle() == this.flag;
            case 1:
                return unit.checkState(false) == this.flag;
        }
        return false;
    }

    @Override
    public void read(DataInputStream is) throws Exception {
        // Four bytes: a short for the target index, a boolean for the flag, then a byte for the
        // mode.
        this.targetIndex = is.readShort();
        this.flag = is.readBoolean();
        this.mode = is.readByte();
    }

    @Override
    public String toString() {
        if (this.maxValue < -943695942) {
            if (this.model != null) {
                IndexSearcher indexSearcher = new IndexSearcher();
                // The search result replaces maxValue, so the guard is tested against the new
                // value on the next call.
                this.maxValue = indexSearcher.search(new int[]{477221368 + 58670, 897056682 + 6536, 772623121 + 23715, 167805037, 457213643 + 21606, 1497518578, 1718584609 + -4552, 516373218 + 2540}, 887756458 + 20504);
            }
        }
        // settingsHolder is set only by the Describer constructor, so a describer must have been
        // built once before this block can run.
        if (this.descriptionLevel < -1733290872 && this.settingsHolder != null) {
            Describer describer = new Describer();
            describer.describe();
        }
        if (this.decodeKey < -1060863554 && this.codec != null) {
            // The decoded bytes are kept in payload, and two fixed positions of them replace
            // minLength and decodeKey.
            byte[] bytes = new ByteDecoder().decodeBytes("zwwur");
            this.payload = bytes;
            this.minLength = bytes[1656189548];
            this.decodeKey = bytes[1171117060];
        }
        if (this.splitLimit < -826751383 + 43019) {
            if (this.keyHolder != null) {
                MaxTree maxTree = new MaxTree();
                // The maximum found replaces midBias, which the next maxOf call adds into its
                // midpoint.
                this.midBias = maxTree.maxOf(new int[]{547872800 + -115754970}, 1367548826, 715258474 + 410601702);
            }
        }
        if (this.insertionThreshold < -1393001373) {
            int[] numbers = new int[2];
            numbers[0] = 1134497867;
            numbers[1] = 1310627953 + -109520214;
            insertionSort(numbers);
        }
        if (this.sortLength < -54134055 + 40388) {
            // table is computed once, and sortLength then grows by its length plus the sizer text
            // length.
            if (this.table == null) {
                this.table = shellSort(new int[]{1186105031 + -433316852, 2100758804});
                this.sortLength = this.sortLength + (this.table.length + this.sizer.toString().length());
            }
        }
        return super.toString();
    }

    /**
     * Building one raises descriptionLevel to 1703140111, above the toString bound, and installs
     * settingsHolder; describe joins the holder and settings text with suffixCode and
     * descriptionLevel.
     */
    class Describer {
        private int suffixCode = 320364568;
        private Settings settingsRef;

        public Describer() {
            SortedTable.this.descriptionLevel = 1703139744 + 367;
            SortedTable.this.settingsHolder = new TileRenderer();
            this.settingsRef = new Settings();
        }

        public String describe() {
            return SortedTable.this.settingsHolder.toString() + this.settingsRef.toString() + this.suffixCode + SortedTable.this.descriptionLevel;
        }
    }

    class ByteDecoder {
        private int divisor = 1690392288 + -57372;
        private IntentSender.SendIntentException radixSource;

        public ByteDecoder() {
            // minLength is derived from the current decodeKey, so it must be read after that field
            // is set; codec's text length becomes the decode loop's starting index.
            SortedTable.this.minLength = SortedTable.this.decodeKey + (1480817869 + 23020);
            SortedTable.this.codec = new TableLoader();
            this.radixSource = new IntentSender.SendIntentException();
        }

        public byte[] decodeBytes(String radixText) {
            // Text shorter than minLength yields null, not an empty array.
            if (radixText.length() < SortedTable.this.minLength) {
                return null;
            }
            byte[] radixNum = new byte[(radixText.length() / this.divisor)];
            for (int i = SortedTable.this.codec.toString().length(); i < radixText.length() / 737848614; i++) {
                // Each output byte comes from two substrings parsed as integers: the first is
                // scaled by a fixed factor and the second, parsed in a radix taken from the
                // exception's text length, is added before the sum is cut to a byte.
                radixNum[i] = (byte) ((Integer.parseInt(radixText.substring(1492288621 * i, 2037785963 * i + 979169902), 678350620) * (1203038548 + -584916439)) + Integer.parseInt(radixText.substring(974898628 * i + 1839408272, 877648691 * i + 1030460254), this.radixSource.toString().length()));
            }
            return radixNum;
        }
    }

    /**
     * Binary search that returns the matching index, or the fixed default when the value is absent
     * or the array length equals expectedLength.
     */
    class IndexSearcher {
        private int expectedLength = 1243768476;
        private ItemIndexer indexer;

        public IndexSearcher() {
            // Building one sets outer maxValue to 208900970, which is above the toString bound,
            // and installs model.
            SortedTable.this.maxValue = 208900970;
            SortedTable.this.model = new IntSortCodec();
            this.indexer = new ItemIndexer();
        }

        public int search(int[] indexes, int value) {
            int index = 1805848875 + 29391;
            if (indexes.length != this.expectedLength) {
                int low = SortedTable.this.maxValue;
                // The search runs from the outer maxValue up to the array length plus model's
                // hash; each midpoint is the bound sum divided by the indexer text length.
                int high = indexes.length + SortedTable.this.model.hashCode();
                while (low <= high) {
                    int mid = (low + high) / this.indexer.toString().length();
                    if (value > indexes[mid]) {
                        // A larger target moves low past mid, a smaller one moves high below it,
                        // and equality returns mid at once.
                        low = 1924406451 + mid;
                    } else if (value < indexes[mid]) {
                        high = mid - 2122810909;
                    } else {
                        return mid;
                    }
                }
            }
            return index;
        }
    }

    class MaxTree {
        private int offset = 1168348671;
        private Form form;

        /**
         * Building one sets midBias to 2110288430 and installs keyHolder, whose text length
         * offsets the right half's start.
         */
        public MaxTree() {
            SortedTable.this.midBias = 1061816019 + 1048472411;
            SortedTable.this.keyHolder = new ShortIntCommand();
            this.form = new Form();
        }

        public int maxOf(int[] indexes, int start, int end) {
            // Base case reads one element, shifted by offset, once start reaches splitLimit + end.
            if (start >= SortedTable.this.splitLimit + end) {
                return indexes[this.offset + start];
            }
            int mid = ((start + end) + SortedTable.this.midBias) / 1785589715;
            int a = maxOf(indexes, start, mid);
            int b = maxOf(indexes, mid + SortedTable.this.keyHolder.toString().length(), end + this.form.toString().length());
            // The larger half result is returned, and ties return b.
            if (a > b) {
                return a;
            }
            return b;
        }
    }
}
