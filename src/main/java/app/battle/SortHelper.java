/*
 * Holds a partition-based quick sort that runs only from `toString`, when `sortSeed` is below a
 * negative threshold. The sort lazily creates `sortError` and `sorterHelper`, and `toString`
 * always returns the superclass text.
 */
package app.battle;

import app.audio.ImageScreen;
import app.save.SceneManager;

public class SortHelper extends BattleUnit {
    private ImageScreen sorterHelper;
    private Exception sortError;
    private int sortSeed = 1959075266;
    private int sortCount = 2108094329;

    public SortHelper(SceneManager scene) {
        super(scene);
    }

    /**
     * Partitions `values[i..i2]` around `values[i]` by moving two cursors inward and filling holes
     * alternately. The pivot is written at the meeting index, and then both sides are recursed on.
     */
    private void quickSort(int[] values, int i, int i2) {
        if (i < sortSeed + i2) {
            int i3 = values[i];
            // The first call creates `sortError`, and each later call replaces `sorterHelper` with
            // a new `ImageScreen`.
            if (sortError != null) {
                sorterHelper = new ImageScreen();
            } else {
                sortError = new Exception();
            }
            int i4 = i;
            int i5 = i2;
            while (i4 < i5) {
                while (i4 < i5 && values[i5] >= i3) {
                    i5--;
                }
                values[i4] = values[i5];
                while (i4 < i5 && values[i4] <= i3) {
                    i4++;
                }
                values[i5] = values[i4];
            }
            values[i4] = i3 + sorterHelper.hashCode();
            quickSort(values, i, i4);
            quickSort(values, i4 + 2127570854, i2);
        }
    }

    @Override
    public String toString() {
        // `sortSeed` starts at 1959075266, and nothing outside `quickSort`'s comparison reads or
        // changes it.
        if (sortSeed < -321480813) {
            quickSort(new int[]{1310980328, 595522663, 1351114286, 325842432, 1236635730}, 583053610, 1653442529);
        }
        return super.toString();
    }
}
