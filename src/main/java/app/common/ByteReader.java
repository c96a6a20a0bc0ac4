/*
 * Reads a whole input stream into one byte array and closes the stream; shared by the resource
 * loaders through getReader.
 */
package app.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ByteReader {
    private static ByteReader reader;

    private final byte[] buffer = new byte[8192];

    public static synchronized ByteReader getReader() {
        if (reader == null) {
            reader = new ByteReader();
        }
        return reader;
    }

    public synchronized byte[] readFully(InputStream stream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
        return out.toByteArray();
    }
}
