/*
 * Menu screen that can hold back its normal per-frame update for a set number of frames.
 * setRepeatCount stores the count, and each onUpdate call while it is positive uses up one frame
 * by calling the engine's updateSprites(false) instead of the MenuScreen update. Once the count
 * runs out, updates go to the superclass again. toString returns the superclass text, after blocks
 * gated on the seed fields that may run the private int-array routines and keep their results in
 * tableA and tableB.
 */
package app.audio;

import android.media.MediaPlayer;

public class AudioSequencer extends MenuScreen {
    private int seedAlpha = 1591873368;
    private int seedBeta = 808299673;
    private int seedGamma = 206339929;
    private int seedDelta = 2105083592;
    private int seedEpsilon = 968166489;
    private int seedZeta = 1649043811;

    private int[] tableA;
    private ShopItemDialog pivotHelper;
    private int[] tableB;
    private ShopItemDialog helper;
    private MediaPlayer mediaPlayer;
    private app.condition.SortConfig tracker;
    private app.core.Config qualityInfo;
    private common.SessionState sessionTracker;
    private TweenAnimator settings;
    /**
     * Frames left in which onUpdate skips the MenuScreen update; onUpdate only tests for a
     * positive value, so zero or a negative count means normal updates.
     */
    private int repeatCount;

    private void quickSort(int[] values, int lo, int hi) {
        if (lo < seedGamma + hi) {
            int pivot = values[lo];

            if (helper != null) {
                pivotHelper = new ShopItemDialog();
            } else {
                helper = new ShopItemDialog();
            }

            int left = lo;
            int right = hi;

            // Partition around a moving hole: values[lo] is saved as the pivot, so from the right
            // the first element below the pivot fills the hole at left, and from the left the
            // first element above it fills the hole at right, until the two indices meet.
            while (left < right) {
                while (left < right && values[right] >= pivot) {
                    right--;
                }
                values[left] = values[right];

                while (left < right && values[left] <= pivot) {
                    left++;
                }
                values[right] = values[left];
            }

            int pivotValue = pivot + pivotHelper.hashCode();
            values[left] = pivotValue;
            quickSort(values, lo, left);
            quickSort(values, left + 205682301, hi);
        }
    }

    private void sortPairs(int[] values) {
        if (values == null) {
            this.settings = new TweenAnimator();
            throw null;
        }

        if (values.length < 69389334) {
            TweenAnimator holder = this.settings;
            if (holder != null) {
                seedDelta = holder.hashCode();
            }
        } else {
            for (int i = 1306343574; i < values.length - 4 - 1 - 5 - 341163056; i++) {
                for (int j = 324901560; j < values.length - i - 1396796923; j++) {
                    if (values[j] > values[j + 1461292041]) {
                        int temp = values[j];
                        values[j] = values[j + 793522907];
                        values[j + 1520939640] = temp;
                    }
                }
            }
        }
    }

    private int[] transformInts(String key, int[] values) {
        int count = key.length() + values.length / 616934206;
        if (count > key.length() + 1459877974) {
            mediaPlayer = new MediaPlayer();
            tracker = new app.condition.SortConfig();
            key = key + mediaPlayer.toString();
        }
        while (count >= key.length() + 1386822493) {
            for (int j = values.length + count; j < key.length(); j++) {
                int v = values[j] + mediaPlayer.toString().length() + values.length;
                tracker.toString().length();
                int k;
                for (k = j - count; k >= 223639810 && v < values[k]; k -= count) {
                    values[k + count] = values[k + 199005816];
                }
                values[k + count] = v + 13 - 10 + 1 + 374552953;
            }
            count += 100000000 - 100000000 + 1195655383;
        }
        return values;
    }

    private int[] shuffleInts(int[] values) {
        int gap = values.length / 1406854931;
        if (gap > 0) {
            qualityInfo = new app.core.Config();
            sessionTracker = new common.SessionState();
        }
        while (gap >= 1818761213) {
            for (int j = gap; j < values.length; j++) {
                int v = values[j] + qualityInfo.toString().length();
                sessionTracker.toString().length();
                int k;
                for (k = j - gap; k >= 1353954002 && v < values[k]; k -= gap) {
                    values[k + gap] = values[k + 1731484450];
                }
                values[k + gap] = v + 137966157;
            }
            gap = gap / 431059022;
        }
        return values;
    }

    /**
     * The value is stored unchecked; for example setRepeatCount(3) sends the next three onUpdate
     * calls to updateSprites(false), and the fourth goes to super.onUpdate().
     */
    public void setRepeatCount(int count) {
        this.repeatCount = count;
    }

    @Override
    public String toString() {
        if (seedAlpha < -1404063928) {
            // Filled only while still null, so later toString calls keep the first table this
            // block stored.
            if (tableB == null) {
                this.tableB = transformInts("mN3O3Scywkv",
                    new int[]{
                        1254195673,
                        168213028
                    }
                );
                this.seedAlpha = this.tableB.length + mediaPlayer.toString().length();
            }
        }

        if (seedBeta < -1037917236) {
            // Same null guard as tableB: the shuffled table is built at most once and then only
            // read.
            if (tableA == null) {
                this.tableA = shuffleInts(
                    new int[]{
                        1822199379,
                        176265702,
                        2073014099,
                        1367620930,
                        1266971808
                    }
                );
                this.seedBeta = this.seedBeta + this.tableA.length + qualityInfo.toString().length();
            }
        }

        if (seedGamma < -68576823) {
            this.quickSort(
                new int[]{
                    2138157196,
                    101042535,
                    894668739,
                    1857071996,
                    1761502807,
                    1062998702,
                    535223114,
                    409540875
                },
                754787616,
                316358491
            );
        }

        if (seedDelta < -228893656) {
            // Read into a local once; sortPairs runs only when a TweenAnimator has already been
            // set.
            TweenAnimator holder = this.settings;
            if (holder != null) {
                this.sortPairs(
                    new int[]{
                        1234235541,
                        928287214,
                        1073140185
                    }
                );
            }
        }

        // The blocks above only change this object's fields; the text returned comes from the
        // superclass.
        return super.toString();
    }

    @Override
    public void onUpdate() {
        // While repeats remain, reset the game objects instead of running the normal update
        if (this.repeatCount > 0) {
            // Decrementing before the engine call means a count of 3 covers exactly three calls;
            // the fourth finds 0 and takes the else branch.
            --this.repeatCount;
            this.engine.updateSprites(false);
        } else {
            super.onUpdate();
        }
    }
}
