package app.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.InflaterInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** HttpUtil against a small HTTP server on 127.0.0.1. */
public class HttpUtilTest {
    /**
     * Download destinations live under a temporary folder that JUnit deletes after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port, and base is built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the server at once, so the next test's server starts clean.
        server.stop(0);
    }

    /**
     * Every request under path receives the same status and body.
     */
    private void serve(String path, int status, byte[] body) {
        server.createContext(path, ex -> answer(ex, status, body));
    }

    private static void answer(HttpExchange ex, int status, byte[] body) throws IOException {
        // In the HttpExchange contract a length of -1 means no body, and 0 would mean chunked
        // output of any length, so an empty body is sent as -1.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /**
     * Reads until end of stream, so bodies larger than the 1024-byte buffer are collected whole.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Splits on '&' and then on the first '=', so an '=' inside a value survives, and every pair
     * is expected to contain an '='; decoding turns "Robby+%26+co" back into "Robby & co".
     */
    private static Map<String, String> decodeForm(String form) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return fields;
    }

    /** Echoes the posted form back as "method content type|fields", inflating the body first if asked. */
    private HttpHandler formEcho(boolean inflate) {
        // For deflated posts the body is read through an InflaterInputStream, so the decoded
        // fields must match the plain case exactly.
        return ex -> {
            InputStream in = inflate ? new InflaterInputStream(ex.getRequestBody()) : ex.getRequestBody();
            String form = new String(readAll(in), StandardCharsets.UTF_8);
            // The map is appended through its toString; a HashMap holding the same entries prints
            // them in the same order, which lets tests compare the echo against form().toString().
            String answer = ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Content-Type")
                    + "|" + decodeForm(form);
            answer(ex, 200, answer.getBytes(StandardCharsets.UTF_8));
        };
    }

    /**
     * Records each callback as {errorCode, data}, so tests can assert that exactly one call
     * happened and what it held.
     */
    private static final class Result implements HttpUtil.ResultCallback {
        final List<Object[]> calls = new ArrayList<>();

        @Override
        public void onResult(int errorCode, String data) {
            calls.add(new Object[] {errorCode, data});
        }
    }

    /**
     * The value contains an '&' and spaces, so the request only matches if the fields are
     * URL-encoded.
     */
    private static HashMap<String, String> form() {
        HashMap<String, String> m = new HashMap<>();
        m.put("name", "Robby & co");
        m.put("score", "42");
        return m;
    }

    @Test
    public void httpGetFetchesPage() {
        serve("/page", 200, "<html>\nhello\n</html>".getBytes(StandardCharsets.UTF_8));

        // The lines are joined without separators: "<html>\nhello\n</html>" becomes
        // "<html>hello</html>".
        assertEquals("<html>hello</html>", HttpUtil.httpGet(base + "/page").toString());
    }

    @Test
    public void postFormSendsFieldsAndReadsAnswer() {
        server.createContext("/form", formEcho(false));
        Result result = new Result();

        HttpUtil.postForm(base + "/form", form(), result, false);

        assertEquals(1, result.calls.size());
        // Error code 1 is the success report, with the server's answer as data.
        assertEquals(1, result.calls.get(0)[0]);
        assertEquals("POST application/x-www-form-urlencoded|" + form(), result.calls.get(0)[1]);
    }

    @Test
    public void postFormDeflatedSendsDeflatedFields() {
        server.createContext("/form", formEcho(true));
        Result result = new Result();

        HttpUtil.postForm(base + "/form", form(), result, true);

        assertEquals(1, result.calls.size());
        assertEquals(1, result.calls.get(0)[0]);
        assertEquals("POST application/x-www-form-urlencoded|" + form(), result.calls.get(0)[1]);
    }

    @Test
    public void downloadFileWritesFileAndReportsProgress() throws IOException {
        // Builds 5000 bytes of varied content so that a truncated or reordered write would fail
        // the byte comparison.
        byte[] data = new byte[5000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 31);
        }
        serve("/files/level.dat", 200, data);
        // The parent folders do not exist yet, so the download has to create them.
        File dest = new File(tmp.getRoot(), "download/levels/level.dat");
        final List<int[]> progress = new ArrayList<>();
        final List<File> completed = new ArrayList<>();

        boolean ok = HttpUtil.downloadFile(base + "/files/level.dat", dest, new HttpUtil.DownloadListener() {
            @Override
            public void onProgress(int done, int totalLength) {
                progress.add(new int[] {done, totalLength});
            }

            @Override
            public void onComplete(File file) {
                completed.add(file);
            }

            @Override
            public void onError(String reason) {
                // Any error report fails the test immediately.
                throw new AssertionError(reason);
            }
        });

