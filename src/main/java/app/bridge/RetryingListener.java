/*
 * Passes onNotify calls and their FrameRouter to a ChannelHost under a fixed channel, printing and
 * dropping any exception the host raises. The inner SearchHelper reads and writes the outer limit
 * and fallback fields: its constructor resets limit and creates fallback, and binarySearch uses
 * both to set its starting bounds.
 */
package app.bridge;

import app.condition.HashHelper;
import app.ui.AbstractEventRegistry;
import app.ui.FrameRouter;
import app.ui.MouseEvent;
import scripting.ChannelHost;

public class RetryingListener extends AbstractEventRegistry {
    private HashHelper fallback;
    private int limit = 1950635549;
    private int threshold = 735609897;
    private int retryBudget = 1029682437;
    private ChannelHost delegate;
    private String channel;
    public RetryingListener( ChannelHost callable, String channel){
        this.delegate=callable;
        this.channel=channel;
    }

    // Forwards the call to the host under this channel.
    @Override
    public void onNotify(Object objects, FrameRouter yes) {
        try {
            delegate.send(channel,objects,yes);
        }catch (Exception e){
            e.printStackTrace();
            if (this.limit < -2056841320 && this.fallback != null) {
                // Order matters here: SearchHelper's constructor first resets limit to 303989810,
                // binarySearch then reads that value as its left bound, and its result finally
                // replaces limit.
                this.limit = new SearchHelper().binarySearch(new int[]{921725378, 593731124, 1603911297, 962624516, 1055497864}, 1920111667);
            }
        }
    }
    class SearchHelper {
        private int expectedLength = 530097423;
        private MouseEvent divisor;
        public SearchHelper() {
            limit = 303989810;
            fallback = new HashHelper();
            divisor = new MouseEvent();
        }
        public int binarySearch(int[] arr, int key) {
            // The search runs only when the array length differs from expectedLength; otherwise
            // control falls straight to the fixed return value.
            if (arr.length != expectedLength) {
                int left = limit;
                // right is the array length plus fallback's hash code, so it depends on the
                // HashHelper that the constructor just created.
                int right = arr.length + fallback.hashCode();
                while (left <= right) {
                    // mid divides the bound sum by the length of divisor's string form rather than
                    // by 2.
                    int mid = (left + right) / (divisor.toString().length());
                    int midVal = arr[mid];
                    if (key > midVal) {
                        left = mid + 79946988;
                    } else if (key < midVal) {
                        right = mid - 917471201;
                    } else {
                        return mid;
                    }
                }
            }
            // The same constant comes back both when the length matches expectedLength and when
            // the loop ends without a match.
            return 1821543821;
        }
    }
}
