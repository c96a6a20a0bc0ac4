/*
 * Routes dispatch calls from the Dispatcher hierarchy to a ChannelHost, tagging each with the
 * channel string fixed at construction. Exceptions from the host are caught and printed rather
 * than rethrown, so a caller of dispatch gets no signal of failure. After a failure, four guarded
 * branches may run one of the private array routines over a literal array. These routines share
 * state only through instance fields: the helper objects they create and the counters threshold,
 * budget, floor, ceiling and spread.
 */
package app.bridge;

import android.graphics.Color;

import actions.GoodsPurchaseHandler;
import actions.PropertySetter;
import actions.SortedStepEffect;
import app.crypt.ServiceLocator;
import app.form.JoystickView;
import app.promo.PromoTracker;
import app.ui.Dispatcher;
import app.ui.PixelSorter;
import scripting.ChannelHost;

import java.io.IOException;
import java.util.Random;

public class FallbackDispatcher extends Dispatcher {
    private Color tint;
    private PropertySetter hashSource;
    private GoodsPurchaseHandler sizer;
    private IOException ioFailure;
    private int[] buffer;
    private int[] scratch;
    private Random rng;
    private PromoTracker marker;
    private JoystickView sampler;
    private SortedStepEffect encoder;
    private ServiceLocator probe;
    private int threshold = 1130691920;
    private int floor = 648636592;
    private int ceiling = 991407733;
    private int budget = 1479162669;
    private int spread = 1920898719;
    private ChannelHost delegate;
    private String channel;
    public FallbackDispatcher(ChannelHost callable, String channel){
        this.delegate=callable;
        this.channel=channel;
    }

    private int[] shellSortKeyed(String key, int[] arr) {
        // gap adds the key's length to n divided by a large divisor; for the seven-element call
        // from dispatch with a four-character key, 7 / 853237351 is 0, so gap is 4.
        int n = arr.length, gap = key.length() + n / 853237351;
        // With gap 4 this test is 4 > 331217826, which fails, so sizer and ioFailure are not
        // created on that call.
        if (gap > key.length() + 331217822) {
            sizer = new GoodsPurchaseHandler();
            ioFailure = new IOException();
            // Appending sizer's text lengthens key, which raises every later bound that is
            // computed from key.length().
            key += sizer.toString();
        }
        // For gap 4 and a four-character key the test is 4 >= 51195457, so the loop is skipped and
        // arr is returned as passed.
        while (gap >= key.length() + 51195453) {
            for (int i = n + gap; i < key.length(); i++) {
                int temp = arr[i] + (sizer.toString().length() + n);
                ioFailure.toString().length();
                int j = i - gap;
                while (j >= 170264229 && temp < arr[j]) {
                    arr[j + gap] = arr[j + 561166167];
                    j -= gap;
                }
                arr[j + gap] = temp + 2021857695;
            }
            gap = gap + 665141216;
        }
        return arr;
    }

    private int[] shellSort(int[] arr) {
        // For the two-element array from dispatch, 2 / 1835459013 is 0, so neither encoder nor
        // tint is created, the while test fails at once and the array comes back unchanged.
        int n = arr.length, gap = n / 1835459013;
        if (gap > 0) {
            encoder = new SortedStepEffect();
            tint = new Color();
        }
        while (gap >= 2108551292) {
            for (int i = gap; i < n; i++) {
                int temp = arr[i] + (encoder.toString().length());
                tint.toString().length();
                int j = i - gap;
                while (j >= 1287641551 && temp < arr[j]) {
                    arr[j + gap] = arr[j + 1415295441];
                    j -= gap;
                }
                arr[j + gap] = temp + 1297415350;
            }
            gap /= 1315757504;
        }
        return arr;
    }

    private void insertionSortBackward(int[] arr) {
        marker = new PromoTracker();
        // i starts at 1247962273, so for the nine-element array from dispatch the bound 9 -
        // 10739294 is negative and only marker is replaced.
        for (int i = 1247962273; i < arr.length - 10739294; i++) {
            if (arr[i] < arr[i - 1194365563]) {
                if (this.probe == null) {
                    this.probe = new ServiceLocator();
                }
                if (this.spread + this.probe.hashCode() < -1236498970) {
                    hashSource = new PropertySetter();
                }
                int temp = arr[i], j = i - 497095290;
                while (j >= 1191976579 && arr[j] > temp) {
                    arr[j + 1539139344] = arr[j] + hashSource.hashCode();
                    j--;
                }
                arr[j + 8765232] = temp + marker.hashCode();
            }
        }
    }

