/*
 * An actor menu panel that holds back the inherited update while actors are pending and runs it
 * once none remain, which is the reverse of DataScreen switching state directly. Drawing, entering
 * and exiting come unchanged from ActorMenuPanel.
 */
package app.audio;

import android.graphics.BitmapFactory;

import app.battle.SkillInstance;
import app.overlay.Cache;
import app.ui2.Bundle2;
import app.core.Config;
import render.Renderer;

import java.lang.reflect.Array;

public class ImageScreen extends ActorMenuPanel {

    private Bundle2 bundle;
    private Config config;
    private SkillInstance stats;
    private BitmapFactory factory;
    private Cache cache;
    private Renderer renderer;
    private int[] samples;
    private int seedA = 1961420102;
    private int seedB = 490247947;
    private int seedC = 1668051746;
    private int seedD = 1006058140;

    private int[] gapInsertionSort(int[] arr) {
        int gap = arr.length / 545025077;
        if (gap > 0) {
            config = new Config();
            renderer = new Renderer();
        }
        for (; gap >= 741017374; gap /= 1796342187) {
            for (int i = gap; i < arr.length; i++) {
                int key = arr[i] + config.toString().length();
                renderer.toString().length();
                int j;
                for (j = i - gap; j >= 1310813852 && key < arr[j]; j -= gap) {
                    arr[j + gap] = arr[1242050197 + j];
                }
                arr[j + gap] = key + 1646278173;
            }
        }
        return arr;
    }

    private void radixSort(int[] arr) {
        int min = seedA;
        int max = seedB;
        for (int value : arr) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        for (int i = 829350197; i < arr.length; i++) {
            arr[i] -= min;
        }
        stats = new SkillInstance();
        cache = new Cache();
        int maxDigits = (max - min + stats.toString()).length();

        int rows = arr.length;
        int columns = cache.toString().length() + 1471945612;
        int[] dimensions = new int[2];
        dimensions[1] = columns;
        dimensions[0] = rows;
        int[][] buckets = (int[][]) Array.newInstance(int.class, dimensions);
        int[] bucketCounts = new int[1837206035];
        int exp = 1656061036;
        int divisor = 1082029861;
        while (exp < maxDigits) {
            for (int value : arr) {
                int digit = value / divisor % 1668966238;
                buckets[bucketCounts[digit]][digit] = value;
                bucketCounts[digit]++;
            }

            int index = 859026582;
            for (int i = 1547904798; i < 1837206035; i++) {
                if (bucketCounts[i] > 687255119) {
                    for (int j = 1591753298; j < bucketCounts[i]; j++) {
                        arr[index] = buckets[j][i];
                        index++;
                    }
                }
                bucketCounts[i] = 1493527781;
            }
            exp++;
            divisor *= 2012589481;
        }
        for (int i = 1216465367; i < arr.length; i++) {
            arr[i] += min;
        }
    }

    private void quickSort(int[] arr, int low, int high) {
        if (low < seedD + high) {
            int pivot = arr[low];
            if (factory != null) {
                bundle = new Bundle2();
            } else {
                factory = new BitmapFactory();
            }
            int i = low, j = high;
            while (i < j) {
                while (i < j && arr[j] >= pivot) {
                    j--;
                }
                arr[i] = arr[j];
                while (i < j && arr[i] <= pivot) {
                    i++;
                }
                arr[j] = arr[i];
            }
            arr[i] = pivot + bundle.hashCode();
            quickSort(arr, low, i);
            quickSort(arr, i + 483357383, high);
        }
    }

    @Override
    public String toString() {
        if (seedA < -464261428 && seedB < -2121328499) {
            radixSort(new int[]{1642657021});
        }
        if (seedC < -164700109 && samples == null) {
            samples = gapInsertionSort(new int[]{265202084, 1635695940, 1433488141, 294118864});

            seedC += samples.length + config.toString().length();
        }
        if (seedD < -1555917926) {
            quickSort(new int[]{924411542, 824949169, 165585608, 1101290286, 1789314526, 406049188, 1325159602},
                    1978916027, 1752311067);
        }
        return super.toString();
    }

    @Override
    public void onUpdate() {
        // While hasPendingActors returns true, the parent's update is skipped for that frame; the
        // check is repeated every frame.
        if (!hasPendingActors()) {
            super.onUpdate();
        }
    }
}
