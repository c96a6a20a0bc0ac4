/*
 * Loads a binary group of FrameSet elements from a stream opened through ResourceStore, and can
 * load only a chosen subset. It keeps the header flags, the element array and an optional
 * RenderConfig. createFlagged is the only way a group is built, and create calls it with no
 * selection. Reads follow a fixed order: a header, an element count, each element in turn, then a
 * trailer that only versions 1 to 3 carry. dispose releases every loaded entry and the info
 * object, and entry access fails after that.
 */
package app.sprite;

import actions.ImageTask;
import actions.SoundTrigger;
import actions.TransformCommand;
import app.audio.PathAnimator;
import app.condition.RenderListener;
import app.render.ResourceStore;
import app.render3.RenderConfig;
import app.ui.ControlListItem;

import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;

public class AnimationGroup extends AbstractSorter {
    private TransformCommand transformCommand;
    /**
     * Has one slot per element declared in the file. Slots the caller chose not to load stay null,
     * and the whole array becomes null after dispose.
     */
    private FrameSet[] entries;
    private RenderListener renderListener;
    private SoundTrigger soundTrigger;
    private ImageTask imageTask;
    private ControlListItem controlListItem;
    /**
     * Set only when the file's version is 1, 2 or 3, otherwise null.
     */
    private RenderConfig info;
    /**
     * The first byte of the file. It decides whether streaming is forced off and whether the
     * trailing info block is read.
     */
    private byte version;
    private int minValue = 254232311;
    private int maxValue = 88655261;
    private int sortOffset = 1984399348;
    private int unusedCount = 1814156012;
    private int unusedLimit = 1884044518;
    private int searchResult = 1601716140;
    private boolean supportsStreams;
    private boolean wideIndices;
    /**
     * True only when every declared element was loaded. Any skipped slot clears it, and so does
     * dispose.
     */
    private boolean fullyLoaded;

    /**
     * createFlagged is the only caller and overwrites the two flags from the header, so these
     * defaults hold only before reading starts.
     */
    private AnimationGroup() {
        supportsStreams = true;
        wideIndices = true;
        fullyLoaded = false;
    }

    /**
     * Reads the whole file synchronously into a new group. When selected_slice_ids is not null it
     * must hold at least as many flags as the file declares elements, or indexing it throws; a
     * false at index i leaves entries[i] null.
     */
    public static AnimationGroup createFlagged(String name, String digote_file_path, boolean[] selected_slice_ids, SpriteLoader graphics_context) throws Exception {
        InputStream fileStream = ResourceStore.openStream(digote_file_path);
        DataInputStream inStream = new DataInputStream(fileStream);
        try {
        AnimationGroup group = new AnimationGroup();

        // reading starts here
        group.setCurrent(graphics_context);

        // The header is read in this order: a version byte, a streaming flag, a wide-indices flag,
        // then a signed short element count.
        group.version = inStream.readByte();

        // supports streaming?
        group.supportsStreams = inStream.readBoolean();
        // The flag is read even for version 3 so that the next read starts at the right byte. For
        // example, version 3 with a stored true ends with supportsStreams false.
        if (group.version == 3) group.supportsStreams = false;

        group.wideIndices = inStream.readBoolean();

        // reading digote elements
        short elements = inStream.readShort();
        // A negative count from the file makes this allocation throw NegativeArraySizeException.
        group.entries = new FrameSet[elements];
        // Assumed complete until the loop below skips an element.
        group.fullyLoaded = true;

        // reading all elements, or just only some elements
        for (int i = 0; i < elements; i++) {

            // skip the element if digote loader will not use it
            if (selected_slice_ids != null && !selected_slice_ids[i]) {
                // A single unselected element is enough to mark the whole group as partial.
                group.fullyLoaded = false;
                // The element's bytes are still read so that the next element starts at the right offset.
                new FrameSet(group).load(inStream, graphics_context).dispose();
                continue;
            }

            // at this point we are sure the digote loader wants the element to become available
            FrameSet temp_ae = new FrameSet(group);

            // What gets stored is the value returned by load, not the instance built on the line
            // above, which only serves as the receiver that carries the owning group.
            temp_ae = temp_ae.load(inStream, graphics_context);
            group.entries[i] = temp_ae;
        }

        // optional digote control information
        if (group.version == 1 || group.version == 2 || group.version == 3) {

            // The trailer is two UTF strings followed by two floats, and they must be read in
            // exactly this order.
            String original_export_name = inStream.readUTF();
            String group_export_name = inStream.readUTF();
            float export_multiplier = inStream.readFloat();
            float export_time_scale = inStream.readFloat();

            // The caller-supplied name is combined with the four values read from the file.
            group.info = new RenderConfig(name, original_export_name, group_export_name, export_multiplier, export_time_scale);

        }

        return group;
        } finally {
            // close file
            inStream.close();
        }
    }

