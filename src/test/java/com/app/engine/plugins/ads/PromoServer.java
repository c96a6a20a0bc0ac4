/*
 * Test data for the ads module: a promo config server on 127.0.0.1 that MaxAdController.configUrl
 * points at. It answers the config post with the config (JSON, zlib, Base64: PromoDialog's format)
 * and serves one small picture per promo. The config's field names are hidden StringTable entries,
 * all "", so the one field "" holds every per-promo list: each promo is its picture's address, which
 * then also stands as its package, store link, message and title.
 */
package com.app.engine.plugins.ads;

import android.util.Base64;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONObject;

public final class PromoServer {
    /** A 1x1 white PNG. */
    private static final String PICTURE = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAAC0lEQVR4nGP4DwQACfsD/fteaysAAAAASUVORK5CYII=";

    private final HttpServer server;
    public final String[] promos;

    /** Serves promos named like "a.png" (their pictures) and a config listing them. */
    public PromoServer(String... names) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        promos = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            promos[i] = base + names[i];
            serve("/" + names[i], Base64.decode(PICTURE, 0));
        }
        serve("/config", config(String.join("|", promos), false).getBytes("UTF-8"));
        server.start();
        MaxAdController.configUrl = base + "config";
    }

    /** Points the config address at a closed port on 127.0.0.1: the config post fails, no promo. */
    public static void none() throws IOException {
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            MaxAdController.configUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/config";
        }
    }

    /** From now on answers the config post with a config whose compressed data is cut in half. */
    public void truncateConfig() throws Exception {
        server.removeContext("/config");
        serve("/config", config(String.join("|", promos), true).getBytes("UTF-8"));
    }

    /** The config as PromoDialog reads it: the JSON deflated with zlib, then Base64. */
    private static String config(String field, boolean truncated) throws Exception {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(zipped)) {
            out.write(new JSONObject().put("", field).toString().getBytes("UTF-8"));
        }
        byte[] data = zipped.toByteArray();
        return Base64.encodeToString(data, 0, truncated ? data.length / 2 : data.length, Base64.NO_WRAP);
    }

    private void serve(String path, byte[] body) {
        server.createContext(path, ex -> {
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
    }

    public void stop() {
        server.stop(0);
    }
}
