/*
 * Script channel of the timers: each tick a timer reports (expired or repeated) calls the named
 * script function with the timer and its elapsed seconds.
 */
package app.bridge;

import app.timer.Timer;
import app.timer.TimerListener;
import scripting.ChannelHost;

public class MediaPlayerSorter extends BaseInvoker implements TimerListener {

    public MediaPlayerSorter(ChannelHost host, String channel) {
        super(host, channel);
    }

    @Override
    public void onTick(Timer timer, int seconds) {
        super.invokeTarget(timer, seconds);
    }
}
