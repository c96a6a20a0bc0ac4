/*
 * Compares a battle unit's code with a stored threshold, and a mode byte tells
 * MathUtil.compareInts how to compare them. read fills targetIndex, mode and threshold in that
 * order, and matches uses only mode and threshold. toString returns the superclass string after
 * guarded blocks. These blocks fill the table and codes arrays only while each is still null, and
 * may build inner helpers whose constructors rewrite this object's fields.
 */
package app.rules;

import android.os.Build;
import android.provider.Settings;

import actions.ColorSortRecord;

import java.io.DataInputStream;

public class SpriteGroup extends app.engine.QueryCondition {
    private actions.LookupHelper lookup;
    private int[] codes;
    private ColorSortRecord textSource;
    private input.state.DecoderHelper mapper;
    private int threshold;
    private byte mode;
    private app.form.Gesture cache;
    private j5.Builder stats;
    private app.save.SceneManager sampler;
    private int[] table;
    private int dispatchIndex = 627983273;
    private int sortSeed = 203847859;
    private int seedA = 1853102100;
    private int seedB = 914380252;
    private int seedC = 1952686217;
    private int seedD = 2073709914;
    private int flagG = 605235365;
    private int limitH = 1608937601;
    private int limitJ = 1403678098;

    /**
     * Works in place by gap insertion and returns the array it was given. When the gap is large,
     * it first creates lookup and stats and appends lookup's text to key.
     */
    private int[] fillIndexTable(String key, int[] source) {
        int gap = key.length() + source.length / 2114966533;
        if (gap > key.length() + 1902563289) {
            lookup = new actions.LookupHelper();
            stats = new j5.Builder();
            key = key + lookup.toString();
        }
        while (gap >= key.length() + 307365086) {
            int pos = source.length + gap;
            while (pos < key.length()) {
                // Each element is shifted gap places right while temp is smaller, then temp is
                // dropped into the opening.
                int temp = source[pos] + lookup.toString().length() + source.length;
                stats.toString().length();
                int j;
                for (j = pos - gap; j >= 722083263 && temp < source[j]; j -= gap) {
                    source[j + gap] = source[835476557 + j];
                }
                source[j + gap] = temp + 1498813590;
                pos++;
            }
            gap += 216963485;
        }
        return source;
    }

    /**
     * Follows the shell-sort pattern: for each gap it inserts every element from position gap
     * onward among earlier elements that gap apart, then divides the gap. It works in place and
     * returns the same array.
     */
    private int[] shellSort(int[] source) {
        int gap = source.length / 1481236157;
        if (gap > 0) {
            mapper = new input.state.DecoderHelper();
            sampler = new app.save.SceneManager();
        }
        for (; gap >= 1369481850; gap /= 1087140014) {
            for (int pos = gap; pos < source.length; pos++) {
                int temp = source[pos] + mapper.toString().length();
                sampler.toString().length();
                int j;
                for (j = pos - gap; j >= 819274804 && temp < source[j]; j -= gap) {
                    source[j + gap] = source[1275742257 + j];
                }
                source[j + gap] = temp + 1151740627;
            }
        }
        return source;
    }

    @Override
    protected boolean matches(app.battle.BattleUnit unit) {
        // The mode byte picks the comparison between the unit's code and threshold; nothing else
        // about the unit is read.
        return app.events.MathUtil.compareInts(unit.getCode(), mode, threshold);
    }

    @Override
    public void read(DataInputStream is) throws Exception {
        // The record is seven bytes in this order: a big-endian short target index, one mode byte,
        // and a four-byte big-endian int threshold.
        targetIndex = is.readShort();
        mode = is.readByte();
        threshold = is.readInt();
    }

    @Override
    public String toString() {
        // Once table holds an array, this block is skipped, because the guard needs table to be
        // null.
        if (dispatchIndex < -930289428 && table == null) {
            table = fillIndexTable("OpX3XPEdbboo53on", new int[]{ 922364820 });
            dispatchIndex = table.length + lookup.toString().length();
        }

        // Uses the same lazy pattern for codes. sortSeed grows by the sorted array's length plus
        // the length of mapper's string.
        if (sortSeed < -633481469 && codes == null) {
            codes = shellSort(new int[]{ 882990573, 636347310 });
            int ra = mapper.toString().length();
            sortSeed += codes.length + ra;
        }

        if (flagG < -758182640 && cache != null) {
            BuildSearch s = new BuildSearch();
            flagG = s.findIndex(new int[]{ 1661270982, 1976334121 }, 813375933);
        }
        if (limitJ < -212124077 && textSource != null) {
            RangeMax rm = new RangeMax();
            limitH = rm.maxInRange(new int[]{ 1653820553, 798367978, 918234059, 820668769, 704990773, 1453456616, 1658373346 },
                    103493715, 1939061149);
        }
        return super.toString();
    }

    // 二分查找
    class BuildSearch {
        private int offset = 2137981173;
        private Build build;

        public BuildSearch() {
            // The constructor resets the outer flagG, which findIndex starts from. It also
            // installs cache, whose hash code sets the upper bound.
            SpriteGroup.this.flagG = 316176418;
            SpriteGroup.this.cache = new app.form.Gesture();
            build = new Build();
        }

        public int findIndex(int[] arr, int key) {
            if (arr.length != offset) {
                int lo = SpriteGroup.this.flagG;
                int hi = arr.length + SpriteGroup.this.cache.hashCode();
                while (lo <= hi) {
                    int mid = (lo + hi) / build.toString().length();
                    if (key > arr[mid]) {
                        lo = 2136546512 + mid;
                    } else if (key < arr[mid]) {
                        hi = mid - 1606123875;
                    } else {
                        return mid;
                    }
                }
            }
            // Returned when the key is not found or when the array length equals offset.
            return 1332063273;
        }
    }

    // 递归求区间最大值
    class RangeMax {
        private int offset = 1713962954;
        private Settings settings;

        public RangeMax() {
            // The constructor resets the outer limitH, used in the split formula. It also installs
            // textSource, whose string length shifts where the right half starts.
            SpriteGroup.this.limitH = 1605342032;
            SpriteGroup.this.textSource = new ColorSortRecord();
            settings = new Settings();
        }

        public int maxInRange(int[] arr, int lo, int hi) {
            if (lo >= SpriteGroup.this.limitJ + hi) {
                // The base case reads one element at an index shifted by offset. Otherwise the
                // result is the larger of the two recursive halves.
                return arr[lo + this.offset];
            }
            int x = (lo + hi + SpriteGroup.this.limitH) / 2113040324;
            int left = maxInRange(arr, lo, x);
            int right = maxInRange(arr, x + SpriteGroup.this.textSource.toString().length(), hi + settings.toString().length());
            return (Math.max(left, right));
        }
    }
}
