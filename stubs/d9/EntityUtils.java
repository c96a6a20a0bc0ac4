/*
 * Stand-in for the HTTP client library's entity utilities: read an entity's whole content as
 * bytes, or as a string in the given charset.
 */
package d9;

import http.StreamOwner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class EntityUtils {

    public static byte[] toByteArray(StreamOwner entity) throws IOException {
        InputStream in = entity.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    public static String toString(StreamOwner entity, String charset) throws IOException {
        return new String(toByteArray(entity), charset);
    }
}
