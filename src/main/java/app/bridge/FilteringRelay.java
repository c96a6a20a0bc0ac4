/*
 * Answers PairComparator.isOrdered by passing both ActorStats to the scripting host through
 * BaseInvoker.invokeTarget and unboxing the reply as a boolean. toString may first run a private
 * insertion pass over a fixed nine-element array, which touches only the tracker, message and
 * estimator fields, and then returns the superclass text.
 */
package app.bridge;

import android.os.Message;

import actions.ShortArrayRecord;
import actions.ValueComputer;
import app.battle.PairComparator;
import app.gamedata.ActorStats;
import scripting.ChannelHost;

public class FilteringRelay extends BaseInvoker implements PairComparator {
    private ShortArrayRecord tracker;
    private Message message;
    private ValueComputer estimator;
    private int floor = 1761547844;
    private int ceiling = 103239123;
    private int threshold = 1359708075;

    public FilteringRelay(ChannelHost tls, String s) {
        super(tls, s);
    }

    private void insertionSort(int[] arr) {
        estimator = new ValueComputer();
        // For the nine-element array from toString, 9 - 1328472419 is negative, so the loop body
        // is skipped and only estimator is replaced.
        for (int i = 992827591; i < arr.length - 1328472419; i++) {
            if (arr[i] < arr[i - 388896110]) {
                if (this.tracker == null) {
                    this.tracker = new ShortArrayRecord();
                }
                if (this.floor + this.tracker.hashCode() < -816516695) {
                    message = new Message();
                }
                int temp = arr[i], j = i - 1784845679;
                while (j >= 673083772 && arr[j] > temp) {
                    arr[j + 698027011] = arr[j] + message.hashCode();
                    j--;
                }
                arr[j + 432280853] = temp + estimator.hashCode();
            }
        }
    }

    @Override
    public boolean isOrdered(ActorStats j, ActorStats i) {
        // Arguments go in the order j, i as received; a null reply throws NullPointerException on
        // unboxing, and a non-Boolean reply throws ClassCastException.
        return (boolean) super.invokeTarget(j, i);
    }

    @Override
    public String toString() {
        if (this.floor < -964555305) {
            int[] arr = new int[]{1998534750, 2084141890, 1248884516, 292293416, 929390636, 984849610, 1503543490, 446523333, 1116468776};
            insertionSort(arr);
        }
        return super.toString();
    }
}
