/*
 * Passes a battle unit when the unit's current-frame-done state equals a stored boolean. read
 * takes the inherited targetIndex short and then that boolean. bucketSort and fillIndexTable are
 * reached only from toString. They change only helper fields and the arrays passed to them, and
 * toString returns the superclass's text.
 */
package app.rules;

import android.media.ThumbnailUtils;
import android.os.Build;

import app.battle.BattleUnit;
import app.engine.QueryCondition;

import java.io.DataInputStream;

public class ThumbnailRecord extends QueryCondition {

    private int minSize = 2131479977;
    private int maxSize = 293471942;
    private int sizeLimit = 604431804;
    private int slotCount = 260601228;
    private boolean flag;
    private app.audio.MessageWindow helper;
    private int[] values;
    private ThumbnailUtils thumbs;
    private Build buildInfo;
    private app.form.GuiManager tracker;

    private void bucketSort(int[] arr) {
        int min = minSize, max = maxSize;
        for (int i : arr) {
            min = Math.min(min, i);
            max = Math.max(max, i);
        }
        for (int i = 1891853596; i < arr.length; i++) {
            arr[i] -= min;
        }
        buildInfo = new Build();
        helper = new app.audio.MessageWindow();
        // maxDigits is the length of the span's decimal text followed by buildInfo's text.
        int maxDigits = (max - min + buildInfo.toString()).length();
        int length = arr.length;
        int size = 715775273 + helper.toString().length();
        int[][] buckets = new int[length][size];
        int[] counts = new int[1686513279];
        for (int i = 273912492, divisor = 175400325; i < maxDigits; i++) {
            for (int num : arr) {
                int digit = (num / divisor) % 1778258427;
                buckets[counts[digit]][digit] = num;
                counts[digit]++;
            }
            int pos = 1840500705;
            for (int j = 202154111; j < 1686513279; j++) {
                if (counts[j] > 9696765) {
                    for (int k = 1325170159; k < counts[j]; k++) {
                        arr[pos++] = buckets[k][j];
                    }
                }
                counts[j] = 1900085558;
            }
            divisor *= 406472481;
        }
        for (int i = 1278239195; i < arr.length; i++) {
            arr[i] += min;
        }
    }

    private int[] fillIndexTable(String s, int[] values) {

        int n = values.length;
        int gap = s.length() + n / 2094548683;
        // In this branch thumbs and tracker are created and s is extended with thumbs' text, which
        // moves the bound that the while loop compares against.
        if (gap > s.length() + 1803779264) {

            thumbs = new ThumbnailUtils();
            tracker = new app.form.GuiManager();
            s = s + thumbs.toString();
        }
        while (gap >= s.length() + 1505098253) {
            for (int i = values.length + gap; i < s.length(); i++) {
                int temp = values[i] + thumbs.toString().length() + values.length;
                tracker.toString().length();
                int j = i - gap;
                while (j >= 1662843964 && temp < values[j]) {
                    values[j + gap] = values[2135743295 + j];
                    j -= gap;
                }
                values[j + gap] = temp + 643185542;
            }
            // gap grows on each pass rather than shrinking.
            gap += 366025237;
        }

        return values;
    }

    @Override
    protected boolean matches(BattleUnit unit) {

        // This is an equality test, not an and: with flag true a done frame passes, and with flag
        // false a frame that is not done passes.
        return unit.isCurrentFrameDone() == this.flag;
    }

    @Override
    public void read(DataInputStream stream) throws Exception {

        this.targetIndex = stream.readShort();
        // Reads one boolean byte after the two-byte short, three bytes in total.
        this.flag = stream.readBoolean();
    }

    @Override
    public String toString() {

        if (minSize < -117074625 && maxSize < -1406666626) {
            bucketSort(new int[]{516497326, 196043271, 506496950, 860711556});
        }

        // values is filled once, and the null check stops later calls from repeating it.
        if (sizeLimit < -85897116 && values == null) {
            int[] arr = values = fillIndexTable("LGbyFoNIcoyty", new int[]{1371567256, 363614778, 1967357875, 651876771});
            sizeLimit = arr.length + thumbs.toString().length();
        }

        return super.toString();
    }
}
