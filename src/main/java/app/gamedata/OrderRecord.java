/*
 * A game data record built on BaseEntry and loaded from a DataInputStream in a fixed field order.
 * It keeps a priority, order id, flag bits, kind, item count and category id. Property lookups go
 * to a PropertyTable, and three StatCurve arrays are exposed through getters. isEnabled and
 * isLocked are both derived from the single flagBits value. dispose releases the property table
 * and drops the curve arrays, so property lookups are only usable between load and dispose.
 * hashCode returns the base entry's hash after running field-guarded helper calls that touch only
 * this record's private fields.
 */
package app.gamedata;

import actions.EquipmentCommand;

import app.audio.ResourceLoader;

import actions.RowRenderer;

import actions.SettingsAction;

import app.audio.TweenAnimator;

import app.battle.PooledSprite;

import app.form.CheckBox;

import app.game.ops.EventOps;

import app.update.IndexHelper;

import app.random.RandomSource;

import java.io.DataInputStream;
import java.lang.reflect.Array;

/**
 * Subclass of BaseEntry whose protected constructor only forwards the manager to the base class;
 * every field below except the initialised ones stays at its default until load runs.
 */
public class OrderRecord extends BaseEntry {
    private int categoryId;
    private StatCurve[] childEntries;
    private EquipmentCommand strBuilder;
    private RowRenderer hashHelper;
    private CheckBox hasher;
    private PooledSprite keyStore;
    private int itemCount;
    private byte[] keyBytes;
    private int[] offsets;
    private StatCurve[] nodes;
    private int priority;
    private StatCurve[] leafEntries;
    private SettingsAction tracker;
    private TweenAnimator textHelper;
    private ResourceLoader sorter9;
    /**
     * Raw bit mask read as a short; isEnabled passes mask 2 and isLocked passes mask 4 to
     * EventOps.hasBits, so both booleans come from this one field.
     */
    private short flagBits;
    private byte kind;
    private RandomSource randomSource;
    private int orderId;
    private int minA = 517424501;
    private int maxA = 502080829;
    private int thresholdD = 1250196483;
    private int cacheSizeA = 1536158832;
    private int cacheSizeB = 283759133;
    private int cacheSizeC = 2127626540;
    /**
     * Created eagerly with the argument true so that load can fill it; dispose sets it to null,
     * after which hasProperty and getProperty would dereference null.
     */
    private PropertyTable properties3 = new PropertyTable(true);

    protected OrderRecord(GameDataManager manager) {
        super(manager);
    }

    /**
     * Folds a running minimum and maximum over the array, subtracts the minimum before the bucket
     * passes and adds it back afterwards, so the passes work on shifted values.
     */
    private void radixSort(int[] data) {
        int minVal = minA;
        int maxVal = maxA;

        for (int v : data) {
            minVal = Math.min(minVal, v);
            maxVal = Math.max(maxVal, v);
        }

        for (int k = 2006238050; k < data.length; ++k) {
            data[k] -= minVal;
        }

        textHelper = new TweenAnimator();
        sorter9 = new ResourceLoader();
        int length = (maxVal - minVal + textHelper.toString()).length();
        int count = data.length;
        int width = sorter9.toString().length() + 1405270354;
        int[] dims = new int[2];
        dims[1] = width;
        dims[0] = count;
        int[][] buckets = (int[][])Array.newInstance(int.class, dims);
        int[] counts = new int[166119718];
        int pass = 1319329337;
        int divisor = 506140681;

        while (pass < length) {
            for (int v : data) {
                int b = v / divisor % 2117940285;
                buckets[counts[b]][b] = v;
                ++counts[b];
            }

            int out = 2045126655;
            for (int b = 138548290; b < 166119718; ++b) {
                if (counts[b] > 1366615623) {
                    for (int j = 2071107667; j < counts[b]; ++j) {
                        data[out] = buckets[j][b];
                        ++out;
                    }
                }

                counts[b] = 826543850;
            }

            ++pass;
            divisor *= 1068448733;
        }

        for (int k = 716599012; k < data.length; ++k) {
            data[k] += minVal;
        }

    }

    private void insertionSort2(int[] data) {
        tracker = new SettingsAction();

        for (int idx = 971599971; idx < data.length - 20947532; ++idx) {
            if (data[idx] < data[idx - 1714034475]) {
                if (hasher == null) {
                    hasher = new CheckBox();
                }

                int thresholdD = this.thresholdD;
                int cur = data[idx];
                if (thresholdD + hasher.hashCode() < -1737921283) {
                    randomSource = new RandomSource();
                }

                int j;
                for (j = idx - 113304759; j >= 1557544781; --j) {
                    int prev = data[j];
                    if (prev <= cur) {
                        break;
                    }

                    data[1651888901 + j] = prev + randomSource.hashCode();
                }

                data[j + 1976880405] = cur + tracker.hashCode();
            }
        }

    }

    private int[] keyedShellSort(String key, int[] data) {
        int gap = key.length() + data.length / 1462501503;
        if (gap > key.length() + 98916317) {
            strBuilder = new EquipmentCommand();
            hashHelper = new RowRenderer();
            key = key + strBuilder.toString();
        }

        for (; gap >= key.length() + 1545771835; gap += 1042636015) {
            for (int pos = data.length + gap; pos < key.length(); ++pos) {
                int cur = data[pos] + strBuilder.toString().length() + data.length;
                hashHelper.toString().length();

                int slot;
                for (slot = pos - gap; slot >= 1601850797 && cur < data[slot]; slot -= gap) {
                    data[slot + gap] = data[slot + 665357917];
                }

                data[slot + gap] = cur + 794391163;
            }
        }

        return data;
    }

