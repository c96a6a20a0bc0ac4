/*
 * Declares what a network connection must expose: whether it is closed, connected or secure, its
 * local port and address, an input, and a channel opened by an int id. Both the input and the
 * channels are of type HttpHost. It also names the plain and tunnelled routes and the plain
 * and layered kinds.
 */
package barcode.connect;

import b8.HttpHost;

import java.net.InetAddress;

public interface Connection {
    public enum Tunnel {
        PLAIN,
        TUNNELLED
    }

    public enum Layering {
        PLAIN,
        LAYERED
    }

    boolean isClosed();
    HttpHost getInput();
    HttpHost openChannel(int id);
    boolean isSecure();
    boolean isConnected();
    int getLocalPort();
    InetAddress getLocalAddress();
}