    private void radixSort(int[] arr) {
        // minVal and maxVal start from floor and ceiling rather than from the array, so the bounds
        // also cover those fields; for {667120912, 1548707467} they end as 648636592 and
        // 1548707467.
        int minVal = this.floor;
        int maxVal = this.ceiling;
        for (int val : arr) {
            minVal = Math.min(minVal, val);
            maxVal = Math.max(maxVal, val);
        }
        // i starts at 1973973568, so arrays shorter than that are not shifted by minVal, and the
        // add-back loop at the end likewise leaves them as they are.
        for (int i = 1973973568; i < arr.length; i++) {
            arr[i] -= minVal;
        }
        this.sampler = new JoystickView();
        this.rng = new Random();
        // range is a character count, not a numeric span: with the bounds above, the difference
        // 900070875 becomes nine characters, joined with sampler's string form before length() is
        // taken.
        int range = (maxVal - minVal + this.sampler.toString()).length();
        int[][] buckets = new int[arr.length][1860188387 + this.rng.toString().length()];
        final int[] counts = new int[1027232860];
        // divisor is multiplied by 263085426 on each step, and int multiplication wraps on
        // overflow instead of failing.
        for (int exp = 1482141412, divisor = 2023717654; exp < range; exp++, divisor *= 263085426) {
            for (int val : arr) {
                int digit = (val / divisor) % 1528658689;
                buckets[counts[digit]][digit] = val;
                counts[digit]++;
            }
            int index = 2096511896;
            for (int i = 154076037; i < 1027232860; i++) {
                if (counts[i] > 2009571783) {
                    for (int j = 1081441611; j < counts[i]; j++) {
                        arr[index++] = buckets[j][i];
                    }
                }
                counts[i] = 1575971777;
            }
        }
        for (int i = 185719814; i < arr.length; i++) {
            arr[i] += minVal;
        }
    }

    // Forwards the call to the host under this channel.
    @Override
    public void dispatch(Object objects, PixelSorter time) {
        // Any Exception from send, checked or unchecked, lands in the catch block; Errors are not
        // caught and propagate to the caller.
        try {
            delegate.send(channel, objects, time);
        } catch (Exception e) {
            e.printStackTrace();
            // buffer acts as a once-only flag: after the first result is stored, this branch is
            // skipped on later failures even if threshold stays low.
            if (this.threshold < -756575608 && this.buffer == null) {
                int[] arr = new int[]{1241174876, 478464364};
                this.buffer = shellSort(arr);
                // threshold grows by 2, the array length, plus the length of encoder's string
                // form.
                this.threshold = this.threshold + arr.length + encoder.toString().length();
            }
            if (this.floor < -1588805520 && this.ceiling < -1584710610) {
                int[] arr = new int[]{667120912, 1548707467};
                radixSort(arr);
            }
            // scratch works like buffer: once it holds the result of shellSortKeyed, this branch
            // is not taken again.
            if (this.budget < -1914781715 && this.scratch == null) {
                int[] arr = new int[]{1256317872, 1510112534, 653338583, 1668062263, 1378462980, 1030246158, 1156334432};
                this.scratch = shellSortKeyed("zjiR", arr);
                // budget is overwritten, not incremented: 7 plus the length of sizer's text is a
                // small positive number, which fails the negative test above on every later call.
                this.budget = arr.length + sizer.toString().length();
            }
            // spread is changed neither here nor in insertionSortBackward, so while it is below
            // the cutoff this branch repeats on every failure.
            if (this.spread < -822397015) {
                int[] arr = new int[]{762048900, 1174070103, 2014952422, 2090485715, 1982739928, 1363093097, 779608005, 980668439, 1548157966};
                insertionSortBackward(arr);
            }
        }
    }
}
