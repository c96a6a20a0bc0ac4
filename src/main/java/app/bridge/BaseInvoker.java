/*
 * Base of the script callback adapters: keeps the ChannelHost and the name of the script function
 * that invokeTarget calls with the adapter's arguments. A failing call is printed and gives null.
 */
package app.bridge;

import lifecycle.AnimationApi;
import scripting.ChannelHost;

public abstract class BaseInvoker implements AnimationApi {
    private ChannelHost host;
    private String name;

    public BaseInvoker(ChannelHost host, String name) {
        this.host = host;
        this.name = name;
    }

    protected Object invokeTarget(Object... args) {
        try {
            return host.send(name, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean matchesName(String name) {
        return name.equals(this.name);
    }

    @Override
    public void dispose() {
        host = null;
        name = null;
    }
}
