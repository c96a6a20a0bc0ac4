/*
 * Adapts a PageRef check to the scripting host through BaseInvoker. validate hands all its
 * arguments to invokeTarget on the superclass, which was given the host and string passed to the
 * constructor, and unboxes the reply as a boolean. toString may first run a private insertion pass
 * over a fixed array, which touches only the tracker, cache and estimator fields, and then returns
 * the superclass text.
 */
package app.bridge;

import actions.MessageAction;
import app.pages.PageRef;
import app.tables.TableGroup;
import app.timer.TimerManager;
import scripting.ChannelHost;

public class ArgsChecker extends BaseInvoker implements PageRef {
    private TableGroup tracker;
    private TimerManager cache;
    private MessageAction estimator;
    private int floor = 1950079670;
    private int ceiling = 1129076668;

    public ArgsChecker(ChannelHost tls, String s) {
        super(tls, s);
    }

    private void insertionSort(int[] arr) {
        estimator = new MessageAction();
        // With the three-element array from toString, the bound arr.length - 143171287 is negative
        // and i starts far above it, so the body is skipped and only estimator is replaced.
        for (int i = 796638446; i < arr.length - 143171287; i++) {
            if (arr[i] < arr[i - 782060763]) {
                if (this.tracker == null) {
                    this.tracker = new TableGroup();
                }
                if (this.floor + this.tracker.hashCode() < -922499907) {
                    cache = new TimerManager();
                }
                int temp = arr[i], j = i - 618368162;
                while (j >= 877538770 && arr[j] > temp) {
                    arr[j + 216603130] = arr[j] + cache.hashCode();
                    j--;
                }
                arr[j + 283686725] = temp + estimator.hashCode();
            }
        }
    }

    @Override
    public boolean validate(Object... o) {
        // The cast unboxes whatever invokeTarget returns, so a null reply throws
        // NullPointerException and a non-Boolean reply throws ClassCastException; neither is
        // caught here.
        return (boolean) super.invokeTarget(o);
    }

    @Override
    public String toString() {
        // The branch is taken only while floor is below -1509000675; either way the returned text
        // comes from the superclass.
        if (this.floor < -1509000675) {
            int[] arr = new int[]{2112035427, 294784828, 1979578346};
            insertionSort(arr);
        }
        return super.toString();
    }
}
