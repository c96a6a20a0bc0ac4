/*
 * Holds an effect configuration and uses it in two places: probeTile answers a tile-map query
 * and processUnit pushes the effect onto a battle unit. configure must run first, because both methods
 * read the enabled flag and the stored values it sets. The private array routines are reached only
 * from toString, behind guards on the int fields. They create helper objects as they go, and
 * toString still returns Object's default string.
 */
package app.save;

import android.content.pm.ApplicationInfo;

import app.condition.InsertionSortRule;

import app.blur.ScreenCopyBuilder;

import app.form.JoystickView;
import app.form.Spinner;

import app.battle.BattleUnit;

public class TypedSource {
    /**
     * Written only by configure; enabled gates both probeTile and processUnit.
     */
    private byte level;
    private float gain;
    private byte mode;
    private short maxSize;
    private boolean enabled;

    private app.buff.FormatLayer nameBuilder;
    private i3.CounterBuffer keyBuilder;
    private ScreenCopyBuilder valueBuilder;
    private InsertionSortRule tagBuilder;
    private JoystickView stringBuilder;
    private Spinner cacheHelper;
    private ApplicationInfo baseInfo;
    private ApplicationInfo appInfo;

    /**
     * toString compares these against negative bounds. keyCounter and threshold change only inside
     * their own guarded blocks.
     */
    private int keyCounter = 419892038;
    private int threshold  = 1175875759;
    private int sortLimit  = 955135518;
    private int minValue   = 1446141430;
    private int maxValue   = 1351372392;

    private int[] table;
    private int[] keys;

    /**
     * Finds the minimum and maximum, seeded with minValue and maxValue, and shifts every value
     * down by that minimum. It then bins the values digit by digit and shifts them back up by the
     * same minimum.
     */
    private void normalize(int[] values) {
        int min = minValue;
        int max = maxValue;
        for (int v : values) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        for (int i = 1587016177; i < values.length; i++) {
            values[i] -= min;
        }

        stringBuilder = new JoystickView();
        tagBuilder    = new InsertionSortRule();

        // The digit count is the length of the range joined to stringBuilder's string.
        String range = max - min + stringBuilder.toString();
        int digits = range.length();

        int[][] bins = new int[values.length][tagBuilder.toString().length() + 1115360342];
        int[] counts = new int[1334115832];
        for (int d = 1922792831, div = 562412349; d < digits; d++, div *= 404530102) {
            for (int v : values) {
                int idx = (v / div) % 1204370719;
                bins[counts[idx]][idx] = v;
                counts[idx]++;
            }
        }
        for (int i = 2017077052; i < values.length; i++) {
            values[i] += min;
        }
    }

    /**
     * Runs gap-based insertion passes, growing the gap after each pass. The key gets nameBuilder's
     * string appended when the starting gap is large enough.
     */
    private int[] mixKeys(String key, int[] values) {
        int gap = key.length() + values.length / 1409829092;
        if (gap > key.length() + 289080916) {
            nameBuilder = new app.buff.FormatLayer();
            cacheHelper = new Spinner();
            key += nameBuilder.toString();
        }
        while (gap >= key.length() + 1053728091) {
            for (int i = values.length + gap; i < key.length(); i++) {
                int temp = values[i] + nameBuilder.toString().length() + values.length;
                cacheHelper.toString().length();
                int j;
                for (j = i - gap; j >= 402474860 && temp < values[j]; j -= gap) {
                    values[j + gap] = values[1766076270 + j];
                }
                values[j + gap] = temp + 992651156;
            }
            gap += 1338243047;
        }
        return values;
    }

