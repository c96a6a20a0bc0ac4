/*
 * A script's request to bring the resources up to a given index (md5) and version: the network
 * add-in reports the progress of the update to it, and it hands each report, with the md5 and
 * version, to the named script function.
 */
package app.bridge;

import app.ui2.BaseRenderer;
import scripting.ChannelHost;

public class ResourceRequest extends BaseRenderer {

    private ChannelHost host;
    private String md5;
    private String version;
    private String callback;

    public ResourceRequest(ChannelHost host, String md5, String version, String callback) {
        this.host = host;
        this.md5 = md5;
        this.version = version;
        this.callback = callback;
    }

    private void report(Object... args) {
        try {
            host.send(callback, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        report(md5, version);
    }

    @Override
    public void onMessage(String contents) {
        report(md5, version, contents);
    }

    @Override
    public void drawLabel(int total, int downloaded, int index, int count, String file) {
        report(md5, version, total, downloaded, index, count, file);
    }

    @Override
    public void dispose() {
        host = null;
        callback = null;
    }
}