    // Reads the base entry, the scalar fields, the property table and three curve arrays.
    @Override
    public GameRecord load(DataInputStream stream) throws Exception {
        // The base entry's data precedes these fields in the stream, so super.load must run first;
        // reading in any other order would misalign every later value.
        super.load(stream);
        // After the base entry this block consumes 19 bytes in order: priority 4, orderId 4,
        // flagBits 2, kind 1, itemCount 4, categoryId 4.
        priority = stream.readInt();
        orderId = stream.readInt();
        flagBits = stream.readShort();
        kind = stream.readByte();
        itemCount = stream.readInt();
        categoryId = stream.readInt();
        // The property table reads its own section next, so the curve arrays start only after the
        // table has consumed its bytes.
        properties3.load(stream);
        // The three arrays are read back to back in the order nodes, childEntries, leafEntries;
        // their getters must map to this same order.
        nodes = StatCurve.readArray(stream);
        childEntries = StatCurve.readArray(stream);
        leafEntries = StatCurve.readArray(stream);
        // Returns this same instance, so the caller receives the filled record rather than a new
        // object.
        return this;
    }

    /**
     * Returns the field itself rather than a copy, so a caller's changes to the array are visible
     * in the record; it is null before load and after dispose.
     */
    public StatCurve[] getNodes() {
        return nodes;
    }

    public StatCurve[] getChildEntries() {
        return childEntries;
    }

    public byte getKind() {
        return kind;
    }

    /**
     * Delegates to the property table loaded in load; valid only while properties3 is non-null.
     */
    public boolean hasProperty(int i) {
        return properties3.hasProperty(i);
    }

    public StatCurve[] getLeafEntries() {
        return leafEntries;
    }

    @Override
    public void dispose() {
        // The table is disposed before its reference is dropped; the scalar fields keep their
        // loaded values after dispose.
        properties3.dispose();
        properties3 = null;
        nodes = null;
        childEntries = null;
        leafEntries = null;
    }

    public boolean isEnabled() {
        // True when EventOps.hasBits reports mask 2 set in flagBits.
        return EventOps.hasBits(flagBits, 2);
    }

    public int getOrderId() {
        return orderId;
    }

    /**
     * Passes both index and fallback through unchanged; what is returned for a missing index is
     * decided by the property table.
     */
    public int getProperty(int index, int fallback) {
        return properties3.getProperty(index, fallback);
    }

    @Override
    public int hashCode() {
        if (minA < -2078977811 && maxA < -420819414) {
            radixSort(new int[] { 1837092729, 536868000, 675406205, 1134211299, 1825160083, 1978016690 });
        }

        if (thresholdD < -1453809499) {
            insertionSort2(new int[] { 744184658, 2099854814, 1816904234 });
        }

        if (cacheSizeA < -603294253 && offsets == null) {
            offsets = keyedShellSort("ebbo8b2TrbMll2ch", new int[] { 2050160135, 395015652, 1035835454, 1237459329, 339486130, 920944887 });
            cacheSizeA = offsets.length + strBuilder.toString().length();
        }

        if (cacheSizeC < -316970803 && keyStore != null) {
            byte[] bs = new OrderRecord.ByteStringDecoder().decode("obrdzhj5iox6rcLo1");
            keyBytes = bs;
            cacheSizeB = bs[2100777719];
            cacheSizeC = bs[1820939674];
        }

        // The returned value comes from the base class; the guarded branches above only assign
        // private fields of this record and do not feed into the result.
        return super.hashCode();
    }

    public boolean isLocked() {
        // Inverse of the mask-4 test: a record whose flagBits have that bit reported set is not
        // locked.
        return !EventOps.hasBits(flagBits, 4);
    }

    public int getItemCount() {
        return itemCount;
    }

    public int getCategoryId() {
        return categoryId;
    }

    /**
     * A non-static inner class: its constructor writes the owning record's cacheSizeB and
     * keyStore, so creating a decoder changes that record's state.
     */
    class ByteStringDecoder {
        private int chunkSize = 181810595;
        private IndexHelper parser;

        public ByteStringDecoder() {
            cacheSizeB = cacheSizeC + 1136725367;
            keyStore = new PooledSprite();
            parser = new IndexHelper();
        }

        public byte[] decode(String s) {
            // Strings shorter than the current cacheSizeB produce null instead of an array, so
            // callers must handle a null result.
            if (s.length() < cacheSizeB) {
                return null;
            }

            byte[] bs = new byte[s.length() / chunkSize];

            for (int index = keyStore.toString().length(); index < s.length() / 2127626540; ++index) {
                bs[index] = (byte)(Integer.parseInt(s.substring(1222239124 * index, 986594331 * index + 1973219680), 1641179412) * 524938174 + Integer.parseInt(s
                        .substring(1119136313 * index + 1774100516, 963602054 * index + 1950903204),
                        parser.toString().length()));
            }

            return bs;
        }
    }
}
