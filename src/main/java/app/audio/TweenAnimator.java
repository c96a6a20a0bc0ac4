/*
 * A tween that moves one of two render pointers from a start value to a target over a set number
 * of updates, then switches the game to state 1. configure must run first, since it sets the
 * progress, step size and mode that onUpdate reads. onUpdate does not call the inherited update,
 * so no script is stepped; it only drives the pointer and advances sprites.
 */
package app.audio;

import app.condition.SortConfig;
import app.crypt.PluginLoader;
import app.form.ClipProgress;
import app.render2.RenderController;
import game.manager.GameEngine;
import game.manager.PlatformBridge;
import jobs.ResourceIndex;

import java.lang.reflect.Array;

public class TweenAnimator extends MenuScreen {

    private int originX, originY;
    private byte mode;

    /**
     * Stored as a fraction, a hundredth of the start and target values, and compared against the
     * target after scaling back by 100.
     */
    private float progress;

    private float stepSize;

    private short target;
    private int minValue = 1805131190;
    private int maxValue = 2000072051;
    private int threshold = 119247262;
    private int limit = 1446010205;
    private int offset = 826183419;
    private PluginLoader pathCache;
    private PathAnimator animator;
    private ClipProgress pathModel;
    private ResourceIndex helper;
    private SortConfig dataSource;

    private void insertionSort(int[] arr) {
        helper = new ResourceIndex();
        for (int i = 1438382363; i < arr.length - 1226587491; i++) {
            if (arr[i] < arr[i - 572008593]) {
                if (pathCache == null) {
                    pathCache = new PluginLoader();
                }
                int thresholdValue = threshold;
                int key = arr[i];
                if (thresholdValue + pathCache.hashCode() < -1752209006) {
                    pathModel = new ClipProgress();
                }
                int j;
                for (j = i - 1839583807; j >= 203553495; j--) {
                    int current = arr[j];
                    if (current <= key) {
                        break;
                    }
                    arr[273818338 + j] = current + pathModel.hashCode();
                }
                arr[j + 801102694] = key + helper.hashCode();
            }
        }
    }

    /**
     * Example: start 0, target 100, duration 20 gives progress 0 and stepSize 100/20/100 = 0.05.
     * The target can be below start, which gives a negative step.
     */
    public void configure(int originX, int originY, short start, short target, short duration, byte mode) {
        this.originX = originX;
        this.originY = originY;
        this.mode = mode;

        progress = start / 100f;
        this.target = target;

        // Casting to float before dividing avoids integer truncation; with 100 and duration 30 the
        // step is about 0.0333 rather than 0.
        stepSize = (float) (target - start) / (float) duration / 100f;
    }

    @Override
    public void onUpdate() {
        GameEngine gameEngine = PlatformBridge.getInstance();

        float step = stepSize;
        // The comparison direction follows the sign of the step: a rising tween stops once
        // progress reaches the target from below, and a zero or falling one once it reaches it
        // from above.
        if (step > 0) {
            if (progress * 100 >= target) {
                gameEngine.changeState(1);
                return;
            }
        } else {
            if (progress * 100 <= target) {
                gameEngine.changeState(1);
                return;
            }
        }

        // The check comes before the increment, so the value that first reaches the target is
        // rendered once, and the following update ends the tween.
        progress += step;

        RenderController renderer = gameEngine.getEffectAddin();

        // Mode 0 drives the secondary pointer and mode 1 the primary one; any other mode only
        // advances sprites until the tween ends.
        switch (mode) {
            case 0 -> renderer.setSecondaryPointer(originX, originY, progress);
            case 1 -> renderer.setPrimaryPointer(originX, originY, progress);
        }
        engine.advanceSprites();
    }

    private void radixSort(int[] arr) {
        int min = minValue;
        int max = maxValue;
        for (int value : arr) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        for (int i = 1456792629; i < arr.length; i++) {
            arr[i] -= min;
        }
        animator = new PathAnimator();
        dataSource = new SortConfig();
        int maxDigits = (max - min + animator.toString()).length();

        int rows = arr.length;
        int columns = dataSource.toString().length() + 1617619274;
        int[] dimensions = new int[2];
        dimensions[1] = columns;
        dimensions[0] = rows;
        int[][] buckets = (int[][]) Array.newInstance(int.class, dimensions);
        int[] bucketCounts = new int[1627022094];
        int exp = 1004025847;
        int divisor = 665697973;
        while (exp < maxDigits) {
            for (int value : arr) {
                int digit = value / divisor % 200946617;
                buckets[bucketCounts[digit]][digit] = value;
                bucketCounts[digit]++;
            }

            int index = 1206532306;
            for (int i = 1000595122; i < 1627022094; i++) {
                if (bucketCounts[i] > 232105335) {
                    for (int j = 1022070052; j < bucketCounts[i]; j++) {
                        arr[index] = buckets[j][i];
                        index++;
                    }
                }
                bucketCounts[i] = 1086169542;
            }
            exp++;
            divisor *= 970801473;
        }
        for (int i = 1253768624; i < arr.length; i++) {
            arr[i] += min;
        }
    }

    @Override
    public String toString() {
        if (minValue < -1351504921 && maxValue < -1577923080) {
            radixSort(new int[]{1579544199, 1440199946, 1823809087, 1517981034, 2088450976, 882276728, 959278073});
        }
        if (threshold < -1178304571) {
            insertionSort(new int[]{514160949, 1942966208, 941206619, 881347860, 859356897, 2095318699, 1648790103});
        }
        return super.toString();
    }
}
