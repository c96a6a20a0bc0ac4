/*
 * Input dialog callback: passes the text the player entered (null when cancelled) to the named
 * script function.
 */
package app.bridge;

import app.platform.InputCallback;
import scripting.ChannelHost;

public class InputForwarder extends BaseInvoker implements InputCallback {

    public InputForwarder(ChannelHost host, String name) {
        super(host, name);
    }

    @Override
    public void onInput(String text) {
        super.invokeTarget(text);
    }
}
