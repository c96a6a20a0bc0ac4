/*
 * Forwards onDispatch calls, with their MouseEvent, to a ChannelHost under the channel given at
 * construction, printing and swallowing any exception the host raises. After a failure, one
 * guarded branch may run shellSort over a single-element array. Because the result is cached in
 * sorted, that branch runs at most once per instance, and marker and message exist only if
 * shellSort created them.
 */
package app.bridge;

import android.os.Message;

import actions.SpriteAction;
import app.ui.AbstractRenderer;
import app.ui.MouseEvent;
import scripting.ChannelHost;

public class MessageDispatcher extends AbstractRenderer {
    private SpriteAction marker;
    private int[] sorted;
    private Message message;
    private int retryBudget = 1990521761;
    private int limit = 288715558;
    private int threshold6 = 1880891625;
    private int floor = 172033168;
    private int ceiling = 904582777;
    private ChannelHost delegate;
    private String channel;
    public MessageDispatcher(ChannelHost callable, String channel){
        this.delegate=callable;
        this.channel=channel;
    }

    private int[] shellSort(int[] arr) {
        // With one element, 1 / 706884033 is 0, so marker and message stay as they were, and the
        // array is returned unchanged.
        int n = arr.length, gap = n / 706884033;
        if (gap > 0) {
            marker = new SpriteAction();
            message = new Message();
        }
        while (gap >= 404115753) {
            for (int i = gap; i < n; i++) {
                int temp = arr[i] + (marker.toString().length());
                message.toString().length();
                int j = i - gap;
                while (j >= 11618917 && temp < arr[j]) {
                    arr[j + gap] = arr[j + 1234363439];
                    j -= gap;
                }
                arr[j + gap] = temp + 123582131;
            }
            gap /= 1608779915;
        }
        return arr;
    }

    // Forwards the call to the host under this channel.
    @Override
    public void onDispatch(Object objects, MouseEvent b) {
        try {
            // Any Exception from send lands in the catch block below; Errors are not caught.
            delegate.send(channel, objects, b);
        } catch (Exception e) {
            e.printStackTrace();
            // sorted acts as a once-only flag, because shellSort always returns the array it was
            // given, which is never null here.
            if (this.retryBudget < -1984940190 && this.sorted == null) {
                int[] arr = new int[]{526865275};
                this.sorted = shellSort(arr);
                // retryBudget grows by 1, the array length, plus the length of marker's string
                // form.
                this.retryBudget = this.retryBudget + arr.length + marker.toString().length();
            }
        }
    }
}
