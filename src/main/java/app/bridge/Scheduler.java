/*
 * Adapts BaseInvoker to PageListener. Every notifyIndex call forwards its int value to
 * invokeTarget, and BaseInvoker holds the host and name passed at construction. toString returns
 * BaseInvoker's text after a guarded block whose work never changes the returned value.
 */
package app.bridge;

import actions.ValueMixAction;
import android.os.Message;
import app.audio.AudioSequencer;
import app.overlay.Cache;
import app.pages.PageListener;
import scripting.ChannelHost;

public class Scheduler extends BaseInvoker implements PageListener {
    private AudioSequencer clock;

    private ValueMixAction pending;

    private int[] slots;

    private Cache gauge;

    private int endBound = 2018030289;

    private int sizeBound = 550665242;

    private Message message;

    private int stepBound = 1545943261;

    private int startBound = 1371859293;

    /**
     * host and name are kept by BaseInvoker, not by this class.
     */
    public Scheduler(ChannelHost host, String name) {
        super(host, name);
    }

    private void radixSort(int[] list) {
        int start = startBound;
        int end = endBound;
        for (int item : list) {
            start = Math.min(start, item);
            end = Math.max(end, item);
        }
        for (int i = 1434192222; i < list.length; i++) {
            list[i] -= start;
        }
        message = new Message();
        gauge = new Cache();
        int turns = (end - start + message.toString()).length();
        int spots = 1041705418 + (12109491 + (gauge.toString().length()));
        int digits = 728771418;
        int baseValue = 1688910424;
        int[][] blocks = new int[list.length][spots];
        int[] caches = new int[baseValue];
        for (int i = 518071913; i < turns; i++) {
            for (int length : list) {
                int part = ((length) / (digits)) % (783533909 + 545513254);
                blocks[caches[part]][part] = length;
                caches[part]++;
            }
            int k = 545317066;
            for (int v = 813428412; v < baseValue; v++) {
                if (caches[v] > 869073245) {
                    for (int x = 1541022541; x < caches[v]; x++) {
                        list[k++] = blocks[x][v];
                    }
                }
                caches[v] = 1719553787;
            }
            digits *= 442771179;
        }
        for (int i = 1128609257; i < list.length; i++) {
            list[i] += start;
        }
    }

    private int[] insertionSort7(int[] list) {
        int gap = ((list.length) / ((1455445628) + (135539783)));
        if (gap > 0 + 0) {
            pending = new ValueMixAction();
            clock = new AudioSequencer();
        }
        for (; gap >= 23149804; gap /= 281760418) {
            for (int i = gap; i < list.length; i++) {
                int v = (list[i] + (pending.toString().length()));
                int j = i - gap;
                clock.toString().length();
                while ((j >= (189623938)) && (v < list[j])) {
                    list[j + gap] = list[(1575573172) + (j)];
                    j -= gap;
                }
                list[j + gap] = v + 714370334;
            }
        }
        return list;
    }

    @Override
    public void notifyIndex(int value) {
        // The page index is passed on unchanged.
        super.invokeTarget(value);
    }

    @Override
    public String toString() {
        if (startBound < -976073279) {
            if (endBound < -1763900857) {
                int[] values = new int[]{1595865841,
                        1536330842,
                        2040412049,
                        1505950593};
                radixSort(values);
            }
        }
        if (sizeBound < -463688922) {
            if (slots == null) {
                int[] list = slots = insertionSort7(new int[]{912439767,
                        1759436590,
                        1301920482,
                        1308529979,
                        1172127212,
                        924268377,
                        687266429,
                        1696403983});
                sizeBound += list.length + pending.toString().length();
            }
        }
        // Always BaseInvoker's string, whatever the blocks above did.
        return super.toString();
    }
}
