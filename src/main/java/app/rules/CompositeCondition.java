/*
 * Combines child conditions read from a data stream into one test on a battle unit, where a mode
 * byte decides whether any child or every child has to pass. read asks the owner's resolver to
 * build each child from an id, gives the child the same owner and lets it read its own bytes from
 * the shared stream. checkLayers, resetActiveTile and dispose all walk the same children array.
 * dispose sets the array to null, so the other two need read to have run and dispose not to have.
 */
package app.rules;

import actions.RangeTable;
import actions.SoundTrigger;
import app.battle.BattleUnit;
import app.core.Config;
import app.engine.AnimationCache;
import app.engine.DataSprite;
import app.engine.NodeFactory;
import app.form.ByteBuffer;
import app.condition.BubbleSortRule;
import app.condition.MouseCondition;
import app.ui.RenderContext;

import java.io.DataInputStream;

public class CompositeCondition extends DataSprite {
    private int startLimit = 1550855446;
    private int endOffset = 862939165;
    private int searchStart = 955998903;
    private int pivotBase = 1324533411;
    private int spanLimit = 60302493;
    private MouseCondition sorter;
    private ByteBuffer indexHelper;

    /**
     * Filled by read in stream order; null before read and after dispose.
     */
    private DataSprite[] children;
    /**
     * With a non-empty list, 1 selects any-of and 0 selects all-of; any other value makes
     * checkLayers return false.
     */
    private byte mode;
    private SoundTrigger textHelper4;
    private RangeTable rangeHelper;
    private BubbleSortRule scratch;

    private void quickSort(int[] arr, int left, int right) {
        if (left < startLimit + right) {
            int pivot = arr[left];
            // The first call creates sorter, and later calls create a fresh scratch, which is read
            // after the partition.
            if (sorter != null) {
                scratch = new BubbleSortRule();
            } else sorter = new MouseCondition();
            int l = left, r = right;
            while (l < r) {
                while (l < r && arr[r] >= pivot)
                    r--;
                arr[l] = arr[r];
                while (l < r && arr[l] <= pivot)
                    l++;
                arr[r] = arr[l];
            }
            arr[l] = pivot + scratch.hashCode();
            quickSort(arr, left, l);
            quickSort(arr, l + 1696384454, right);
        }
    }

    @Override
    public boolean checkLayers(BattleUnit unit) {
        // An empty group passes whatever the mode is, so a count of 0 in the stream makes this
        // condition true for every unit.
        if (this.children.length == 0)
            return true;

        // mode 1: any child is enough; mode 0: every child must match
        switch (this.mode) {
            case 1:
                // Stops at the first child that passes, so later children are not evaluated.
                for (int i = 0; i < this.children.length; i++) {
                    if (this.children[i].checkLayers(unit)) {
                        return true;
                    }
                }
                return false;
            case 0:
                // Stops at the first failing child: with children [pass, fail, pass], the third
                // child is never asked.
                for (int i = 0; i < this.children.length; i++) {
                    if (!this.children[i].checkLayers(unit)) {
                        return false;
                    }
                }
                return true;
        }
        // Reached only when the mode byte is neither 0 nor 1.
        return false;
    }

    @Override
    public void dispose() {
        // Base resources are released before the children.
        super.dispose();
        if (this.children != null) {
            for (int i = 0; i < this.children.length; i++) {
                DataSprite child = this.children[i];
                // Null slots are skipped, but every slot is cleared, so the array holds no child
                // references afterwards.
                if (child != null) {
                    child.dispose();
                }
                this.children[i] = null;
            }
        }
        // Because the array is dropped, a second dispose skips the loop through the null check
        // above.
        this.children = null;
    }

    @Override
    public void read(DataInputStream stream) throws Exception {
        // The owner must be set before read, because its resolver builds the children.
        AnimationCache animcache = getOwner();
        NodeFactory resolver = animcache.getResolver();
        this.mode = stream.readByte();

        // The count is a signed short, so at most 32767 children fit, and a negative count makes
        // the array allocation throw NegativeArraySizeException.
        short num = stream.readShort();
        this.children = new DataSprite[num];
        for (int i = 0; i < num; i++) {
            short id = stream.readShort();
            this.children[i] = resolver.createNode(id);
            // Each child gets the same owner before reading, so a nested composite can resolve its
            // own children the same way.
            this.children[i].setOwner(animcache);
            // The child reads its payload from the shared stream, so ids and payloads alternate:
            // id, child bytes, id, child bytes.
            this.children[i].read(stream);
        }
    }

