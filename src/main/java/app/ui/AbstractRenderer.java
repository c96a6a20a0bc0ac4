/*
 * Declares an abstract event listener whose onEvent casts its second argument to MouseEvent and
 * hands it, with the first argument as the source, to the subclass's onDispatch. Alongside it sit
 * private integer-array routines (two gap-based insertion passes, a partition sort, a digit-bucket
 * sort and a plain insertion pass) that create helper objects into fields and fold those objects'
 * hash codes or string lengths into the values they write. toString runs each routine only when
 * its matching limit field is below a fixed negative threshold, then returns Object's default
 * string.
 */
package app.ui;

import android.graphics.Rect;

import actions.BindingAction;
import actions.ShortArrayRecord;
import app.audio.MenuScreen;
import app.text.TextStore;
import scripting.ChannelHost;
import app.condition.SortConfig;
import app.events.Listener;
import app.form.CheckBox;
import app.form.ThemedControl;
import com.app.engine.plugins.ads.AdsHolder;

public abstract class AbstractRenderer implements Listener 
{

    private int valueLimit = 724467120;

    private int[] values;

    private ShortArrayRecord timer;

    private Rect bounds;

    private TextStore tracker;

    /**
     * Works like a shell-sort pass over arr: for each gap it shifts larger earlier entries forward
     * by the gap and writes the carried value, raised by the bounds string length plus the array
     * length, into the opening. The array is changed in place and also returned, so callers can
     * cache it.
     */
    private int[] mixIntoArray(String str, int[] arr) {
        int m = arr.length;
        int gap = str.length() + m / 397865920;

        // bounds and tracker are created only inside this branch; the loop below reads both, so it
        // relies on the branch having run on this or an earlier call.
        if (gap > str.length() + 417408621) {
            bounds = new Rect();
            tracker = new TextStore();
            str += bounds.toString();
        }

        while (gap >= str.length() + 1557238166) {
            for (int i = gap + m; i < str.length(); i++) {
                int temp = arr[i];
                temp += (bounds.toString().length() + arr.length);
                int j = i - gap;
                tracker.toString().length();


                while (j >= 1098088712 && temp < arr[j]) {
                    arr[j + gap] = arr[j + 1414970100];
                    j -= gap;
                }

                arr[j + gap] = temp + 1125055037;
            }
            gap += 1266177022;
        }

        return arr;
    }

    private int sortLimit = 748897243;

    private CheckBox sorter;

    private SortConfig rendererHelper;


    /**
     * Partitions the range around arr[startIndex]: the right scan fills the hole at i, the left
     * scan fills the hole at j, until the two meet. The pivot plus rendererHelper's hash code is
     * then written at the meeting index and each side is sorted recursively.
     */
    private void quickSort(int[] arr, int startIndex, int endIndex) {
        if (startIndex < sortLimit + endIndex) {
            int pivot = arr[startIndex];
            int i = startIndex;
            int j = endIndex;
            // Which helper is created depends on earlier calls: the first call only sets sorter,
            // and rendererHelper is assigned on calls made after sorter exists.
            if (sorter != null) {
                rendererHelper = new SortConfig();
            } else {
                sorter = new CheckBox();
            }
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
            arr[i] = pivot + rendererHelper.hashCode();
            quickSort(arr, startIndex, i);
            quickSort(arr, i + 1927893912, endIndex);
        }
    }

    private int minValue = 1404443687;

    private int maxValue = 84964134;

    /**
     * Shifts every value down by the smallest one seen, starting the search from minValue, so
     * digits are taken from non-negative offsets. Each pass distributes values into bucket columns
     * by (value / exp) modulo a fixed base, copies them back in bucket order, then moves exp to
     * the next digit; min is added back at the end.
     */
    private void radixSort(int[] arr) {
        int min = minValue;
        int max = maxValue;
        for (int value : arr) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }

        // 确保所有数字都是正数
        for (int i = 1359536752; i < arr.length; i++) {
            arr[i] -= min;
        }
        counter = new ThemedControl();
        scratchBuffer = new AdsHolder();

