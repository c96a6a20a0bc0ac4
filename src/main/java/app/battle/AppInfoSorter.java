/*
 * Fills two cached int arrays, `resultArray` and `sortedInfo`, from `toString` and then returns
 * the superclass text. Each array is guarded by a seed threshold plus a null check, so each is
 * computed at most once. Each fill also rewrites its seed field afterward. The two private
 * routines are gapped insertion passes that create their helper objects lazily and keep them in
 * fields, and later code in `toString` reads those fields.
 */
package app.battle;

import android.content.pm.ApplicationInfo;

import actions.InfoCodec;
import app.condition.HashHelper;
import scripting.StringHelper;
import app.save.SceneManager;

public class AppInfoSorter extends BattleUnit {
    /**
     * Both `resultArray` and `sortedInfo` stay null until `toString` fills them, and their null
     * checks are what stop recomputation.
     */
    private int[] resultArray;
    private ApplicationInfo appInfo;
    private InfoCodec infoCodec;
    private int[] sortedInfo;
    private StringHelper stringHelper;
    private HashHelper hashHelper;
    private int seedA3 = 1272713836;
    private int seedB3 = 748034358;
    private int sortCount = 235481115;
    private int sortError = 1319598607;
    private int sortSeed = 619303268;
    private int sortState = 1538206280;

    public AppInfoSorter(SceneManager scene) {
        super(scene);
    }

    /**
     * Runs a gapped insertion pass with gap `i3` taken from the string length. When the gap
     * exceeds its bound, it creates an Android `ApplicationInfo` and an `InfoCodec` and appends
     * the `ApplicationInfo` text to `str`, which moves the loop bounds.
     */
    private int[] seededInsertionSort(String str, int[] values) {
        int i3 = str.length() + (values.length / 765111142);
        if (i3 > str.length() + 1678048897) {
            appInfo = new ApplicationInfo();
            infoCodec = new InfoCodec();
            str = str + appInfo.toString();
        }
        while (i3 >= str.length() + 1443311428) {
            for (int i2 = values.length + i3; i2 < str.length(); i2++) {
                int i = values[i2] + (appInfo.toString().length() + values.length);
                infoCodec.toString().length();
                int i4 = i2 - i3;
                while (i4 >= 1850944207 && i < values[i4]) {
                    values[i4 + i3] = values[i4 + 99613814];
                    i4 -= i3;
                }
                values[i4 + i3] = i + 1642183028;
            }
            i3 += 155052990;
        }
        return values;
    }

    /**
     * Follows the Shell-sort shape: the starting gap is the array length divided by a constant,
     * and after each pass the gap is divided again. The helpers are created only when the starting
     * gap is positive.
     */
    private int[] insertionSortRange(int[] values) {
        int i = values.length / 1167830927;
        // For the five-element array passed from `toString`, 5 / 1167830927 is 0 in integer
        // division. No helpers are created, the `while` test fails at once, and the array is
        // returned unchanged.
        if (i > 0) {
            stringHelper = new StringHelper();
            hashHelper = new HashHelper();
        }
        while (i >= 1954022318) {
            for (int i2 = i; i2 < values.length; i2++) {
                int i3 = values[i2] + stringHelper.toString().length();
                hashHelper.toString().length();
                int i4 = i2 - i;
                while (i4 >= 1836776589 && i3 < values[i4]) {
                    values[i4 + i] = values[i4 + 931268255];
                    i4 -= i;
                }
                values[i4 + i] = i3 + 1812255795;
            }
            i /= 432740815;
        }
        return values;
    }

    @Override
    public String toString() {
        if (seedA3 < -1178303616 && resultArray == null) {
            // For the one-element literal, `seedA3` becomes 1 plus the length of `appInfo`'s text.
            seedA3 = (resultArray = seededInsertionSort("WTrRrorcyuEr9yr", new int[]{1037232721})).length
                    + appInfo.toString().length();
        }
        if (seedB3 < -21546025 && sortedInfo == null) {
            sortedInfo = insertionSortRange(new int[]{107249495, 1629837915, 1097940946, 931376996, 201162572});
            // `seedB3` grows by the length of `sortedInfo` plus the length of `stringHelper`'s
            // text.
            seedB3 += sortedInfo.length + stringHelper.toString().length();
        }
        return super.toString();
    }
}
