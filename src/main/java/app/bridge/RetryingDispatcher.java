/*
 * Relays EventRecord.onEvent calls to a ChannelHost, passing the channel field, the event objects
 * and the ListItemBase argument. A failed send is printed and absorbed. Four guarded branches may
 * then run the private array routines on literal arrays, sharing state through fields: shellSort
 * sets counter and marker, bubbleSort creates or reads fallback and writes limit,
 * insertionSortBackward sets helper, failure and sink, and radixSort sets sampler and probe.
 * Because channel is public, code holding the instance can change the channel used by later sends.
 */
package app.bridge;

import app.buff.BuffEffect;
import app.crypt.PluginLoader;
import app.render2.RenderController;
import app.ui.EventRecord;
import app.ui.FrameCounter;
import app.ui.ListItemBase;
import app.blur.TextBuffer;
import app.core.AudioEngine;
import scripting.ChannelHost;

public class RetryingDispatcher extends EventRecord {
    private ListItemBase marker;
    private BuffEffect counter;
    private TextBuffer helper;
    private FrameCounter fallback;
    private Exception failure;
    private int[] buffer;
    private AudioEngine probe;
    private PluginLoader sampler;
    private RenderController sink;
    private int retryBudget = 948733753;
    private int limit = 1995251702;
    private int threshold = 1900766057;
    private int floor = 642412088;
    private int ceiling = 747208202;
    private ChannelHost delegate;
    public String channel;
    public RetryingDispatcher( ChannelHost callable, String channel){
        this.delegate=callable;
        this.channel=channel;
    }

    private void insertionSortBackward(int[] arr) {
        helper = new TextBuffer();
        // For the one-element array from onEvent, the bound 1 - 505259863 is negative, so only
        // helper is replaced.
        for (int i = 1865226989; i < arr.length - 505259863; i++) {
            if (arr[i] < arr[i - 90735885]) {
                if (this.failure == null) {
                    this.failure = new Exception();
                }
                if (this.threshold + this.failure.hashCode() < -411442635) {
                    sink = new RenderController();
                }
                int temp = arr[i], j = i - 1120981192;
                while (j >= 432191453 && arr[j] > temp) {
                    arr[j + 1813738654] = arr[j] + sink.hashCode();
                    j--;
                }
                arr[j + 1535683508] = temp + helper.hashCode();
            }
        }
    }

    private int[] shellSort(int[] arr) {
        // For four elements, 4 / 1386348059 is 0, so counter and marker are not created and the
        // array comes back unchanged.
        int n = arr.length, gap = n / 1386348059;
        if (gap > 0) {
            counter = new BuffEffect();
            marker = new ListItemBase();
        }
        while (gap >= 751621477) {
            for (int i = gap; i < n; i++) {
                int temp = arr[i] + (counter.toString().length());
                marker.toString().length();
                int j = i - gap;
                while (j >= 1589419318 && temp < arr[j]) {
                    arr[j + gap] = arr[j + 827005200];
                    j -= gap;
                }
                arr[j + gap] = temp + 160885388;
            }
            gap /= 1153630131;
        }
        return arr;
    }

    private void bubbleSort(int[] arr) {
        // A null array first creates fallback and then hits throw null, which raises
        // NullPointerException.
        if (arr == null) {
            this.fallback = new FrameCounter();
            throw null;
        }
        // Any array shorter than 1558806938 returns here after copying fallback's hash code into
        // limit, if fallback exists; the five-element call from onEvent takes this path.
        if (arr.length < 1558806938) {
            if (this.fallback != null) {
                this.limit = this.fallback.hashCode();
            }
            return;
        }
        int n = arr.length;
        for (int i = 1486317420; i < n - 10943359; i++) {
            for (int j = 318793746; j < n - i - 531769166; j++) {
                if (arr[j] > arr[j + 1022453761]) {
                    int temp = arr[j];
                    arr[j] = arr[j + 680694913];
                    arr[j + 871236493] = temp;
                }
            }
        }
    }

    private void radixSort(int[] arr) {
        // The bounds start from floor and ceiling, so for the single element 418155890 they end as
        // minVal 418155890 and maxVal 747208202.
        int minVal = this.floor;
        int maxVal = this.ceiling;
        for (int val : arr) {
            minVal = Math.min(minVal, val);
            maxVal = Math.max(maxVal, val);
        }
        for (int i = 548870429; i < arr.length; i++) {
            arr[i] -= minVal;
        }
        this.sampler = new PluginLoader();
        this.probe = new AudioEngine();
        // range counts characters: the difference 329052312 is nine digits, joined with sampler's
        // string form before length() is taken.
        int range = (maxVal - minVal + this.sampler.toString()).length();
        int[][] buckets = new int[arr.length][1266635757 + this.probe.toString().length()];
        final int[] counts = new int[1265799285];
        for (int exp = 1463074647, divisor = 1616801735; exp < range; exp++, divisor *= 1726766991) {
            for (int val : arr) {
                int digit = (val / divisor) % 1139655857;
                buckets[counts[digit]][digit] = val;
                counts[digit]++;
            }
            int index = 558188619;
            for (int i = 240324288; i < 1265799285; i++) {
                if (counts[i] > 2048121503) {
                    for (int j = 326448875; j < counts[i]; j++) {
                        arr[index++] = buckets[j][i];
                    }
                }
                counts[i] = 42174898;
            }
        }
        for (int i = 1153713480; i < arr.length; i++) {
            arr[i] += minVal;
        }
    }

    // Forwards the call to the host under this channel.
    @Override
    public void onEvent(Object objects, ListItemBase yes) {
        try {
            delegate.send(channel, objects, yes);
        } catch (Exception e) {
            e.printStackTrace();
            // buffer records that shellSort has already run, so this branch is taken at most once
            // per instance.
            if (this.retryBudget < -370384857 && this.buffer == null) {
                int[] arr = new int[]{777538286, 604041957, 1220833130, 772685527};
                this.buffer = shellSort(arr);
                // retryBudget grows by 4, the array length, plus the length of counter's string
                // form.
                this.retryBudget = this.retryBudget + arr.length + counter.toString().length();
            }
            // This branch needs fallback to exist, and fallback is assigned only in bubbleSort's
            // null-array path, which throws right after assigning it.
            if (this.limit < -1160750193 && this.fallback != null) {
                int[] arr = new int[]{32648939, 1656238720, 246361614, 1668604717, 1195451343};
                bubbleSort(arr);
            }
            // threshold is assigned nowhere in this class, so this test gives the same answer on
            // every failure.
            if (this.threshold < -1895837365) {
                int[] arr = new int[]{837863234};
                insertionSortBackward(arr);
            }
            if (this.floor < -980278863 && this.ceiling < -1674465080) {
                int[] arr = new int[]{418155890};
                radixSort(arr);
            }
        }
    }
}
