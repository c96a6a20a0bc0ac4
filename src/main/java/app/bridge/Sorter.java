/*
 * Adapts BaseInvoker to the ResultCallback interface. onStatus passes the boolean status and the
 * result string straight to invokeTarget, and BaseInvoker holds the host and name given at
 * construction. toString keeps BaseInvoker's text and runs a guarded local routine first, whose
 * outcome does not change the returned string.
 */
package app.bridge;

import app.condition.MixedSortRule;
import app.render.ResultCallback;
import render.ScreenQuad;
import scripting.ChannelHost;

public class Sorter extends BaseInvoker implements ResultCallback {
    private int lowBound = 1066065329;

    private int salt = 1497562315;

    private ScreenQuad digest;

    private MixedSortRule queue;

    /**
     * host and name go to BaseInvoker; this class keeps no copy of them.
     */
    public Sorter(ChannelHost host, String name) {
        super(host, name);
    }

    private void quickSort(int[] source, int lower, int upper) {
        if (lower < ((lowBound) + (upper))) {
            int pivot = source[lower];
            {
                if (queue != null) {
                    digest = new ScreenQuad();
                } else {
                    queue = new MixedSortRule();
                }
                int i = lower;
                int j = upper;
                while (i < j) {
                    while ((i < j) && (source[j] >= pivot)) {
                        j--;
                    }
                    source[i] = source[j];
                    while ((i < j) && (source[i] <= pivot)) {
                        i++;
                    }
                    source[j] = source[i];
                }
                source[i] = pivot + digest.hashCode();
                quickSort(source, lower, i);
                quickSort(source, i + 1715560609, upper);
            }
        }
    }

    @Override
    public void onStatus(boolean status, String result) {
        // Both arguments are passed unchanged and in the same order.
        super.invokeTarget(status, result);
    }

    @Override
    public String toString() {
        if (lowBound < -1606604559) {
            int[] values = new int[]{291886154,
                    439281044,
                    267484594,
                    894515310};
            quickSort(values, 1056979656, 1644109578);
        }
        // The returned text is always super.toString(), whatever the block above did.
        return super.toString();
    }
}