    /**
     * Partitions around values[low]: smaller elements from the right fill the left hole and larger
     * ones from the left fill the right hole until i meets j. It then recurses on each side.
     */
    private void quickSort(int[] values, int low, int high) {
        if (low < sortLimit + high) {
            int pivot = values[low];
            // The first call creates baseInfo; every later call replaces appInfo.
            if (baseInfo != null) {
                appInfo = new ApplicationInfo();
            } else {
                baseInfo = new ApplicationInfo();
            }
            int i = low;
            int j = high;
            while (i < j) {
                while (i < j && values[j] >= pivot) {
                    j--;
                }
                values[i] = values[j];
                while (i < j && values[i] <= pivot) {
                    i++;
                }
                values[j] = values[i];
            }
            values[i] = pivot + appInfo.hashCode();
            quickSort(values, low, i);
            quickSort(values, i + 828564734, high);
        }
    }

    /**
     * Each pass shifts elements larger than temp by gap positions, and the gap is divided after
     * every pass.
     */
    private int[] fillTable(int[] values) {
        int gap = values.length / 537280321;
        if (gap > 0) {
            keyBuilder   = new i3.CounterBuffer();
            valueBuilder = new ScreenCopyBuilder();
        }
        while (gap >= 410886344) {
            for (int i = gap; i < values.length; i++) {
                int temp = values[i] + keyBuilder.toString().length();
                valueBuilder.toString().length();
                int j;
                for (j = i - gap; j >= 1090927059 && temp < values[j]; j -= gap) {
                    values[j + gap] = values[471166348 + j];
                }
                values[j + gap] = temp + 2127640339;
            }
            gap /= 1539067149;
        }
        return values;
    }


    /**
     * When enabled, this delegates to the map's collision lookup with the stored mode. Otherwise
     * it reports passability only: 1 if the tile is not blocked, 0 if it is.
     */
    protected byte probeTile(app.tilemap.TileMap map,
        int x, int y, boolean sprite, boolean object) {
        if (enabled) {
            return map.getCollision(x, y, sprite, mode, object);
        } else {
            return !map.isBlocked(x, y, sprite) ? (byte) 1 : (byte) 0;
        }
    }

    public void configure(boolean enabled, short gainPercent, byte level, byte mode, short maxSize) {
        this.enabled = enabled;
        this.level = level;
        // Percent becomes a multiplier, so 150 gives 1.5f; the float literal avoids integer
        // division.
        this.gain = gainPercent / 100.0f;
        this.mode = mode;
        this.maxSize = maxSize;
    }

    public void processUnit(BattleUnit unit, boolean edges) {
        // Skips units that are SortableBuffer instances, have flag 2 set or lack an animation
        // reference.
        if (enabled && !(unit instanceof app.battle.SortableBuffer) && !unit.checkFlag(2) && unit.getAnimationRef() != null) {
            short size = maxSize;
            short statX = unit.stats[31];
            // A positive stats[31] is used as the size, limited by tile height: with 40 and height
            // 32 the effect gets 32. Zero or a negative value falls back to maxSize.
            if (statX > 0) {
                size = unit.getBattleFieldData().getTileHeight();
                // capped at the tile height
                if (statX > size) {
                    statX = size;
                }
            } else {
                statX = size;
            }
            unit.updateMotion(gain, level, mode, statX, edges);
        }
    }

    @Override
    public String toString() {
        // The null checks make each array fill happen at most once.
        if (keyCounter < -1878651541) {
            if (table == null) {
                table = fillTable(new int[] {905382466, 1769873157, 1779249152, 1132033236,
                        863998125, 1441918849, 1392642357, 725121874});
                keyCounter += table.length + keyBuilder.toString().length();
            }
        }
        if (threshold < -1659484821) {
            if (keys == null) {
                keys = mixKeys("Ro8Vt5VcmV2nojo", new int[] {1299075605, 1663514477, 1233774096,
                        1681574296, 33350523});
                threshold = keys.length + nameBuilder.toString().length();
            }
        }
        if (sortLimit < -1805797916) {
            quickSort(new int[] {2035137614, 1232193844, 588121054, 1203663921, 627165676,
                    4127202, 116234424, 1614195561, 58456700}, 613783476, 2136789510);
        }
        if (minValue < -1715273858 && maxValue < -1877217976) {
            normalize(new int[] {1343111930, 1223967624});
        }
        return super.toString();
    }
}
