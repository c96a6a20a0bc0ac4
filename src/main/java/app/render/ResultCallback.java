/*
 * Callback that reports a boolean status together with a URL string.
 */
package app.render;

public interface ResultCallback {
    void onStatus(boolean status, String url);
}