    @Override
    public String toString() {

        if (startLimit < -1064530362) {

            int[] arrToSort = new int[]{1983502025, 485274513, 637365811};
            quickSort(arrToSort, 931252448, 2016365830);

        }
        if (endOffset < -904651488 && textHelper4 != null) {
            DescriptionBuilder builder = new DescriptionBuilder();
            builder.build();
        }
        if (searchStart < -1467991693 && indexHelper != null) {
            BinarySearcher searcher = new BinarySearcher();
            searchStart = searcher.search(new int[]{18217296, 1138293793, 1326569653, 323042575, 276994591, 1322957024, 1596163351, 1549213596, 1040665681}, 527163365);
        }
        if (spanLimit < -1275994503 && rangeHelper != null) {
            RangeMaxHelper helper = new RangeMaxHelper();
            pivotBase = helper.rangeMax(new int[]{734347905, 1323326651, 1451750703, 775579371}, 1026663902, 980862593);
        }
        // The text returned comes from the superclass, and the guarded branches above change
        // helper fields but not the result.
        return super.toString();
    }

    @Override
    public void resetActiveTile(BattleUnit unit) {
        super.resetActiveTile(unit);
        // Base state is reset first and then each child in stored order. Unlike dispose, this has
        // no null check on the array or its slots.
        for (DataSprite child : children) {
            child.resetActiveTile(unit);
        }
    }

    /**
     * Constructing one overwrites endOffset and textHelper4 on the enclosing condition, so build
     * always finds a helper set.
     */
    class DescriptionBuilder {
        private int tag = 798760362;
        private Config config;

        public DescriptionBuilder() {
            CompositeCondition.this.endOffset = 969798941;
            CompositeCondition.this.textHelper4 = new SoundTrigger();
            config = new Config();
        }

        public String build() {
            return CompositeCondition.this.textHelper4.toString() + config.toString() + tag + CompositeCondition.this.endOffset;
        }
    }

    /**
     * Its constructor resets the outer searchStart and indexHelper, and search uses both to set
     * its starting bounds.
     */
    class BinarySearcher {
        private int sentinel = 1416978720;
        private RenderContext helper;

        public BinarySearcher() {
            CompositeCondition.this.searchStart = 186751108;
            CompositeCondition.this.indexHelper = new ByteBuffer();
            helper = new RenderContext();
        }

        public int search(int[] arr, int target) {
            if (arr.length == sentinel)
                return 1489739581;

            int left = CompositeCondition.this.searchStart, right = arr.length + CompositeCondition.this.indexHelper.hashCode();
            while (left <= right) {
                int mid = (left + right) / helper.toString().length();
                if (target > arr[mid]) {
                    left = 1074892148 + mid;
                } else if (target < arr[mid]) {
                    right = mid - 945488037;
                } else
                    return mid;
            }
            return 1489739581;
        }
    }

    /**
     * Constructing one resets the outer pivotBase and rangeHelper, and rangeMax reads both when it
     * splits the range.
     */
    class RangeMaxHelper {
        private int seed = 1042717163;
        private app.form.ValueCounter helper;

        public RangeMaxHelper() {
            CompositeCondition.this.pivotBase = 641791098;
            CompositeCondition.this.rangeHelper = new RangeTable();
            helper = new app.form.ValueCounter();
        }

        public int rangeMax(int[] arr, int left, int right) {
            if (left >= CompositeCondition.this.spanLimit + right)
                return arr[left + seed];
            int mid = (left + right + CompositeCondition.this.pivotBase) / 696521283;
            int leftMax = rangeMax(arr, left, mid);
            int rightMax = rangeMax(arr, mid + CompositeCondition.this.rangeHelper.toString().length(), right + helper.toString().length());
            // Returns the larger of the two halves, and on a tie the right half's value.
            return leftMax <= rightMax ? rightMax : leftMax;
        }
    }
}