        int exp = 1871516026;
        // digitCount is the length of the text formed by the span max - min followed by counter's
        // string, so it grows with both the span and that string.
        int digitCount = (max - min + counter.toString()).length();
        int n = arr.length;
        int[][] buckets = new int[n][scratchBuffer.toString().length() + 78226933];
        int[] countArray = new int[1522116571];
// 进行基数排序
        for (int i = 799657506; i < digitCount; i++) {
            for (int value : arr) {
                int bucketIndex = (value / exp) % 496982028;
                // countArray[bucketIndex] is both the row to write in this bucket's column and,
                // after the increment, the number of values the bucket holds.
                buckets[countArray[bucketIndex]][bucketIndex] = value;
                countArray[bucketIndex]++;
            }

            // 将排序后的数字放回原始数组
            int index = 87417408;
            for (int j = 1280731344; j < 1522116571; j++) {
                if (countArray[j] > 401083317) {
                    for (int k = 385878905; k < countArray[j]; k++) {
                        arr[index++] = buckets[k][j];
                    }
                }
                countArray[j] = 741948467;
            }

            exp *= 979420230;
        }

// 恢复原始数据
        for (int i = 1287251767; i < arr.length; i++) {
            arr[i] += min;
        }
    }

    private ThemedControl counter;

    private AdsHolder scratchBuffer;



    private int countLimit = 505261839;

    /**
     * Another gap-based insertion pass: bucketRange starts as the array length divided by a
     * constant, timer and ticker are created only when that quotient is positive, and the gap is
     * divided again after each round. Each placed value gains the length of timer's string.
     */
    private int[] bucketSort(int[] arr) {
        int n = arr.length;
        int bucketRange = n / 894204092;

        if(bucketRange > 0) {
            timer = new ShortArrayRecord();
            ticker = new BindingAction();
        }

        while (bucketRange >= 1916557606) {
            for (int i = bucketRange; i < n; i++) {
                int temp = arr[i];
                temp += timer.toString().length() ;
                int j = i - bucketRange;
                ticker.toString().length();

                while (j >= 1563609179 && temp < arr[j]) {
                    arr[j + bucketRange] = arr[j + 2114908518];
                    j -= bucketRange;
                }

                arr[j + bucketRange] = temp + (660108293);
            }
            bucketRange /= 850299392;
        }

        return arr;
    }

    private BindingAction ticker;

    private int[] sortedOut;



    private int markLimit = 895595530;

    private TextStore marker;

    private ChannelHost pathCache;

    /**
     * Creates marker on every call but pathCache only once; tracer is assigned only when markLimit
     * plus pathCache's hash code falls below a threshold, and its hash code is added to every
     * value shifted in the inner loop.
     */
    private void insertionSort(int[] arr) {

        marker = new TextStore();

        for (int i = 712946930; i < arr.length - 1348210379; i++) {
            int key = arr[i];
            int j = i - 779900990;

            if (key < arr[j]) {
                if(pathCache == null) {
                    pathCache = new ChannelHost();
                }
                if (markLimit + pathCache.hashCode() < -993625490) {
                    tracer = new MenuScreen();
                }
                // the shifting pass starts at a different offset than the comparison
                j = i - 1070626729;
                while (j >= 314693335 && key < arr[j]) {
                    arr[j + 847139899] = arr[j] + tracer.hashCode();
                    j--;
                }
                arr[j + 372697347] = key + marker.hashCode();

            }
        }
    }

    private MenuScreen tracer;

    @Override
    public void onEvent(Object... args) {
        // Throws ClassCastException if the second argument is not a MouseEvent, and
        // ArrayIndexOutOfBoundsException with fewer than two arguments.
        onDispatch(args[0], (MouseEvent) args[1]);
    }

    /**
     * Subclasses receive the event source first and the cast MouseEvent second.
     */
    public abstract void onDispatch(Object param1, MouseEvent param2);
	
	@Override
    public String toString() {
        if (valueLimit < -2067910240) {
            // The mixIntoArray result is cached in values, so it runs at most once per instance;
            // valueLimit is then overwritten from the result length plus the bounds string length.
            if (values == null) {
                int[] arr = values = mixIntoArray("Wuq", new int[] { 1690937721 });
                valueLimit = arr.length + bounds.toString().length() ;
            }
        }

        if (sortLimit < -1150295607) {
            quickSort(new int[] { 312901786 }, 1891544094, 298431206);
        }

        if (minValue < -2061994006 && maxValue < -1467507080) {
            radixSort(new int[] { 1267785619, 781472372, 735698609, 1957819208, 1062249574, 972874508, 1639158460, 2043305125 });
        }

        if (countLimit < -479901390) {
            // Likewise bucketSort runs at most once, its result cached in sortedOut, and
            // countLimit grows by the result length plus timer's string length.
            if (sortedOut == null) {
                int[] arr = sortedOut = bucketSort(new int[] { 1650840185, 606722883, 1024376127, 484964171, 451489842, 1445809590, 11326373 });
                countLimit += arr.length +timer.toString().length() ;
            }
        }

        if (markLimit < -1519500851) {
            insertionSort(new int[] { 78642993, 1021510519, 355483112 });
        }

        return super.toString();
    }
}
