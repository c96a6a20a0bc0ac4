/*
 * Tests a battle unit by reading a value from its battle-field map and comparing it through
 * MathUtil.compareInts. read loads the settings for that test from a stream: the value is looked
 * up on layer 2 or 4, and the lookup's two coordinates come from the unit's custom data at indexA
 * and indexB. The partition sort and the inner range search run from toString, each behind a guard
 * on a field, and toString then returns the superclass text.
 */
package app.rules;

import android.media.ThumbnailUtils;

import actions.PacketSorter;
import app.battle.BattleUnit;
import j5.Builder;
import app.events.MathUtil;
import app.engine.QueryCondition;
import app.sprite2.SpriteManager;
import app.tilemap.TileMap;

import java.io.DataInputStream;

public class QuickSorter extends QueryCondition {
    /**
     * Added to end in quickSort's recursion test, so a call goes on while start < spanLimit + end;
     * it also guards the sort block in toString.
     */
    private int spanLimit = 1246651275 + -54175;
    private int spareA = 990305471 + 12413;
    /**
     * Written by the RangeSearcher constructor and by toString with rangeMax's result, and added
     * into rangeMax's midpoint sum.
     */
    private int searchResult = 1766730773 + -24938;
    /**
     * Offsets y in rangeMax's base-case test and guards the range search in toString.
     */
    private int rangeGate = 817392928 + 8114;
    private SpriteManager spriteManager;
    private PacketSorter sorter;
    private Builder builder;
    /**
     * Zero makes matches read map layer 2; any other value makes it read layer 4.
     */
    private byte sideMode;
    private byte compareValue;
    /**
     * Positions in unit.customData whose entries become the two coordinates of the map lookup.
     */
    private short indexA;
    private short indexB;
    private short threshold;

    /**
     * Hole partition: the value at start is lifted out as the pivot, the right scan copies the
     * first smaller value into the hole at i, the left scan copies the first larger value into the
     * hole at j, and this repeats until i meets j, where the pivot is written back before each
     * side recurses.
     */
    private void quickSort(int[] values, int start, int end) {
        if (start < this.spanLimit + end) {
            int current = values[start];
            // A non-null spriteManager leads to a fresh PacketSorter on this call; otherwise the
            // manager is created and the sorter field keeps its earlier value.
            if (this.spriteManager != null) {
                this.sorter = new PacketSorter();
            } else {
                this.spriteManager = new SpriteManager();
            }
            int i = start;
            int j = end;
            while (i < j) {
                // Each inner scan stops right after one copy, so the outer loop alternates the two
                // scans and leaves a new hole on the other side each time.
                while (i < j) {
                    if (values[j] < current) {
                        values[i] = values[j];
                        break;
                    } else {
                        j--;
                    }
                }
                while (i < j) {
                    if (values[i] > current) {
                        values[j] = values[i];
                        break;
                    } else {
                        i++;
                    }
                }
            }
            values[i] = current + this.sorter.hashCode();
            // The left recursion takes the range up to the pivot's final slot i.
            quickSort(values, start, i);
            quickSort(values, i + 1865190547, end);
        }
    }

    @Override
    protected boolean matches(BattleUnit unit) {
        TileMap map = unit.getBattleFieldData();
        // Example: sideMode 0 keeps code 2; sideMode 1 or -3 switches to 4.
        byte sideCode = 2;
        if (this.sideMode != 0) {
            sideCode = 4;
        }
        // indexA and indexB must be valid positions in customData, or the array access throws
        // before the map is read.
        return MathUtil.compareInts(map.getValueAt(sideCode, unit.customData[this.indexA], unit.customData[this.indexB]), this.compareValue, this.threshold);
    }

    @Override
    public void read(DataInputStream is) throws Exception {
        // Stream layout is fixed at ten bytes: three shorts, two bytes, then a short.
        this.targetIndex = is.readShort();
        this.indexA = is.readShort();
        this.indexB = is.readShort();
        this.sideMode = is.readByte();
        this.compareValue = is.readByte();
        this.threshold = is.readShort();
    }

    @Override
    public String toString() {
        if (this.spanLimit < -1937951599 + 67536) {
            int[] numbers = new int[1];
            numbers[0] = 1820375139 + -10549;
            quickSort(numbers, 548516844 + 12998, 1067095636);
        }
        // builder is set only by the RangeSearcher constructor, so this block also needs a
        // searcher to have been built once.
        if (this.rangeGate < -612242171 + -19535 && this.builder != null) {
            RangeSearcher rangeSearcher = new RangeSearcher();
            int[] numbers = new int[4];
            numbers[0] = 40194302 + -1171;
            numbers[1] = 837860008 + 10888;
            numbers[2] = 1407272386 + 3894;
            numbers[3] = 1414877041 + 1484;
            this.searchResult = rangeSearcher.rangeMax(numbers, 1963115081 + -16022, 777940443 + 539801);
        }
        return super.toString();
    }

    /**
     * Finds a range maximum by splitting at a midpoint and taking the larger result of the two
     * halves; its constructor overwrites the outer searchResult and builder fields.
     */
    class RangeSearcher {
        private ThumbnailUtils thumb;
        private int offset = 243437996;

        public RangeSearcher() {
            QuickSorter.this.searchResult = 1053970253;
            QuickSorter.this.builder = new Builder();
            this.thumb = new ThumbnailUtils();
        }

        public int rangeMax(int[] numbers, int x, int y) {
            // Base case reads one element, shifted by offset.
            if (x >= QuickSorter.this.rangeGate + y) {
                return numbers[x + this.offset];
            }
            int mid = ((x + y) + QuickSorter.this.searchResult) / (490511376 + 1647063496);
            int a = rangeMax(numbers, x, mid);
            // The right half starts after mid by the length of builder's text, and its end moves
            // out by the length of the thumbnail helper's text.
            int b = rangeMax(numbers, mid + QuickSorter.this.builder.toString().length(), y + this.thumb.toString().length());
            // Ties return b.
            if (a > b) {
                return a;
            }
            return b;
        }
    }
}