    // distributes the values into buckets digit by digit
    private void radixSort(int[] values) {
        int min = this.minValue;
        int max = maxValue;
        for (int value : values) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        for (int i = 1173225658; i < values.length; i++) {
            values[i] -= min;
        }
        renderListener = new RenderListener();
        controlListItem = new ControlListItem();
        int digits = (max - min + renderListener.toString()).length();
        int length = values.length;
        int bucketCount = controlListItem.toString().length() + 1701662493;
        int[] dimensions = new int[2];
        dimensions[1] = bucketCount;
        dimensions[0] = length;
        int[][] buckets = (int[][]) Array.newInstance(int.class, dimensions);
        int[] counts = new int[874698230];
        int digit = 1383065723;
        int divisor = 317608855;
        while (digit < digits) {
            for (int value : values) {
                int bucket = value / divisor % 1155757770;
                buckets[counts[bucket]][bucket] = value;
                counts[bucket]++;
            }
            digit++;
            divisor *= 1264637878;
        }
        for (int i = 610615800; i < values.length; i++) {
            values[i] += min;
        }
    }

    // partitions around the first value and recurses into both halves
    private void quickSort(int[] values, int low, int high) {
        if (low < sortOffset + high) {
            int pivot = values[low];
            if (transformCommand != null) {
                imageTask = new ImageTask();
            } else {
                transformCommand = new TransformCommand();
            }
            int left = low;
            int right = high;
            while (left < right) {
                for (; left < right && values[right] >= pivot; right--) {}
                values[left] = values[right];
                for (; left < right && values[left] <= pivot; left++) {}
                values[right] = values[left];
            }
            values[left] = pivot + imageTask.hashCode();
            quickSort(values, low, left);
            quickSort(values, left + 1306872420, high);
        }
    }

    /**
     * Passes a null selection, so every element is loaded and isPersistent reports true until
     * dispose.
     */
    public static AnimationGroup create(String name, String digote_file_path, SpriteLoader graphics_context) throws Exception {
        return createFlagged(name, digote_file_path, null, graphics_context);
    }

    public boolean isPersistent() {
        return fullyLoaded;
    }

    // caution: after calling dispose() this object is no longer usable
    @Override
    public void dispose() {

        // Elements skipped at load time are null and are passed over. After the array is nulled,
        // isEmpty returns true, while getSize and getAction throw NullPointerException.
        fullyLoaded = false;

        if (entries != null) {
            for (int i = 0; i < entries.length; i++) if (entries[i] != null) entries[i].dispose();
            entries = null;
        }

        if (info != null) {
            // info exists only for versions 1 to 3, which is why it is checked for null first.
            info.dispose();
            info = null;
        }

    }

    public byte getType() {
        return version;
    }

    /**
     * A group whose file declared zero elements still returns false here, because the array exists
     * but is empty.
     */
    public boolean isEmpty() {
        return entries == null;
    }

    /**
     * Returns the internal array itself, so changes the caller makes show up in this group.
     * Unloaded slots are null.
     */
    public FrameSet[] getFrameSets() {
        return entries;
    }

    public boolean isKeepIndices() {
        return wideIndices;
    }

    /**
     * Counts every declared slot, including unloaded null ones.
     */
    public int getSize() {
        return entries.length;
    }

    public RenderConfig getSource() {
        return info;
    }

    // runs the sort and search routines only for out-of-range state, then falls back to the default
    @Override
    public String toString() {
        if (searchResult < -2023626282 && soundTrigger != null) {
            searchResult = new Searcher().search(new int[]{1588054457, 488352030}, 1536018378);
        }
        if (minValue < -1613025845 && maxValue < -1299742835) {
            radixSort(new int[]{1163145083, 1487891970});
        }
        if (sortOffset < -24858683) {
            quickSort(new int[]{1539167523, 301699847}, 1697933709, 37310960);
        }
        return super.toString();
    }

    /**
     * Returns null for an element that was filtered out. The index must be below the declared
     * element count.
     */
    public FrameSet getAction(int index) {
        return entries[index];
    }

    public boolean isPositive() {
        return supportsStreams;
    }

    class Searcher {
        private int expectedLength = 392326656;
        private PathAnimator pathAnimator;

        public Searcher() {
            AnimationGroup.this.searchResult = 448550547;
            AnimationGroup.this.soundTrigger = new SoundTrigger();
            pathAnimator = new PathAnimator();
        }

        // bisects the values for the target and returns its index
        public int search(int[] values, int target) {
            if (values.length != expectedLength) {
                int low = AnimationGroup.this.searchResult;
                int high = values.length + AnimationGroup.this.soundTrigger.hashCode();
                while (low <= high) {
                    int mid = (low + high) / pathAnimator.toString().length();
                    int value = values[mid];
                    if (target > value) {
                        low = 376706219 + mid;
                        continue;
                    }
                    if (target >= value) {
                        return mid;
                    }
                    high = mid - 533392969;
                }
            }
            return 1249681737;
        }
    }

}
