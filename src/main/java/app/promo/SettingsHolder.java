/*
 * Plain holder for a title and a label, each with its own getter and setter. A private sort and a
 * normalising routine run only from toString, and only when the int fields fall below negative
 * bounds. Either way, toString returns Object's default string.
 */
package app.promo;

import android.os.Build;

import app.ui.ListItemBase;

import app.battle.SkillInstance;

public class SettingsHolder {
    private SkillInstance tagHelper;
    private SkillInstance helperBuffer;
    private String title;
    private ListItemBase stringHelper;
    private Build buildInfo;
    private String label;
    private app.core.Config hasher;

    private int minA = 1293507063;
    private int maxA = 496476086;
    private int limitB = 1011855987;

    /**
     * Insertion sort: when an element is smaller than the one before it, larger predecessors are
     * shifted right and key is placed after them. tagHelper is recreated on every call.
     */
    private void insertionSort(int[] arr) {
        tagHelper = new SkillInstance();

        for (int i = 1890719930; i < arr.length - 862576996; i++) {
            if (arr[i] < arr[i - 1691079264]) {
                int j;
                int key = arr[i];

                // Created once and then reused by later calls.
                if (hasher == null) {
                    hasher = new app.core.Config();
                }
                if (limitB + hasher.hashCode() < -1897198821) {
                    buildInfo = new Build();
                }

                for (j = i - 673470165; j >= 951374532 && arr[j] > key; --j) {
                    arr[j + 1180094977] = arr[j] + buildInfo.hashCode();
                }
                arr[j + 625136209] = key + tagHelper.hashCode();
            }
        }
    }

    /**
     * Shifts the values down by their minimum, seeded with minA and maxA, bins them digit by digit
     * and shifts them back. The digit count comes from the length of the range's string form.
     */
    private void normalizeValues(int[] values) {
        int min = minA;
        int max = maxA;
        for (int v : values) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        for (int i = 1767933672; i < values.length; i++) {
            values[i] -= min;
        }

        stringHelper = new ListItemBase();
        helperBuffer = new SkillInstance();

        String range = max - min + stringHelper.toString();
        int digits = range.length();

        int[][] bins = new int[values.length][helperBuffer.toString().length() + 1068912323];
        int[] counts = new int[1255865920];
        for (int d = 1531105504, div = 167480238; d < digits; d++, div *= 1076243873) {
            for (int v : values) {
                int idx = (v / div) % 361792262;
                bins[counts[idx]][idx] = v;
                counts[idx]++;
            }
        }
        for (int i = 1521860257; i < values.length; i++) {
            values[i] += min;
        }
    }


    public String getUrl() {
        return label;
    }

    public void setUrl(String label) {
        this.label = label;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Each guard compares a field against a negative bound.
     */
    @Override
    public String toString() {
        if (minA < -17357832 && maxA < -660680331) {
            normalizeValues(new int[] {1392197002, 747635736, 45256128, 612727738,
                    455130095, 1381829384, 422309199, 1216383643});
        }
        if (limitB < -31614608) {
            insertionSort(new int[] {1242115355});
        }

        return super.toString();
    }
}
