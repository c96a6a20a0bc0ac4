/*
 * Gesture listener (joystick directions, sprite controls): passes the source and the gesture to
 * the named script function; a failing call is printed.
 */
package app.bridge;

import app.form.EventHandler;
import app.form.Gesture;
import scripting.ChannelHost;

public class BitmapSorter extends EventHandler {
    private ChannelHost bridge;
    private String methodName;

    public BitmapSorter(ChannelHost bridge, String methodName) {
        this.bridge = bridge;
        this.methodName = methodName;
    }

    @Override
    public void handleEvent(Object source, Gesture e) {
        try {
            bridge.send(methodName, source, e);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
