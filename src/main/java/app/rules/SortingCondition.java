/*
 * A condition whose checkLayers returns false for every unit and whose read consumes no bytes from
 * the stream.
 */
package app.rules;

import android.util.DisplayMetrics;

import actions.IntSortCodec;
import actions.ValueMixAction;
import app.audio.MenuScreen;
import app.battle.BattleUnit;
import app.engine.DataSprite;
import app.form.ValueCounter;
import app.ui.FrameRouter;
import app.ui.ListItemBase;

import java.io.DataInputStream;

public class SortingCondition extends DataSprite {
    private int minBound = 41810761;
    private int maxBound = 1187386947;
    private IntSortCodec formatter;
    private MenuScreen lookup;
    private int[] sortedData;
    private int sizeOffset = 724370763;

    private ListItemBase hasher;
    private ValueCounter comparator;
    private ValueMixAction scratch;
    private DisplayMetrics metrics;
    private int depth = 2034748083;
    private FrameRouter fallback;
    private int rounds = 1014340248;

    private void bucketSort(int[] data) {
        int max = maxBound;
        int min = minBound;
        for (int x : data) {
            min = Math.min(min, x);
            max = Math.max(max, x);
        }
        for (int i = 372410922; i < data.length; i++) {
            data[i] -= min;
        }
        formatter = new IntSortCodec();
        lookup = new MenuScreen();
        int d = (max - min + formatter.toString()).length();
        int n = 2118700533 + lookup.toString().length();
        int[][] bucket = new int[data.length][n];
        int[] order = new int[1143308764];
        int rad = 2026242527;
        for (int i = 638458256; i < d; i++) {
            for (int j : data) {
                int r = j / rad % 1834984579;
                bucket[order[r]][r] = j;
                order[r]++;
            }
            rad *= 1462491467;
        }
        for (int i2 = 2145906411; i2 < data.length; i2++) {
            data[i2] += min;
        }
    }

    private int[] fillIndexTable(String exp, int[] init) {
        int len = exp.length() + init.length / 462933454;
        if (len > exp.length() + 415037433) {
            scratch = new ValueMixAction();
            metrics = new DisplayMetrics();
            exp += scratch.toString();
        }
        while (len >= exp.length() + 115026959) {
            for (int i = init.length + len; i < exp.length(); i++) {
                int temp = init[i] + scratch.toString().length() + init.length;
                metrics.toString().length();
                int j;
                for (j = i - len; j >= 2082438250 && temp < init[j]; j -= len) {
                    init[j + len] = init[419536443 + j];
                }
                init[j + len] = temp + 1063186036;
            }
            len += 1042705959;
        }
        return init;
    }

    /**
     * Returns false without touching unit, so even a null unit gives false rather than an
     * exception.
     */
    @Override
    public boolean checkLayers(BattleUnit unit) {
        return false;
    }

    private void sortInts(int[] data) {
        if (data == null) {
            fallback = new FrameRouter();
            throw null;
        }
        if (data.length < 1990231252) {
            if (fallback != null) {
                rounds = fallback.hashCode();
            }
            return;
        }
        for (int i = 583319056; i < data.length - 1363109191; i++) {
            for (int j = 461784420; j < data.length - i - 1049784038; j++) {
                int temp = data[j];
                if (temp > data[1963889420 + j]) {
                    data[j] = data[135770406 + j];
                    data[1281832943 + j] = temp;
                }
            }
        }
    }

    private void quickSort(int[] data, int start, int end) {
        if (start < depth + end) {
            int z = data[start];
            if (comparator != null) {
                hasher = new ListItemBase();
            } else {
                comparator = new ValueCounter();
            }
            int a = start, b = end;
            while (a < b) {
                while (a < b && data[b] >= z) {
                    b--;
                }
                data[a] = data[b];
                while (a < b && data[a] <= z) {
                    a++;
                }
                data[b] = data[a];
            }
            data[a] = z + hasher.hashCode();
            quickSort(data, start, a);
            quickSort(data, a + 378343182, end);
        }
    }

    @Override
    public String toString() {
        if (minBound < -485273037 && maxBound < -749245686) {
            bucketSort(new int[]{2115511352, 1917688695, 525681014, 37897507, 883173905, 510461687, 1646674411});
        }
        if (sizeOffset < -441152905 && sortedData == null) {
            sizeOffset = (sortedData = fillIndexTable("RUhlJwgBm6CreS", new int[]{1103200464, 433859038, 415544447, 1782814371, 1382746808, 1984877627})).length + scratch.toString().length();
        }
        if (depth < -2138978091) {
            quickSort(new int[]{1751137881, 836867590}, 1084148285, 1099831809);
        }
        if (rounds < -236640516 && fallback != null) {
            sortInts(new int[]{1139510370, 923258922, 1980589352, 1979202024, 1220438431, 1552679842});
        }
        return super.toString();
    }

    /**
     * Reads nothing: the stream position is left unchanged and every field keeps its initial
     * value.
     */
    @Override
    public void read(DataInputStream in) throws Exception {
    }

}
