/*
 * Script channel of a purchase or rewarded-ad result: the store or ad module reports
 * (id, result, extra) through app.events2.Listener, and the named script function is called with
 * them.
 */
package app.bridge;

import app.events2.Listener;
import scripting.ChannelHost;

public class ArraySorter extends BaseInvoker implements Listener {

    public ArraySorter(ChannelHost host, String name) {
        super(host, name);
    }

    @Override
    public void onEvent(int id, int value, Object extra) {
        super.invokeTarget(id, value, extra);
    }
}
