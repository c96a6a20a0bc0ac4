/*
 * Stand-in for the HTTP client library's default client, on the JDK's HttpURLConnection: sends a
 * request's method and URI (its request line) with its entity, if it has one, and answers with
 * the status, headers and body the server sent. The body is read from the connection as it is
 * consumed. Shutting the pool down disconnects the connections this client opened; after that it
 * sends no more requests.
 */
package u8;

import app.ads.ClientProtocolException;
import app.ads.HttpClient;
import app.http.Header;
import app.http.HttpResponse;
import app.http.StatusLine;
import app.net.http.HttpRequest;
import app.net.http.HttpUriRequest;
import barcode.connect.RequestBody;
import core.RequestSpec;
import http.StreamOwner;
import net.melroro.Connection;
import net.melroro.ConnectionAcquirer;
import net.melroro.ConnectionPool;
import r8.InputStreamEntity;
import stats.ConnectionStats;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DefaultHttpClient implements HttpClient {

    private final Pool pool = new Pool();

    @Override
    public ConnectionPool getConnectionManager() {
        return pool;
    }

    @Override
    public HttpResponse execute(HttpRequest request) throws IOException, ClientProtocolException {
        RequestSpec spec = request.buildSpec();
        URL url;
        try {
            url = new URL(spec.getUri());
        } catch (MalformedURLException e) {
            throw new ClientProtocolException(e);
        }
        HttpURLConnection con = pool.open(url);
        con.setRequestMethod(spec.getMethod());
        StreamOwner entity = request instanceof HttpUriRequest ? ((HttpUriRequest) request).getEntity() : null;
        if (entity != null) {
            con.setDoOutput(true);
            if (entity.getContentType() != null) {
                con.setRequestProperty("Content-Type", entity.getContentType());
            }
            OutputStream out = con.getOutputStream();
            try {
                entity.writeTo(out);
            } finally {
                out.close();
            }
        }
        int code = con.getResponseCode();
        List<Header> headers = new ArrayList<Header>();
        for (int i = 1; con.getHeaderFieldKey(i) != null; i++) {
            headers.add(new Header(con.getHeaderFieldKey(i), con.getHeaderField(i)));
        }
        InputStream body = code >= 400 ? con.getErrorStream() : con.getInputStream();
        if (body == null) {
            body = new ByteArrayInputStream(new byte[0]);
        }
        return new HttpResponse(new StatusLine(code, con.getResponseMessage()),
                headers.toArray(new Header[0]), new InputStreamEntity(body, con.getContentLengthLong()));
    }

    /** The connections this client opened; HttpURLConnection pools them per route itself. */
    private static final class Pool implements ConnectionPool {
        private final List<HttpURLConnection> opened = new ArrayList<HttpURLConnection>();
        private final ConnectionStats stats = new ConnectionStats();
        private boolean shutDown;

        synchronized HttpURLConnection open(URL url) throws IOException {
            if (shutDown) {
                throw new IllegalStateException("Connection pool shut down");
            }
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            opened.add(con);
            return con;
        }

        @Override
        public ConnectionAcquirer acquire(RequestBody request, Object state) {
            throw new UnsupportedOperationException("connections are opened through HttpURLConnection");
        }

        @Override
        public void scheduleIdleClose(Connection ce, long idletime, TimeUnit tunit) {
            throw new UnsupportedOperationException("connections are opened through HttpURLConnection");
        }

        @Override
        public synchronized void shutdown() {
            shutDown = true;
            for (HttpURLConnection con : opened) {
                con.disconnect();
            }
            opened.clear();
        }

        @Override
        public ConnectionStats getStats() {
            return stats;
        }
    }
}