        assertTrue(ok);
        assertArrayEquals(data, Files.readAllBytes(dest.toPath()));
        assertEquals(Collections.singletonList(dest), completed);
        // Progress must arrive more than once, rise strictly each time, always carry the total of
        // 5000 and end at exactly 5000.
        assertTrue(progress.size() > 1);
        int last = 0;
        for (int[] p : progress) {
            assertTrue(p[0] > last);
            assertEquals(data.length, p[1]);
            last = p[0];
        }
        assertEquals(data.length, last);
    }

    @Test
    public void fetchServerTimeReadsTimeFromTimeService() {
        // The time service's host is reached through the local server acting as its proxy.
        final List<String> asked = new ArrayList<>();
        // Through the proxy the request reaches this handler carrying the time service's host in
        // its Host header, and the body is parsed as a long.
        server.createContext("/api/time.php", ex -> {
            asked.add(ex.getRequestHeaders().getFirst("Host"));
            answer(ex, 200, "1700000000123".getBytes(StandardCharsets.UTF_8));
        });
        // The default ProxySelector is JVM-wide, so it is saved here and restored in the finally
        // block even when the assertion fails.
        ProxySelector previous = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Sends every URI to the local server as an HTTP proxy.
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, server.getAddress()));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        try {
            assertEquals(1700000000123L, HttpUtil.fetchServerTime());
        } finally {
            ProxySelector.setDefault(previous);
        }
        // Exactly one request must have been made, and it must have been addressed to the expected
        // time service host.
        assertEquals(Collections.singletonList("www.timeservice.example"), asked);
    }

    @Test
    public void downloadViaHttpClientWritesFile() throws IOException {
        byte[] data = "promo image bytes".getBytes(StandardCharsets.UTF_8);
        serve("/promo/banner.png", 200, data);
        File dest = new File(tmp.getRoot(), "promo/banner.png");

        // The destination's parent folder is missing here as well, and the call must still
        // succeed.
        assertTrue(HttpUtil.downloadViaHttpClient(dest, base + "/promo/banner.png"));
        assertArrayEquals(data, Files.readAllBytes(dest.toPath()));
    }

    @Test
    public void downloadViaHttpClientRefusesErrorStatus() throws IOException {
        serve("/promo/missing.png", 404, "not here".getBytes(StandardCharsets.UTF_8));
        File dest = new File(tmp.getRoot(), "promo/missing.png");

        // A 404 status returns false and must leave no file behind.
        assertFalse(HttpUtil.downloadViaHttpClient(dest, base + "/promo/missing.png"));
        assertFalse(dest.exists());
    }

    @Test
    public void postFormReportsErrorStatus() {
        serve("/form", 500, "broken".getBytes(StandardCharsets.UTF_8));
        Result result = new Result();

        HttpUtil.postForm(base + "/form", form(), result, false);

        assertEquals(1, result.calls.size());
        // A 500 status reports error code 0 with a message that includes the status.
        assertEquals(0, result.calls.get(0)[0]);
        assertEquals("post failed, httpStatusCode=500", result.calls.get(0)[1]);
    }

    @Test
    public void postFormReportsUnreachableServer() throws IOException {
        String url;
        // The socket is bound only to obtain a free port and is closed when the try block ends, so
        // nothing listens there and connecting fails.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            url = "http://127.0.0.1:" + closed.getLocalPort() + "/form";
        }
        Result result = new Result();

        HttpUtil.postForm(url, form(), result, false);

        assertEquals(1, result.calls.size());
        assertEquals(0, result.calls.get(0)[0]);
        // The failure message must name ConnectException, and the message is also shown when the
        // assertion fails.
        assertTrue((String) result.calls.get(0)[1], ((String) result.calls.get(0)[1]).contains("ConnectException"));
    }

    @Test
    public void httpGetOfErrorStatusGivesEmptyPage() {
        serve("/page", 503, "busy".getBytes(StandardCharsets.UTF_8));

        // An error status gives an empty page rather than the error body.
        assertEquals("", HttpUtil.httpGet(base + "/page").toString());
    }

    @Test
    public void downloadFileReportsMissingFile() {
        serve("/files/gone.dat", 404, "missing".getBytes(StandardCharsets.UTF_8));
        File dest = new File(tmp.getRoot(), "gone.dat");
        final List<String> errors = new ArrayList<>();

        boolean ok = HttpUtil.downloadFile(base + "/files/gone.dat", dest, new HttpUtil.DownloadListener() {
            @Override
            public void onProgress(int done, int totalLength) {
                throw new AssertionError("progress on a missing file");
            }

            @Override
            public void onComplete(File file) {
                throw new AssertionError("completed a missing file");
            }

            @Override
            public void onError(String reason) {
                errors.add(reason);
            }
        });

        assertFalse(ok);
        assertEquals(1, errors.size());
        // HttpURLConnection throws FileNotFoundException when reading a 404 response, and the
        // reason must begin with that class name; no progress or completion may be reported.
        assertTrue(errors.get(0), errors.get(0).startsWith("java.io.FileNotFoundException"));
        assertFalse(dest.exists());
    }

    @Test
    public void downloadFileReportsMalformedUrl() {
        final List<String> errors = new ArrayList<>();

        // Without a scheme the URL cannot be parsed, so exactly one MalformedURLException reason
        // is reported and false is returned.
        assertFalse(HttpUtil.downloadFile("no-scheme/level.dat", new File(tmp.getRoot(), "x"),
                new HttpUtil.DownloadListener() {
                    @Override
                    public void onProgress(int done, int totalLength) {
                    }

                    @Override
                    public void onComplete(File file) {
                    }

                    @Override
                    public void onError(String reason) {
                        errors.add(reason);
                    }
                }));
        assertEquals(1, errors.size());
        assertTrue(errors.get(0), errors.get(0).startsWith("java.net.MalformedURLException"));
    }

    @Test
    public void fileNameFromUrlIsLastPathSegment() {
        // The query and fragment are removed before the last segment is taken, a trailing slash
        // gives "", and a string with no scheme gives null.
        assertEquals("banner_2.png", HttpUtil.fileNameFromUrl("http://127.0.0.1/promo/img/banner_2.png?v=3#top"));
        assertEquals("", HttpUtil.fileNameFromUrl("http://127.0.0.1/promo/"));
        assertNull(HttpUtil.fileNameFromUrl("promo/banner.png"));
    }
}
