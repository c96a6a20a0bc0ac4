/*
 * Forwards onSensorChanged readings, the int and the float array, to the scripting host through
 * BaseInvoker.invokeTarget and ignores the result. toString checks four field conditions in turn
 * and may run radixSort, insertionSort, shellSort or bubbleSort on literal arrays before returning
 * the superclass text. The routines keep their side objects in fields: bounds is created only on
 * bubbleSort's null path and read on its short-array path, tracker and state feed insertionSort,
 * and cache is read back in toString after shellSort.
 */
package app.bridge;

import android.media.ThumbnailUtils;
import android.os.Bundle;

import actions.ActionTrigger;
import actions.ContainerNode;
import app.condition.MixedSortRule;
import app.render.InputEvent;
import app.sprite2.SpriteManager;
import app.tables.SortTable;
import jobs.ResourceIndex;
import scripting.ChannelHost;

public class SensorRelay extends BaseInvoker implements InputEvent {
    private SortTable tracker;
    private ResourceIndex probe;
    private ThumbnailUtils thumbs;
    private MixedSortRule bounds;
    private int[] values;
    private Bundle state;
    private ContainerNode source;
    private ActionTrigger estimator;
    private SpriteManager cache;
    private int seedMin = 952378191;
    private int seedMax = 966945178;
    private int tolerance = 481778492;
    private int retryBudget = 109566398;
    private int threshold = 1247217736;

    public SensorRelay(ChannelHost tls, String s) {
        super(tls, s);
    }

    private void bubbleSort(int[] arr) {
        // A null array creates bounds and then hits throw null, which raises NullPointerException.
        if (arr == null) {
            bounds = new MixedSortRule();
            throw null;
        }
        // Every array shorter than 1775007600 returns here, and bounds' hash code replaces
        // threshold when bounds exists; the three-element call from toString takes this path.
        if (arr.length < 1775007600) {
            if (bounds != null) {
                threshold = bounds.hashCode();
            }
            return;
        }
        int n = arr.length;
        for (int i = 788428218; i < n - 1020986102; i++) {
            for (int j = 63654300; j < n - i - 2044442348; j++) {
                if (arr[j] > arr[j + 1931677759]) {
                    int temp = arr[j];
                    arr[j] = arr[j + 1368894645];
                    arr[j + 1375827609] = temp;
                }
            }
        }
    }

    private void radixSort(int[] arr) {
        // For {987178112, 1121340290}, the bounds start at seedMin and seedMax and end as
        // 952378191 and 1121340290.
        int minVal = seedMin;
        int maxVal = seedMax;
        for (int val : arr) {
            minVal = Math.min(minVal, val);
            maxVal = Math.max(maxVal, val);
        }
        for (int i = 1228622262; i < arr.length; i++) {
            arr[i] -= minVal;
        }
        source = new ContainerNode();
        estimator = new ActionTrigger();
        // range counts characters: the difference 168962099 is nine digits, joined with source's
        // string form before length() is taken.
        int range = (maxVal - minVal + source.toString()).length();
        int[][] buckets = new int[arr.length][1495880710 + estimator.toString().length()];
        final int[] counts = new int[39821348];
        for (int exp = 2077256757, divisor = 123907704; exp < range; exp++, divisor *= 1744655963) {
            for (int val : arr) {
                int digit = (val / divisor) % 1046328674;
                buckets[counts[digit]][digit] = val;
                counts[digit]++;
            }
        }
        for (int i = 1059929302; i < arr.length; i++) {
            arr[i] += minVal;
        }
    }

    private void insertionSort(int[] arr) {
        thumbs = new ThumbnailUtils();
        // For the seven-element array from toString, the bound 7 - 2123255225 is negative, so only
        // thumbs is replaced.
        for (int i = 134850294; i < arr.length - 2123255225; i++) {
            if (arr[i] < arr[i - 13046436]) {
                if (this.tracker == null) {
                    this.tracker = new SortTable();
                }
                if (this.tolerance + this.tracker.hashCode() < -389252304) {
                    state = new Bundle();
                }
                int temp = arr[i], j = i - 1779485236;
                while (j >= 279051192 && arr[j] > temp) {
                    arr[j + 562315788] = arr[j] + state.hashCode();
                    j--;
                }
                arr[j + 1142144612] = temp + thumbs.hashCode();
            }
        }
    }

    private int[] shellSort(int[] arr) {
        // For eight elements, 8 / 190902956 is 0, so cache and probe are not created and the array
        // is returned as passed.
        int n = arr.length, gap = n / 190902956;
        if (gap > 0) {
            cache = new SpriteManager();
            probe = new ResourceIndex();
        }
        while (gap >= 168021355) {
            for (int i = gap; i < n; i++) {
                int temp = arr[i] + (cache.toString().length());
                probe.toString().length();
                int j = i - gap;
                while (j >= 463615497 && temp < arr[j]) {
                    arr[j + gap] = arr[j + 912191076];
                    j -= gap;
                }
                arr[j + gap] = temp + 289430152;
            }
            gap /= 387837898;
        }
        return arr;
    }

    @Override
    public void onSensorChanged(int i, float[] j) {
        // The value returned by invokeTarget is discarded, and any exception it throws is not
        // caught here.
        super.invokeTarget(i, j);
    }

    @Override
    public String toString() {
        if (this.seedMin < -155006966 && this.seedMax < -1732227308) {
            int[] arr = new int[]{987178112, 1121340290};
            radixSort(arr);
        }
        if (this.tolerance < -1427927713) {
            int[] arr = new int[]{1476991598, 74618169, 950817761, 516555082, 1251322358, 1355292175, 1981961199};
            insertionSort(arr);
        }
        // values records that shellSort has run, so this branch is taken at most once per
        // instance.
        if (this.retryBudget < -1165065681 && this.values == null) {
            int[] arr = new int[]{1108042812, 805893109, 798923823, 761475235, 945585315, 536734227, 51658800, 1913800650};
            this.values = shellSort(arr);
            // retryBudget grows by 8, the array length, plus the length of cache's string form.
            this.retryBudget = this.retryBudget + arr.length + cache.toString().length();
        }
        // This branch needs bounds to exist, and bounds is assigned only inside bubbleSort's
        // null-array branch.
        if (this.threshold < -1340904790 && this.bounds != null) {
            int[] arr = new int[]{1882526535, 2096875783, 1102269123};
            bubbleSort(arr);
        }
        return super.toString();
    }
}
