/*
 * Stand-in for the engine's network module: load fetches a URL (resolved against base when one is
 * given) on a worker thread and reports the body as text, or a failure, to the listener.
 */
package Globals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class NetworkRequest {
    public interface ResponseListener {
        void onSuccess(String content);

        void onFailure();
    }

    public void load(final ResponseListener listener, final String url, final String base,
            final Map<String, String> headers) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL target = base == null ? new URL(url) : new URL(new URL(base), url);
                    conn = (HttpURLConnection) target.openConnection();
                    if (headers != null) {
                        for (Map.Entry<String, String> e : headers.entrySet()) {
                            conn.setRequestProperty(e.getKey(), e.getValue());
                        }
                    }
                    int code = conn.getResponseCode();
                    if (code < 200 || code >= 300) {
                        listener.onFailure();
                        return;
                    }
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    listener.onSuccess(new String(out.toByteArray(), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    listener.onFailure();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }
}
