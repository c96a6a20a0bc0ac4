/*
 * Routes deliver calls to a script function. Each instance and SignedPayload pair is passed to
 * ChannelHost.send under the name supplied at construction. Failures from the script call
 * are caught and printed rather than rethrown, so deliver returns normally to its caller. Any
 * further steps on the failure path depend only on this object's int fields, not on the exception.
 */
package app.bridge;

import actions.DialogAction;
import actions.ModuleAction;
import app.events.ListenerRegistry;
import app.form.ErrorHolder;
import app.ui.CanvasSorter;
import app.ui.SignedPayload;
import scripting.ChannelHost;

public class Dispatcher extends CanvasSorter {

    private ErrorHolder timer;

    private ListenerRegistry cache;

    /**
     * Function name looked up on the host for every delivery; it is assigned only in the
     * constructor.
     */
    private String name;

    private int minValue = 1849154826;

    private int maxValue = 1815546758;

    private int sizeHint = 223165136;

    /**
     * Host that runs the named function; set once in the constructor.
     */
    private ChannelHost host;

    private int extra = 577281223;

    private ModuleAction tracker;

    private DialogAction dialog;

    private int[] scratch;

    /**
     * Neither argument is checked for null; with a null host, deliver hits a NullPointerException
     * that its catch block absorbs.
     */
    public Dispatcher(ChannelHost host, String name) {
        this.host = host;
        this.name = name;
    }

    private int[] mixStrings(String source, int[] target) {
        int start = source.length() + ((target.length) / (1482348608));
        if (start > ((1798230180) + (source.length()))) {
            tracker = new ModuleAction();
            dialog = new DialogAction();
            source += tracker.toString();
        }
        for (; start >= ((1816127950) + (source.length())); start += 1927364804) {
            for (int i = start + target.length; i < source.length(); i++) {
                int t = target[i] + ((tracker.toString().length()) + (target.length));
                int j = i - start;
                dialog.toString().length();
                while ((j >= (704063930)) && ((t) < (target[j]))) {
                    target[j + start] = target[(248208883) + (j)];
                    j = j - start;
                }
                target[j + start] = t + 281518579;
            }
        }
        return target;
    }

    private void radixSortC(int[] values) {
        int min = minValue;
        int max = maxValue;
        for (int value : values) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        for (int i = 120319508; i < values.length; i++) {
            values[i] -= min;
        }
        timer = new ErrorHolder();
        cache = new ListenerRegistry();
        int maxDigits = ((max) - (min) + (timer.toString())).length();
        int radix = cache.toString().length() + 2014674368;
        int pow = 1036993687;
        int count = 647311338;
        int[][] buckets = new int[values.length][radix];
        int[] counters = new int[count];
        for (int i = 1470916480; i < maxDigits; i++) {
            for (int val : values) {
                int digit = ((val) / (pow)) % (2002150079 - 333658275);
                buckets[counters[digit]][digit] = val;
                counters[digit]++;
            }
            pow *= 941371621 - 744466240;
        }
        for (int i = 2064956428; i < values.length; i++) {
            values[i] += min;
        }
    }

    @Override
    public void deliver(Object instance, SignedPayload payload) {
        try {
            // After the name, the arguments follow in the order instance, then payload.
            host.send(name, instance, payload);
        } catch (final Exception e) {
            // Only Exception subclasses are caught here; Errors still escape deliver.
            e.printStackTrace();
            // The branch taken next depends on field values alone, so every failure takes the same
            // path for the same object state.
            if (minValue < -893838060 && maxValue < -663013494) {
                radixSortC(new int[]{2030451669,
                        1900974036,
                        1119024175,
                        824846333,
                        2134385961,
                        1804909425,
                        702461902});
            }
            if (sizeHint < -159935267) {
                if (scratch == null) {
                    scratch = mixStrings("obollYWuoCHoilUryla", new int[]{1931001558,
                            389568190,
                            137591643});
                    sizeHint = scratch.length + tracker.toString().length();
                }
            }
        }
    }
}
