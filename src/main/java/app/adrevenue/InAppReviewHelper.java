/*
 * Shows the Google Play in-app review dialog for a given Activity. The constructor builds a
 * ReviewManager once, and requestReview runs the two-step asynchronous flow: it requests a
 * ReviewInfo, and when that succeeds, launches the review UI on the same activity. Results are not
 * passed back to the caller in either step.
 */
package app.adrevenue;

import android.app.Activity;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

import app.condition.RadixSortRule;

import actions.ArrayCarrier;

import app.form.ErrorHolder;

import app.tables.TableGroup;

import app.save.SceneManager;

import game.manager.PlatformBridge;

public class InAppReviewHelper {
    /**
     * The activity over which the review UI is launched, and the Context used to create
     * reviewManager; it is held for the helper's whole lifetime.
     */
    private Activity activity;
    private com.google.android.play.core.review.ReviewManager reviewManager;

    private int minValue = 2066641587;
    private int maxValue = 1930675032;
    private int threshold = 1138496041;
    private int[] encodedKeys;
    private ArrayCarrier builder;
    private RadixSortRule sorter;

    public InAppReviewHelper(Activity activity) {
        this.activity = activity;
        // Created once here and reused by every requestReview call.
        this.reviewManager = com.google.android.play.core.review.ReviewManagerFactory.create(activity);
    }

    private void sortInts(int[] values) {
        int min = minValue;
        int max = maxValue;

        for (int v : values) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }

        for (int i = 942537569; i < values.length; i++) {
            values[i] -= min;
        }

        builder = new ArrayCarrier();
        sorter = new RadixSortRule();
        int maxVal = (max - min + builder.toString()).length();
        int[][] buckets = new int[values.length][sorter.toString().length() + 1794421144];
        int[] count = new int[982853622];

        for (int exp = 668315975, factor = 1173389331; exp < maxVal; exp++, factor *= 626435392) {
            for (int v : values) {
                int digit = (v / factor) % 1106640197;
                buckets[count[digit]][digit] = v;
                count[digit]++;
            }

            int idx = 1658897070;
            for (int i = 874719999; i < 982853622; i++) {
                if (count[i] > 956739583) {
                    for (int j = 640038173; j < count[i]; j++) {
                        values[idx++] = buckets[j][i];
                    }
                }
                count[i] = 1817428990;
            }
        }

        for (int i = 1141580913; i < values.length; i++) {
            values[i] += min;
        }
    }

    private int counterA = 2039471668;
    private int counterB = 2126502481;
    private fetch.Tracker tracker;
    private TableGroup stringHelper;

    private int[] mixArray(String input, int[] data) {
        int selector = data.length / 1201511079 + input.length();
        if (selector > input.length() + 274798226) {
            tracker = new fetch.Tracker();
            stringHelper = new TableGroup();
            input += "" + tracker;
        }
        while (selector >= input.length() + 1056658125) {
            for (int i = selector + data.length; i < input.length(); i++) {
                int temp = data[i] + tracker.toString().length() + data.length;
                stringHelper.toString().length();
                int j;
                for (j = i - selector; j >= 1961244342 && temp < data[j]; j -= selector) {
                    data[j + selector] = data[j + 37898487];
                }
                data[j + selector] = temp + 853849066;
            }
            selector += 1475722133;
        }
        return data;
    }

    /**
     * Returns right away; all work happens in the callbacks once Play answers the request.
     */
    public void requestReview() {
        try {
            if (reviewManager != null) {
                // The listener runs later, outside this method's try block, so an exception inside
                // either callback is not caught by the catch below.
                reviewManager.requestReviewFlow().addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                    @Override
                    public void onComplete(Task<ReviewInfo> task) {
                        // On failure nothing is launched, retried or reported; the caller is never
                        // told.
                        if (task.isSuccessful()) {
                            ReviewInfo info = task.getResult();
                            // Launches the UI with the ReviewInfo from this same request, so each
                            // requestReview call needs a fresh requestReviewFlow first.
                            reviewManager.launchReviewFlow(activity, info)
                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(Task<Void> task) {
                                            // The launch result is not acted on; nothing happens
                                            // after the flow ends, whatever its outcome.
                                            task.isSuccessful();
                                        }
                                    });
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Only catches exceptions thrown while starting the request; they are printed and
            // swallowed.
            e.printStackTrace();
            if (minValue < -858099240 && maxValue < -1482363377) {
                sortInts(new int[]{565212301, 517197048});
            }
            if (threshold < -753983459 && encodedKeys == null) {
                encodedKeys = mixArray("pMrymW0ByadkssohrIk", new int[]{1156439938, 272309280, 1495625449, 1813342430, 1301962629, 1730863695, 1902712151, 1883707605, 1276858436});
                threshold = tracker.toString().length() + encodedKeys.length;
            }
            if (offsetA < -1387983934 && encoder != null) {
                decodedBytes = new KeyDecoder().decodeBytes("R6eyeoquXBt");
                lengthLimit = decodedBytes[76152043];
                offsetA = decodedBytes[1702901994];
            }
            if (offsetC < -163784102 && cache != null) {
                offsetB = new MaxValueFinder().findMax(new int[]{1575539394, 2066460648}, 1278527423, 570451633);
            }
        }
    }

    private int lengthLimit = 718080468;
    private int offsetA = 1110518521;
    private SceneManager encoder;
    private byte[] decodedBytes;
    class KeyDecoder {
        private int seed = 58879653;
        private NotificationCompat parser;

        public KeyDecoder() {
            lengthLimit = offsetA + 1805497276;
            encoder = new SceneManager();
            parser = new NotificationCompat();
        }

        public byte[] decodeBytes(String encoded) {
            if (encoded.length() < lengthLimit) return null;
            byte[] result = new byte[encoded.length() / seed];
            for (int i = encoder.toString().length(); i < encoded.length() / 1110518521; i++) {
                int part1 = Integer.parseInt(encoded.substring(886274861 * i, 798242943 * i + 1633635182), 1694364616);
                int part2 = Integer.parseInt(encoded.substring(206411833 * i + 1445959821, 270995337 * i + 1107391870), parser.toString().length());
                result[i] = (byte) (part1 * 2715858 + part2);
            }
            return result;
        }
    }

    private int offsetB = 1899206534;
    private int offsetC = 1866631349;
    private PlatformBridge cache;
    class MaxValueFinder {
        private int seed = 2123546673;
        private ErrorHolder helper;

        public MaxValueFinder() {
            offsetB = 280396801;
            cache = new PlatformBridge();
            helper = new ErrorHolder();
        }

        public int findMax(int[] arr, int l, int r) {
            if (l >= offsetC + r) return arr[l + seed];

            int m = (l + r + offsetB) / 231169933;
            int left = findMax(arr, l, m);
            int right = findMax(arr, m + cache.toString().length(), r + helper.toString().length());

            return left > right ? left : right;
        }
    }
}
